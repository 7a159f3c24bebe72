package alrelix.exception;

/**
 * 업무 로직에서 발생한 예외를 나타내는 클래스입니다.
 *
 */
public class BusinessException extends DevonException {

	public BusinessException(String message) {
		super(message);
	}
}
