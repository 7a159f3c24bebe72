/*
 * Shared string keys and record-state codes for the RUI dataset JSON that client and server
 * exchange.
 */
package alrelix.web.ria.support.rui.constants;

/**
 * RUI메시지 처리에 대한 상수들을 가진 클래스입니다.
 *
 */
public class RuiConstants {
	public static String KEY_DATASETDATA  = "dui_datasetdata";
	public static String KEY_META_DATA  = "metaData";
	public static String DATA_SET_ID    = "dataSetId";
	public static String KEY_RECORDS    = "records";
	public static String TOTAL_COUNT    = "totalCount";
	/**
	 * Either duistate or state is accepted as a record's state key, and RuiConverter stores both
	 * under duistate.
	 */
	public static String DUI_STATE		= "duistate";
	public static String RUI_RECORD_STATE		= "state";
	
	/**
	 * These codes equal the STATE_NORMAL to STATE_DELETE values in RuiDataSet.
	 */
	public static int RUI_DATA_STATE_NORMAL = 0;
	public static int RUI_DATA_STATE_INSERT = 1;
	
	public static int RUI_DATA_STATE_UPDATE = 2;
	public static int RUI_DATA_STATE_DELETE = 3;
	
}
