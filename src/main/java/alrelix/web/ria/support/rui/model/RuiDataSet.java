package alrelix.web.ria.support.rui.model;

/**
 * RuiDataSet
 * <p>
 *  모델(VO)이 가져야될 기본 속성인 레코드 상태 플래그값에 대한 변수/함수를 정의한 인터페이스입니다.
 * </p>
 *
 */
public interface RuiDataSet {
	/**
	 * Record state codes. The values match RUI_DATA_STATE_* in RuiConstants.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_INSERT = 1;
	public static final int STATE_UPDATE = 2;
	public static final int STATE_DELETE = 3;
	public int getState();
	public void setState(int s);
}
