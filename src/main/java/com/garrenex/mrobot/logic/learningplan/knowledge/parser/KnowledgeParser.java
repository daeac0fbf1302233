/*
 * On success, takes the "KpParseWithVideoLst" array from the response's "data" object, binds each
 * element to KnowledgeInfo with fastjson and stores the resulting list as the InfoResult's extra
 * object.
 */
package com.garrenex.mrobot.logic.learningplan.knowledge.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeInfo;

import java.util.List;

/**
 * 知识点 解析类
 */
public class KnowledgeParser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject output) {
		if (infoResult.isSuccess()) {
			JSONObject jsonObject = output.getJSONObject("data");
			// The key is matched case-sensitively; if "data" or this array is missing, a null is
			// dereferenced here or on the next line and a NullPointerException is thrown.
			JSONArray array = jsonObject.getJSONArray("KpParseWithVideoLst");
			List<KnowledgeInfo> knowledgeInfos = JSON.parseArray(array.toJSONString(), KnowledgeInfo.class);
			infoResult.setExtraObj(knowledgeInfos);
		}
	}

}
