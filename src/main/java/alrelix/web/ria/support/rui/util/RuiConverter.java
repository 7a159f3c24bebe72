package alrelix.web.ria.support.rui.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import alrelix.web.ria.support.rui.constants.RuiConstants;
import alrelix.web.ria.support.rui.model.RuiBaseModel;
import alrelix.web.ria.support.rui.model.RuiDataSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * 받은 요청파라미터를 ria가 필요로 하는 형태로 변환시키는 클래스입니다.
 * 
 */
public class RuiConverter {
	private static final Logger LOGGER = LoggerFactory.getLogger(RuiConverter.class);
	/**
	 * Default settings are shared by every conversion. A record key with no matching VO property
	 * makes readValue throw.
	 */
	private static ObjectMapper mapper = new ObjectMapper(); 

	/**
	 * 해당 메소드는 JSONArray를 받아 Map으로 변환처리해주는 메소드입니다.
	 * 
	 * @param jsonArray (JSONArray)
	 * @param dataSetId (String)
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> convertToMap(JSONArray jsonArray, String dataSetId) {
		// Returns null when no dataset matches dataSetId. Otherwise only the first record is
		// mapped.
		Assert.notNull(jsonArray, "JSONArray is not be null");
		
		JSONObject jsonObject = getJsonObject(jsonArray, dataSetId);
		if (jsonObject == null) {
			LOGGER.debug("jsonArray has no dataSet by " + dataSetId);
			return null;
		}
		// Throws JSONException when the dataset has no records key or it is not an array.
		JSONArray recordsJSONArray = jsonObject.getJSONArray(RuiConstants.KEY_RECORDS);
		Assert.notNull(jsonArray, "No data by records");
		Map<String, Object> result = new HashMap<String, Object>();
		if (recordsJSONArray.length() > 1) { // 리스트 데이타일 경우 첫번째 건만 매핑해 준다.
			LOGGER.debug("records data is list. convertToMap parsed only first data in jsonArray.");
		}
		JSONObject rowDataJsonObject;
		// An empty records array makes getJSONObject(0) throw JSONException rather than return an
		// empty map.
		rowDataJsonObject = recordsJSONArray.getJSONObject(0);
		result.putAll(convertJsonToMap(rowDataJsonObject));

		return result;
	}

	/**
	 * 해당 메소드는 JSONArray를 받아 Map배열으로 변환처리해주는 메소드입니다.
	 * 
	 * @param jsonArray (JSONArray)
	 * @param dataSetId (String)
	 * @return List<Map<String, Object>>
	 */
	public static List<Map<String, Object>> convertToMapList(JSONArray jsonArray, String dataSetId) {
		// Returns null when no dataset matches, and an empty list when the dataset has no records.
		// Otherwise there is one map per record, in array order.
		Assert.notNull(jsonArray, "JSONArray is not be null");
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		JSONObject jsonObject = getJsonObject(jsonArray, dataSetId);
		if (jsonObject == null) {
			LOGGER.debug("jsonArray has no dataSet by " + dataSetId);
			return null;
		}
		JSONArray recordsJSONArray = jsonObject.getJSONArray(RuiConstants.KEY_RECORDS);
		Assert.notNull(jsonArray, "No data by records");
		
		JSONObject rowDataJsonObject;
		for ( int inx = 0; inx < recordsJSONArray.length(); inx++ ) {
			Map<String, Object> temp = new HashMap<String, Object>();
			rowDataJsonObject = recordsJSONArray.getJSONObject(inx);
			temp.putAll(convertJsonToMap(rowDataJsonObject));
			list.add(temp);
		}

		return list;
	}

