/*
 * On success, turns the "weekPlanConList" array inside the response's "data" object into a list of
 * WeekPlanContent models and stores it as the result's extra object.
 */
package com.garrenex.mrobot.logic.my.teacher.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.teacher.model.WeekPlanContent;

import java.util.List;

public class WeekPlanListPaser extends JsonParser {
	/***
	 * 周计划内容列表
	 */
	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject result) {
		if (infoResult.isSuccess()) {
			JSONObject data = result.getJSONObject("data");
			JSONArray weekPlanConList = data.getJSONArray("weekPlanConList");
			// The array is written back to text and re-parsed so fastjson can bind each element to
			// WeekPlanContent by field name.
			List<WeekPlanContent> weekPlanContents = JSON.parseArray(weekPlanConList.toJSONString(), WeekPlanContent.class);			
			infoResult.setExtraObj(weekPlanContents);
		}

	}

}
