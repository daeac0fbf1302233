/*
 * When successful, parses data.doTaskDtlList into TaskDetails objects and sets that list as the
 * result's extra object; failed results get nothing.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.TaskDetails;

import java.util.List;

/**
 * 描述：学生任务详情
 */
public class TaskDetailsParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // Serializing the array and parsing it again binds each element to TaskDetails by
            // field name; a missing data or doTaskDtlList makes the next line throw
            // NullPointerException.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("doTaskDtlList");
            List<TaskDetails> taskDetailsList =
                    JSON.parseArray(jsonArray.toJSONString(), TaskDetails.class);
            infoResult.setExtraObj(taskDetailsList);
        }
    }
}
