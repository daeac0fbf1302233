/*
 * When the request succeeded, copies the response's "data" field as a string into the result's
 * extra object; on failure the result is left untouched.
 */
package com.garrenex.mrobot.logic.my.teacher.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

public class ClassNumPaser extends JsonParser {
	/***
	 * 将返回的 data 字符串存入结果
	 */
	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject result) {
		if (infoResult.isSuccess()) {
			String isValid = result.getString("data");
			infoResult.setExtraObj(isValid);
		}

	}

}
