/*
 * For a successful result, maps the reply's "data" object to a TopQTypeList with fastjson and
 * attaches it as the extra object; a failed result gets none.
 */
package com.garrenex.mrobot.logic.analyquestions.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.analyquestions.model.TopQTypeList;

public class AnalyQuestionsParser extends JsonParser{

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject json) {
		if(infoResult.isSuccess()){
		JSONObject obj = json.getJSONObject("data");
		// Writes data back out as a string and parses it again into the typed model.
		TopQTypeList topQTypeList = JSON.parseObject(obj.toString(),TopQTypeList.class);
		infoResult.setExtraObj(topQTypeList);
		}
	}
}
