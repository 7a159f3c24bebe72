package alrelix.exception;

/**
 * 시스템 오류로 발생한 예외를 나타내는 클래스입니다.
 *
 */
public class SystemException extends DevonException {

	public SystemException(String message) {
		super(message);
	}
}
