/*
 * Reads the purchased cc amount from the data object of a successful JSON response and returns it
 * as the result's extra object; a failed response leaves the result unchanged.
 */
package com.garrenex.mrobot.logic.myprofile.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

/**
 * 购买cc数的解析器
 */
public class PayCCParser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult result, JSONObject resJson) {
		if (result.isSuccess()){
			JSONObject okJson = resJson.getJSONObject("data");
			// ccAmount must be present, because unboxing a null Integer into an int throws.
			int ccAmount = okJson.getInteger("ccAmount");
			result.setExtraObj(ccAmount);
		} 
	}

}
