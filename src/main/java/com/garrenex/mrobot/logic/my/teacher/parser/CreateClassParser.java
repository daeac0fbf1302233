/*
 * On a successful reply to class creation, stores the "data" field as a string in the result's
 * extra object; a failed result stores nothing.
 */
package com.garrenex.mrobot.logic.my.teacher.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

public class CreateClassParser extends JsonParser {
	/***
	 * 老师端创建班级
	 */
	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject result) {
		if (infoResult.isSuccess()) {
			String message = result.getString("data");
			infoResult.setExtraObj(message);
		}
	}

}
