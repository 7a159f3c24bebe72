/*
 * Builds RUI datasets from model data and serializes them to JSON. The map form of getRuiList
 * turns each entry into a dataset holding metaData (dataSetId, totalCount) and records. The
 * single-list overload and convertToRuiMessage wrap one list in a map, send it through that path,
 * and convertToMessage writes the result with the shared ObjectMapper.
 */
package alrelix.web.ria.support.rui.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import alrelix.paging.model.PagingList;
import alrelix.web.ria.support.rui.constants.RuiConstants;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ria를 구성하는 데이터들을 조작해주는 클래스입니다.
 *
 */
public class RuiUtil {
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * The result has one dataset per entry, in the map's iteration order. For example, {"users":
     * [a, b]} becomes [{metaData: {dataSetId: "users", totalCount: 2}, records: [a, b]}].
     */
    public static List <Object> getRuiList(Map<String, Object> map) throws Exception {
        List <Object> dataSets = new ArrayList <Object>();
        Map<String, Object> dataSet = null;
        Map<String, Object> metaData = null;
        String dataSetId = null;
        List<Object> modelList = null;
        Object model = null;

        int totalCount = 0;
        for ( Map.Entry<String, Object> entry : map.entrySet() ) {
            dataSetId = entry.getKey();
            if (entry.getValue() instanceof List) {
                modelList = (List <Object>) map.get(dataSetId);
                totalCount = 0;
                if (modelList.size() > 0) {
                    // A PagingList reports getRows() rather than its own size. An empty list keeps
                    // 0 even when it is a PagingList, because the size check comes first.
                    if ( modelList instanceof PagingList )
                    {
                        totalCount = ((PagingList) modelList).getRows();
                    }
                    else
                    {
                        totalCount = modelList.size();
                    }
                }

                // LinkedHashMap keeps metaData ahead of records in the serialized output.
                dataSet = new LinkedHashMap <String, Object>();
                metaData = new HashMap <String, Object>();
                metaData.put(RuiConstants.DATA_SET_ID, dataSetId);
                metaData.put(RuiConstants.TOTAL_COUNT, totalCount);
                dataSet.put(RuiConstants.KEY_META_DATA, metaData);
                dataSet.put(RuiConstants.KEY_RECORDS, modelList);
                dataSets.add(dataSet);
            } else {
                // A non-list value, null included, becomes a one-record list, so totalCount here
                // is always 1.
                model = map.get(dataSetId);
                modelList = new ArrayList <Object>();
                modelList.add(model);

                dataSet = new LinkedHashMap <String, Object>();
                metaData = new HashMap <String, Object>();
                metaData.put(RuiConstants.DATA_SET_ID, dataSetId);
                metaData.put(RuiConstants.TOTAL_COUNT, modelList.size());
                dataSet.put(RuiConstants.KEY_META_DATA, metaData);
                dataSet.put(RuiConstants.KEY_RECORDS, modelList);
                dataSets.add(dataSet);
            }
        }
        return dataSets;
    }

    /**
     * The returned list always has exactly one dataset, named dataSetId.
     */
    public static List<?> getRuiList(String dataSetId, List<?> list) throws Exception {
        Map<String, Object> map = new HashMap <String, Object>();
        map.put(dataSetId, list);
        return getRuiList(map);
    }

    public static String convertToMessage( Object obj) throws Exception {
        StringWriter writer = new StringWriter();
        // Serialization errors propagate to the caller unchanged.
        JsonGenerator generator = mapper.getFactory().createGenerator(writer);
        mapper.writeValue(generator, obj);
        return writer.toString();
    }

    public static String convertToRuiMessage(String dataSetId, List<?> list) throws Exception {
        List<?> dataSets = getRuiList(dataSetId, list);
        return convertToMessage(dataSets);
    }

}
