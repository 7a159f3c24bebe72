package alrelix.exception;

/**
 * 프레임워크 예외의 최상위 클래스입니다.
 *
 */
public class DevonException extends RuntimeException {

	public DevonException(String message) {
		super(message);
	}
}
