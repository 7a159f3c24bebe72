package alrelix.paging.model;

import java.util.ArrayList;

/**
 * 조회 결과의 한 페이지와 전체 건수를 가진 리스트 클래스입니다.
 *
 */
public class PagingList<E> extends ArrayList<E> {
	/** 조회 조건에 해당하는 전체 건수 */
	private int rows;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
