/*
 * For a successful result, reads the "result" array inside "data" and parses each element into a
 * TypeQuestionList, attaching the whole list as the extra object.
 */
package com.garrenex.mrobot.logic.analyquestions.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;

import java.util.List;

public class MoreVideoParser extends JsonParser{

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject json) {
		if(infoResult.isSuccess()) {
		JSONObject obj = json.getJSONObject("data");
		// The array sits one level below data, unlike the single objects the other parsers read.
		JSONArray array = obj.getJSONArray("result");
		List<TypeQuestionList> typeQuestionList = JSON.parseArray(array.toJSONString(), TypeQuestionList.class);
		infoResult.setExtraObj(typeQuestionList);
		}

	}
}
