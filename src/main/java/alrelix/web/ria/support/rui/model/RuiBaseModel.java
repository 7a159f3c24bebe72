package alrelix.web.ria.support.rui.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * RuiBaseModel
 * <p>
 *   모델이 될 수 있는 기본 클래스를 정의한다.
 *   getState setState 메소드가 @JsonIgnore 로 처리되어, JSON 속성으로 처리되지 않는다.
 * </p>
 *
 */
public class RuiBaseModel implements RuiDataSet{
	
	/** duistate 필드 변수*/
	private int duistate;

    /**
     * Constructor RuiBaseModel
     * <p>
     * duistate 를 0 으로 설정.
     * </p>
     */
	public RuiBaseModel() {
		// 0 is STATE_NORMAL, so a record that arrives without a state flag counts as unchanged.
		duistate = STATE_NORMAL;
	}
	
    /**
     * 클라이언트 측에서 넘어온 레코드 상태 플래그값을 반환하는 메소드입니다.
     * @return int duistate 반환값
     */
	@Override
	@JsonIgnore
	public int getState() {
		// getState and getDuistate share one field. Only the duistate accessors reach JSON, so
		// records carry a single duistate property. setDuistate also reads a record's state key.
		return duistate;
	}

    /**
     * 입력인자로 넘어온 레코드 상태 플래그값을 duistate 변수에 셋팅하는 메소드입니다.
     * @param state int 설정값
     */
	@Override
	@JsonIgnore
	public void setState(int state) {
		this.duistate = state;
	}

    /**
     * @return the duistate
     */
    public int getDuistate() {
        return duistate;
    }

    /**
     * @param duistate the duistate to set
     */
    @JsonAlias("state")
    public void setDuistate(int duistate) {
        this.duistate = duistate;
    }


}
