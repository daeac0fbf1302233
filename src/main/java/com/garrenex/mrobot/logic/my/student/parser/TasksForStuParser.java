/*
 * On success, converts data.stuTaskInfoList into a list of TasksForStu and stores it as the
 * result's extra object; otherwise the result is left alone.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.TasksForStu;

import java.util.List;

/**
 * 描述：学生任务列表
 */
public class TasksForStuParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // The list is read from stuTaskInfoList; if data or that key is absent, jsonArray is
            // null and toJSONString throws NullPointerException.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("stuTaskInfoList");
            List<TasksForStu> tasksForTeacherList =
                    JSON.parseArray(jsonArray.toJSONString(), TasksForStu.class);
            infoResult.setExtraObj(tasksForTeacherList);
        }
    }
}
