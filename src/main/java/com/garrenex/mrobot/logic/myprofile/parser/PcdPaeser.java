/*
 * Turns the data object of a successful region-selection response into a ProvinceList model and
 * stores it as the result's extra object.
 */
package com.garrenex.mrobot.logic.myprofile.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.myprofile.model.ProvinceList;

//解析地区选择的Model
public class PcdPaeser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult result, JSONObject resJson) {
		if (result.isSuccess()) {
			JSONObject okJson = resJson.getJSONObject("data");
			// Writes the data object back to JSON text and binds it again, so fastjson maps its
			// fields onto ProvinceList by name.
			ProvinceList provinceList = JSON.parseObject(okJson.toJSONString(),
					ProvinceList.class);
			result.setExtraObj(provinceList);
		}
	}

}
