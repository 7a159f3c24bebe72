package alrelix.dataaccess.exception;

import alrelix.exception.SystemException;

/**
 * 데이터 접근 시 발생한 예외를 나타내는 클래스입니다.
 *
 */
public class CommonDaoException extends SystemException {

	public CommonDaoException(String message) {
		super(message);
	}
}
