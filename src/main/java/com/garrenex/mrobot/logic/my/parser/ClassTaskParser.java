/*
 * On a successful result, turns the array under data.classTaskInfoList into a list of
 * ClassTaskInfo and stores it as the result's extra object; a failed result is left without one.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.ClassTaskInfo;

import java.util.List;

/**
 * 班级任务解析类
 */
public class ClassTaskParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        // The body is read only after success, so an error reply never reaches the data lookups
        // below.
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            JSONArray array = obj.getJSONArray("classTaskInfoList");
            List<ClassTaskInfo> infos = JSON.parseArray(array.toJSONString(), ClassTaskInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
