/*
 * Reads vCCNum from the data object of a successful response and returns it as the result's extra
 * object.
 */
package com.garrenex.mrobot.logic.myprofile.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

public class QueryVideoCCParser extends JsonParser{

	@Override
	protected void parseResponse(InfoResult result, JSONObject resJson) {
    if (result.isSuccess()){
			
			JSONObject okJson = resJson.getJSONObject("data");
			// vCCNum must be present, since unboxing a null Integer into int throws.
			int vCCNum = okJson.getInteger("vCCNum");

			result.setExtraObj(vCCNum);
		} 

	}

}
