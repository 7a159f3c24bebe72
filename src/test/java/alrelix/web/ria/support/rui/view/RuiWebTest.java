/*
 * Drives RUI request handling through MockMvc, built with the RuiArgumentResolver, a view resolver
 * that looks up the two RUI views by name, and an exception resolver that defaults to
 * ruiExceptionView. TestController has one handler per behaviour: it returns part of the received
 * datasets, builds a mixed model for ruiJsonView, or throws a chosen exception. The tests check
 * the parsed parameter, which model entries become datasets, and the status and body written for
 * each exception.
 */
package alrelix.web.ria.support.rui.view;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import alrelix.dataaccess.exception.CommonDaoException;
import alrelix.exception.BusinessException;
import alrelix.web.ria.support.rui.resolver.RuiArgumentResolver;
import alrelix.web.ria.support.rui.util.RuiConverterTest.User;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

/**
 * Spring MVC 안에서 RuiArgumentResolver 와 RUI 뷰들을 검사하는 테스트입니다.
 *
 */
public class RuiWebTest {

	@Controller
	public static class TestController {
		@RequestMapping("/receive")
		@ResponseBody
		public String receive(JSONArray data) {
			// The id of the second dataset shows that the whole array was parsed and not just its
			// first element. The text "null" marks a missing argument.
			return data == null ? "null" : data.getJSONObject(1).getJSONObject("metaData").getString("dataSetId");
		}

		@RequestMapping("/render")
		public ModelAndView render() {
			User user = new User();
			user.setName("kim");
			Map<String, Object> search = new HashMap<String, Object>();
			search.put("keyword", "k");
			ModelAndView mav = new ModelAndView("ruiJsonView");
			// The same user is added twice, so the dataset holds two records and its totalCount is
			// 2.
			mav.addObject("users", Arrays.asList(user, user));
			mav.addObject("search", search);
			// A single model object becomes a dataset of one record, with totalCount 1.
			mav.addObject("one", user);
			// The render test expects three datasets, so this plain string entry is not written by
			// ruiJsonView.
			mav.addObject("title", "dropped");
			return mav;
		}

		@RequestMapping("/fail")
		public String fail(@RequestParam String kind) {
			if ("dao".equals(kind)) {
				throw new CommonDaoException("dao failed");
			}
			if ("npe".equals(kind)) {
				throw new NullPointerException();
			}
			throw new BusinessException("business failed");
		}
	}

	/**
	 * Each call builds a fresh MockMvc. The lambda view resolver returns null for any name not in
	 * the map, so only the two RUI view names resolve.
	 */
	private MockMvc mockMvc() {
		final Map<String, View> views = new HashMap<String, View>();
		views.put("ruiJsonView", new RuiMappingJacksonJsonView());
		views.put("ruiExceptionView", new RuiExceptionView());
		SimpleMappingExceptionResolver exceptionResolver = new SimpleMappingExceptionResolver();
		exceptionResolver.setDefaultErrorView("ruiExceptionView");
		return MockMvcBuilders.standaloneSetup(new TestController())
				.setCustomArgumentResolvers(new RuiArgumentResolver())
				.setViewResolvers((viewName, locale) -> views.get(viewName))
				.setHandlerExceptionResolvers(exceptionResolver)
				.build();
	}

	@Test
	public void receivesDataSetsAsJSONArray() throws Exception {
		String data = "[{\"metaData\":{\"dataSetId\":\"users\"},\"records\":[]},"
				+ "{\"metaData\":{\"dataSetId\":\"search\"},\"records\":[{}]}]";
		mockMvc().perform(post("/receive").param("dui_datasetdata", data)).andExpect(content().string("search"));
		// Without the "dui_datasetdata" parameter the resolver supplies null rather than failing
		// the request.
		mockMvc().perform(post("/receive")).andExpect(content().string("null"));
	}

	@Test
	public void rendersModelAsDataSets() throws Exception {
		String body = mockMvc().perform(post("/render")).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString();
		JSONArray dataSets = new JSONArray(body);
		// Three datasets, from "users", "search" and "one"; "title" is the entry left out.
		assertEquals(3, dataSets.length());
		Map<String, JSONObject> byId = new HashMap<String, JSONObject>();
		for (int inx = 0; inx < dataSets.length(); inx++) {
			JSONObject dataSet = dataSets.getJSONObject(inx);
			byId.put(dataSet.getJSONObject("metaData").getString("dataSetId"), dataSet);
		}
		assertEquals(2, byId.get("users").getJSONObject("metaData").getInt("totalCount"));
		assertEquals("kim", byId.get("users").getJSONArray("records").getJSONObject(1).getString("name"));
		assertEquals("k", byId.get("search").getJSONArray("records").getJSONObject(0).getString("keyword"));
		assertEquals(1, byId.get("one").getJSONObject("metaData").getInt("totalCount"));
		assertEquals("kim", byId.get("one").getJSONArray("records").getJSONObject(0).getString("name"));
	}

	@Test
	public void answersExceptionWithStatus500AndMessage() throws Exception {
		mockMvc().perform(post("/fail").param("kind", "business"))
				.andExpect(status().isInternalServerError()).andExpect(content().string("business failed"));
		mockMvc().perform(post("/fail").param("kind", "dao"))
				.andExpect(status().isInternalServerError()).andExpect(content().string("dao failed"));
		// A NullPointerException built without a message still gives status 500, but the body is
		// empty.
		mockMvc().perform(post("/fail").param("kind", "npe"))
				.andExpect(status().isInternalServerError()).andExpect(content().string(""));

		MockHttpServletResponse response = new MockHttpServletResponse();
		// Rendered directly with an empty model, the view leaves status 200 and writes nothing, so
		// the 500 and the message above depend on the exception that the resolver passes to the
		// view.
		new RuiExceptionView().render(Collections.<String, Object>emptyMap(), new MockHttpServletRequest(), response);
		assertEquals(200, response.getStatus());
		assertEquals("", response.getContentAsString());
	}
}
