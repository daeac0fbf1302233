/*
 * On success, reads the "resultArray" array inside the response's "data" object and binds it with
 * fastjson into a list of KnowledgeVideoInfo, nested cVideoList entries included, stored as the
 * InfoResult's extra object.
 */
package com.garrenex.mrobot.logic.learningplan.knowledge.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeVideoInfo;

import java.util.List;

/**
 * 知识点/真题 播放链接
 */
public class KnowledgeVideoParser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject output) {
		if (infoResult.isSuccess()) {
			JSONObject jsonObject = output.getJSONObject("data");
			// A missing "data" or "resultArray" leaves a null that is dereferenced, throwing
			// NullPointerException.
			JSONArray array = jsonObject.getJSONArray("resultArray");
			List<KnowledgeVideoInfo> videoInfos = JSON.parseArray(array.toJSONString(), KnowledgeVideoInfo.class);
			infoResult.setExtraObj(videoInfos);
		}
	}

}
