/*
 * For a successful result, reads data.classTaskInfoList, binds each element to TasksForTeacher and
 * sets the list as the result's extra object; nothing is set on failure.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.TasksForTeacher;

import java.util.List;

/**
 * 描述：学生获取教师任务数据解析器
 */
public class TasksForTeacherParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // The key is classTaskInfoList; a reply without data or this list gives null here and
            // a NullPointerException when it is serialized below.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("classTaskInfoList");
            List<TasksForTeacher> tasksForTeacherList =
                    JSON.parseArray(jsonArray.toJSONString(), TasksForTeacher.class);
            infoResult.setExtraObj(tasksForTeacherList);
        }
    }
}