	/**
	 * 해당 메소드는 JSONArray를 받아 VO객체로 변환처리해주는 메소드입니다. (generic type)
	 * 
	 * @param jsonArray  (JSONArray)
	 * @param dataSetId (String)
	 * @param cls  (Class<T>)
	 * @return T
	 */
	public static <T> T convertToVO(JSONArray jsonArray, String dataSetId, Class<T> cls) {
		Assert.notNull(jsonArray, "JSONArray is not be null");
		
		JSONObject jsonObject = getJsonObject(jsonArray, dataSetId);
		if (jsonObject == null) {
			LOGGER.debug("jsonArray has no dataSet by " + dataSetId);
			return null;
		}
		T obj = null;
		JSONArray recordsJSONArray = jsonObject.getJSONArray(RuiConstants.KEY_RECORDS);
		Assert.notNull(jsonArray, "No data by records");
		if (recordsJSONArray.length() > 1) { // 리스트 데이타일 경우 첫번째 건만 매핑해 준다.
			LOGGER.debug("records data is list. convertToMap parsed only first data in jsonArray.");
		}
		// Classes that are not RuiDataSet types are not mapped, so null is returned.
		if (isDataSet(cls)) {
			try {
				// JSON errors are printed and leave obj null. A record that does not map to cls throws
				// IllegalArgumentException.
				obj = mapper.readValue(recordsJSONArray.getJSONObject(0).toString(), cls);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}

		return obj;
	}

	/**
	 * 해당 메소드는 JSONArray를 받아 VO List로 변환처리해주는 메소드입니다. (generic type)
	 * 
	 * @param jsonArray (JSONArray)
	 * @param dataSetId (String)
	 * @param cls  (Class<T>)
	 * @return List<T>
	 */
	public static <T> List<T> convertToVOList(JSONArray jsonArray, String dataSetId, Class<T> cls) {
		Assert.notNull(jsonArray, "JSONArray is not be null");
		
		List<T> result = new ArrayList<T>();
		JSONObject jsonObject = getJsonObject(jsonArray, dataSetId);
		if (jsonObject == null) {
			LOGGER.debug("jsonArray has no dataSet by " + dataSetId);
			return null;
		}
		JSONArray recordsJSONArray = jsonObject.getJSONArray(RuiConstants.KEY_RECORDS);
		Assert.notNull(jsonArray, "No data by records");
		// For classes that are not RuiDataSet types, the returned list stays empty.
		if (isDataSet(cls)) {
			for ( int inx = 0; inx < recordsJSONArray.length(); inx++ ) {
				T obj = null;
				try {
					obj = mapper.readValue(recordsJSONArray.getJSONObject(inx).toString(), cls);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					throw new IllegalArgumentException(e.getMessage(), e);
				}
				result.add(obj);
			}
		}

		return result;
	}

	/**
	 * True for RuiDataSet implementors, which include every RuiBaseModel subclass.
	 */
	private static boolean isDataSet(Class<?> cls) {
		boolean concreted = RuiDataSet.class.isAssignableFrom(cls);
		boolean extended = RuiBaseModel.class.isAssignableFrom(cls);
		
		return concreted||extended;
	}

	/**
	 * 해당 메소드는 개개의 json object형태를 받아서 map형태로 변환시키는 메소드입니다.
	 * 
	 * @param  jsonObject
	 * @return HashMap<String, Object>
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> convertJsonToMap(JSONObject jsonObject) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jsonObject.keys();

		while ( keys.hasNext() ) {
			String key = keys.next();
			
			// Both state keys are stored under duistate as an int. For example,
			// {"state":2,"name":"a"} becomes {duistate=2, name=a}. If both keys appear, whichever
			// the iterator yields last wins. A non-numeric value throws JSONException.
			if (key.equals(RuiConstants.DUI_STATE)||key.equals(RuiConstants.RUI_RECORD_STATE)) {
				// 상태값은 integer로 duistate 키에 설정한다.
				int stateValue = jsonObject.getInt(key);
				map.put(RuiConstants.DUI_STATE, stateValue);
				continue;
			}
			// Values keep their org.json types: nested objects stay JSONObject and JSON null stays
			// JSONObject.NULL.
			Object value = jsonObject.get(key);
			
			map.put(key, value);
			
		}
		

		return map;
	}

	/**
	 * 해당 메소드는 JSONArray에서 dataSetId에 해당하는 JSONObject를 찾아 반환하는 메소드입니다.
	 * 
	 * @param  jsonArray (JSONArray)
	 * @param  dataSetId (String)
	 * @return JSONObject
	 */
	private static JSONObject getJsonObject(JSONArray jsonArray, String dataSetId) {
		// Returns the first element whose metaData.dataSetId matches, ignoring case. dataSetId
		// must not be null. An element without a metaData object throws JSONException or
		// ClassCastException.
		Assert.notNull(jsonArray, "JSONArray is not be null");
		
		JSONObject jsonObject = null;
		String dataSetId_ = null;
		for ( int inx = 0; inx < jsonArray.length(); inx++ ) {
			jsonObject = jsonArray.getJSONObject(inx);
			dataSetId_ = (String) ((JSONObject) jsonObject.get(RuiConstants.KEY_META_DATA)).get(RuiConstants.DATA_SET_ID);
			if (dataSetId.equalsIgnoreCase(dataSetId_)) {
				return jsonObject;
			}
		}

		return null;
	}

}
