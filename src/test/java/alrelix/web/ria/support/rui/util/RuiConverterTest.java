/*
 * Checks how RuiConverter finds a dataset by its metaData.dataSetId within a JSONArray and turns
 * its records into maps or into RuiBaseModel subclasses. The tests pin down case-insensitive id
 * lookup, the mapping of "state" to "duistate", the null result for an unknown id, the failure on
 * a record with an unknown property, and the results when the target class is Object.
 */
package alrelix.web.ria.support.rui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import alrelix.web.ria.support.rui.model.RuiBaseModel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

/**
 * RuiConverter 의 데이터셋 변환을 검사하는 테스트입니다.
 *
 */
public class RuiConverterTest {

	public static class User extends RuiBaseModel {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * The id is written "Users" so that lookups as "users" and "USERS" both test case-insensitive
	 * matching.
	 */
	private static JSONArray dataSet(String records) {
		return new JSONArray("[{\"metaData\":{\"dataSetId\":\"Users\"},\"records\":" + records + "}]");
	}

	@Test
	public void convertsDataSetToMaps() {
		JSONArray data = dataSet("[{\"name\":\"kim\",\"state\":1},{\"name\":\"lee\",\"duistate\":3}]");

		Map<String, Object> first = RuiConverter.convertToMap(data, "users");
		assertEquals("kim", first.get("name"));
		// The first record was sent with "state":1, yet the map holds it under "duistate" only.
		assertEquals(1, first.get("duistate"));
		assertTrue(!first.containsKey("state"));

		List<Map<String, Object>> all = RuiConverter.convertToMapList(data, "USERS");
		assertEquals(2, all.size());
		assertEquals("lee", all.get(1).get("name"));
		assertEquals(3, all.get(1).get("duistate"));

		// An unknown dataset id yields null from both methods, not an empty map or list.
		assertNull(RuiConverter.convertToMap(data, "orders"));
		assertNull(RuiConverter.convertToMapList(data, "orders"));
	}

	@Test
	public void convertsDataSetToVOs() {
		JSONArray data = dataSet("[{\"name\":\"kim\",\"duistate\":1},{\"name\":\"lee\",\"duistate\":3}]");

		User user = RuiConverter.convertToVO(data, "users", User.class);
		assertEquals("kim", user.getName());
		// A duistate of 1 becomes STATE_INSERT, and the second record's 3 becomes STATE_DELETE
		// below.
		assertEquals(RuiBaseModel.STATE_INSERT, user.getState());

		List<User> users = RuiConverter.convertToVOList(data, "users", User.class);
		assertEquals(2, users.size());
		assertEquals("lee", users.get(1).getName());
		assertEquals(RuiBaseModel.STATE_DELETE, users.get(1).getState());

		// The state key sets the state as duistate does. A record that does not map throws.
		JSONArray mixed = dataSet("[{\"name\":\"choi\",\"state\":2},{\"name\":\"x\",\"age\":7}]");
		// The single-object form reads only the first record, so the unmappable second record does
		// not affect this call.
		assertEquals(RuiBaseModel.STATE_UPDATE, RuiConverter.convertToVO(mixed, "users", User.class).getState());
		// The second record has "age", which User lacks, so converting the whole list throws even
		// though the first record maps.
		assertThrows(IllegalArgumentException.class, () -> RuiConverter.convertToVOList(mixed, "users", User.class));
		assertThrows(IllegalArgumentException.class,
				() -> RuiConverter.convertToVO(dataSet("[{\"age\":7}]"), "users", User.class));

		// With Object as the target class, the single form yields null and the list form an empty
		// list instead of throwing.
		assertNull(RuiConverter.convertToVO(data, "users", Object.class));
		assertTrue(RuiConverter.convertToVOList(data, "users", Object.class).isEmpty());
	}
}
