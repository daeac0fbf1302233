/*
 * Turns a successful JSON reply into a list of LearningProgress objects read from the
 * ExamProgressList array under data, and stores that list on the result as its extra object; when
 * the result reports failure nothing is set.
 */
package com.garrenex.mrobot.logic.learningplan.learningprogress.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.LearningProgress;

import java.util.List;

public class LearningParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject jo) {
        if(result.isSuccess()){
            if(result.isSuccess()){
                JSONObject data = jo.getJSONObject("data");
                JSONArray array = data.getJSONArray("ExamProgressList");
                // The array is written back to JSON text and fastjson binds each element to
                // LearningProgress fields by name.
                List<LearningProgress> list = JSON.parseArray(array.toJSONString(),LearningProgress.class);
                result.setExtraObj(list);
            }
        }
    }
}
