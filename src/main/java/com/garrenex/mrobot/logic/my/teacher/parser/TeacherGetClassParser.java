/*
 * On success, turns the "classInfoList" array inside the response's "data" object into a list of
 * TeacherClass models and stores it as the result's extra object.
 */
package com.garrenex.mrobot.logic.my.teacher.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.teacher.model.TeacherClass;

import java.util.List;

public class TeacherGetClassParser extends JsonParser {
	/***
	 * 老师端获取班级列表
	 */
	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject result) {
		if (infoResult.isSuccess()) {
			JSONObject data = result.getJSONObject("data");
			JSONArray classInfoList = data.getJSONArray("classInfoList");
			// The array is written back to text and re-parsed so fastjson can bind each element to
			// TeacherClass by field name.
			List<TeacherClass> teacherClasses = JSON.parseArray(classInfoList.toJSONString(), TeacherClass.class);			
			infoResult.setExtraObj(teacherClasses);
		}

	}
}
