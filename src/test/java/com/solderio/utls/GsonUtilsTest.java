/*
 * Checks GsonUtils parsing. getJsonarrays reads the named array into a typed list, turning the
 * number 20 into the string "20", and gives null when that key holds an empty string. getBean maps
 * a whole object. A body that is not JSON, such as an HTML page, throws JSONException.
 */
package com.solderio.utls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.solderio.entity.GetIngoodsList;
import com.solderio.entity.JsonInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

	@Test
	public void parses() throws Exception {
		ArrayList<GetIngoodsList> goods = GsonUtils.getJsonarrays(
				"{\"error\":\"0\",\"listjson\":[{\"tb_id\":\"3\",\"tb_name\":\"书\",\"goods_num\":\"0\",\"integral\":20}]}",
				"listjson", new TypeToken<ArrayList<GetIngoodsList>>() {}.getType());
		assertEquals("书", goods.get(0).getTb_name());
		assertEquals("20", goods.get(0).getIntegral());
		assertNull(GsonUtils.getJsonarrays("{\"listjson\":\"\"}", "listjson", new TypeToken<ArrayList<GetIngoodsList>>() {}.getType()));
		assertEquals("0", GsonUtils.getBean("{\"error\":\"0\"}", JsonInfo.class).getError());
		try {
			GsonUtils.getJsonarrays("<html>", "listjson", GetIngoodsList.class);
			throw new AssertionError();
		} catch (JSONException expected) {
		}
	}
}
