/*
 * Renders a handler exception as a plain-text HTTP 500 response. renderMergedOutputModel looks up
 * the exception in the model under exceptionAttribute, and writeExceptionContent sets the status
 * and writes the exception's message as the body. Every exception type currently gets the same
 * status and body.
 */
package alrelix.web.ria.support.rui.view;

import alrelix.dataaccess.exception.CommonDaoException;
import alrelix.exception.BusinessException;
import alrelix.exception.DevonException;
import alrelix.exception.SystemException;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.web.servlet.view.AbstractView;

/**
 * RUI 메시지 처리 시 예외처리에 대한 로직을 처리해주는 클래스입니다.
 *
 */
public class RuiExceptionView extends AbstractView {
    /**
     * This defaults to "exception" and can be changed through setExceptionAttribute.
     */
    private String exceptionAttribute = "exception";
	@Resource(name = "messageSourceAccessor")
	private MessageSourceAccessor messageSourceAccessor;
	
    public void setExceptionAttribute(String exceptionAttribute) {
        this.exceptionAttribute = exceptionAttribute;
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // If the model has no value under this key, nothing is written and the response keeps its
        // default status. A non-Exception value here fails the cast.
        Exception ex = (Exception) model.get(exceptionAttribute);
        if (ex != null) {           
            // All the branches behave the same way, so their order affects nothing today. A
            // subtype must be checked before its supertype if the branches ever diverge.
            if (ex instanceof CommonDaoException) {
                writeExceptionContent(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
                
            } else if (ex instanceof BusinessException) {
                writeExceptionContent(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
            } else if (ex instanceof SystemException) {
                
                writeExceptionContent(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
            } else if (ex instanceof DevonException) {
                writeExceptionContent(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
            } else {
                writeExceptionContent(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
            }
        }
    }

    /**
     * Subclasses can override this method to change how the status and body are written.
     */
    protected void writeExceptionContent(HttpServletResponse response, int httpStatus, String messageBody) throws Exception {
        response.setStatus(httpStatus);
        // A null message leaves the body empty. The body is the raw message text, not JSON.
        if (messageBody != null) {
            response.getWriter().write(messageBody);
        }
    }
}
