/*
 * Maps a successful reply's "data" object to one TypeQuestionList and attaches it to the result.
 */
package com.garrenex.mrobot.logic.analyquestions.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;

public class TypeQuestionListParser extends JsonParser{

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject json) {
		if(infoResult.isSuccess()) {
			JSONObject obj = json.getJSONObject("data");
			// Unlike the other parsers here, this one checks for a missing data object and then
			// leaves the result with no extra object instead of parsing.
			if(obj !=null) {
				TypeQuestionList typeQuestionList = JSON.parseObject(obj.toString(),TypeQuestionList.class);
				infoResult.setExtraObj(typeQuestionList);
			}

		}

	}
}
