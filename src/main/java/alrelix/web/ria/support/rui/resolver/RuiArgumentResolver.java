package alrelix.web.ria.support.rui.resolver;

import alrelix.web.ria.support.rui.constants.RuiConstants;

import org.json.JSONArray;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 웹 요청 처리 시 Rui 메세지를 파라미터로 처리해주는 클래스입니다.
 *
 */
public class RuiArgumentResolver implements HandlerMethodArgumentResolver {

    /**
     * 요청 파라미터의 값을 JSONArray 타입으로 생성하여 반환합니다.
     * @param methodParameter
     * @param mavContainer
     * @param webRequest
     * @param binderFactory
     * @return Object JSONARRAY
	 * @exception Exception
     */
    @Override
    public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        // A missing or empty parameter gives a null argument, so handlers must check for null
        // before converting.
        String dataSetData = webRequest.getParameter(RuiConstants.KEY_DATASETDATA);
        if (dataSetData == null||"".equals(dataSetData))
            return null;
        // Malformed JSON makes the JSONArray constructor throw JSONException.
        return new JSONArray(dataSetData);
    }

    /**
     * 해당 메소드는 해당 클래스를 파라미터로 지원하는지 여부를 반환합니다.
     * @param parameter
     * @return boolean
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Any handler parameter declared as JSONArray or a subtype is filled from the
        // dui_datasetdata parameter.
        return JSONArray.class.isAssignableFrom(parameter.getParameterType());
    }
}
