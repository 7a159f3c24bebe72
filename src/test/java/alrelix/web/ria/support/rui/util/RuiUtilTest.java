/*
 * Checks that RuiUtil writes each model entry as a dataset with an id, a totalCount and records,
 * taking the count from a PagingList's rows when the page has records. It also checks that one
 * User is written with "metaData" ahead of "records" and with its state only under "duistate".
 */
package alrelix.web.ria.support.rui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alrelix.paging.model.PagingList;
import alrelix.web.ria.support.rui.util.RuiConverterTest.User;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * RuiUtil 의 데이터셋 출력을 검사하는 테스트입니다.
 *
 */
public class RuiUtilTest {

	@Test
	public void writesModelsAsDataSets() throws Exception {
		PagingList<String> page = new PagingList<String>();
		page.add("a");
		page.setRows(57);
		PagingList<String> emptyPage = new PagingList<String>();
		emptyPage.setRows(9);
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		model.put("list", Arrays.asList("a", "b"));
		model.put("page", page);
		model.put("empty", emptyPage);
		model.put("single", "x");

		// The LinkedHashMap keeps insertion order, so dataset indexes 0 to 3 follow "list",
		// "page", "empty" and "single".
		JSONArray dataSets = new JSONArray(RuiUtil.convertToMessage(RuiUtil.getRuiList(model)));
		// A plain list counts its 2 elements. The page reports its rows of 57, not its size of 1.
		// The empty page reports 0 despite rows of 9, and the lone value counts as 1.
		int[] totalCounts = { 2, 57, 0, 1 };
		for (int inx = 0; inx < totalCounts.length; inx++) {
			JSONObject metaData = dataSets.getJSONObject(inx).getJSONObject("metaData");
			assertEquals(totalCounts[inx], metaData.getInt("totalCount"));
		}
		assertEquals("single", dataSets.getJSONObject(3).getJSONObject("metaData").getString("dataSetId"));
		// A value that is not a list becomes a dataset holding that value as its single record.
		assertEquals("x", dataSets.getJSONObject(3).getJSONArray("records").get(0));

		User user = new User();
		user.setName("kim");
		user.setState(User.STATE_UPDATE);
		String message = RuiUtil.convertToRuiMessage("users", Collections.singletonList(user));
		// The message is compared as text, so this checks the key order in the output and not just
		// its content.
		assertTrue(message, message.indexOf("\"metaData\"") < message.indexOf("\"records\""));
		JSONObject dataSet = new JSONArray(message).getJSONObject(0);
		assertEquals("users", dataSet.getJSONObject("metaData").getString("dataSetId"));
		JSONObject record = dataSet.getJSONArray("records").getJSONObject(0);
		assertEquals(User.STATE_UPDATE, record.getInt("duistate"));
		// The state is written only as "duistate", matching the key RuiConverter reads back.
		assertTrue(message, !record.has("state"));
	}
}
