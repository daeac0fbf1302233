/*
 * Turns a successful JSON response into a VideoList: the "data" object is serialized back to text,
 * bound by fastjson and stored on the InfoResult as its extra object.
 */
package com.garrenex.mrobot.logic.learningplan.interpretationvideo.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.model.VideoList;

/**
 * 解读微课解析类
 */
public class InterpretationVideoParser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject output) {
		// On failure nothing is attached, so callers must check success before reading the extra
		// object.
		if (infoResult.isSuccess()) {
			JSONObject data = output.getJSONObject("data");
			VideoList videoList = JSON.parseObject(data.toString(), VideoList.class);
			infoResult.setExtraObj(videoList);
		}
	}
}
