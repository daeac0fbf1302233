/*
 * Extracts the trialAccountList array from the data object of a successful response, binds each
 * element to a TryOutInfo and returns the list as the result's extra object.
 */
package com.garrenex.mrobot.logic.myprofile.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.myprofile.model.TryOutInfo;

import java.util.List;

//解析试用账号列表
public class TryOutParser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult result, JSONObject resJson) {
		if (result.isSuccess()) {
			JSONObject okJson = resJson.getJSONObject("data");
			JSONArray array=okJson.getJSONArray("trialAccountList");
			// Goes through JSON text so that fastjson can bind each array element to TryOutInfo by
			// field name.
			List<TryOutInfo> saList = JSON.parseArray(array.toJSONString(), TryOutInfo.class);
			result.setExtraObj(saList);
	}

}
}
