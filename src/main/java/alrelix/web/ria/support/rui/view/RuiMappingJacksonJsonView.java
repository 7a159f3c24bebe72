/*
 * A Jackson JSON view whose output is the RUI dataset list rather than the raw model. filterModel
 * keeps only list, map and RuiDataSet values, then hands them to RuiUtil.getRuiList to build one
 * dataset per model key.
 */
package alrelix.web.ria.support.rui.view;

import alrelix.web.ria.support.rui.model.RuiDataSet;
import alrelix.web.ria.support.rui.util.RuiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

/**
 * 모델의 List, Map, RuiDataSet 값을 DataSetId별 RUI 데이터셋 형태로 변환해
 * JSON으로 출력하는 뷰 클래스입니다.
 * 
 */
public class RuiMappingJacksonJsonView extends MappingJackson2JsonView {

    private static final Logger LOGGER = LoggerFactory.getLogger(RuiMappingJacksonJsonView.class);

    /**
     * Model values of any other type are dropped. Map values pass through and become one-record
     * datasets in getRuiList.
     */
    @Override
    protected Object filterModel(Map<String, Object> model) {
        Object result = null;
        try {
            // A HashMap does not preserve model order, so the dataset order in the output is
            // unspecified.
            Map<String, Object> results = new HashMap<String, Object>();
            for (Map.Entry<String, Object> entry : model.entrySet()) {
                if ( (entry.getValue() instanceof List )|| (entry.getValue() instanceof Map)) {
                    results.put(entry.getKey(), entry.getValue());

                } else if (entry.getValue() instanceof RuiDataSet) {
                    // The single RuiDataSet is wrapped in a list so its dataset reports a
                    // totalCount of 1.
                    List<Object> dsList = new ArrayList<Object>();
                    dsList.add(entry.getValue());
                    results.put(entry.getKey(), dsList);
                }
            }
            result = RuiUtil.getRuiList(results);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // The failure is logged and then rethrown as an unchecked exception.
            throw new IllegalStateException(e.getMessage(), e);
        }
        
        return result;
    }

}
