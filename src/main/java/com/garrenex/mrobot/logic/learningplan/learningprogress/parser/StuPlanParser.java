/*
 * Reads the scheduleInfoList array under data from a successful JSON reply and stores it on the
 * result as a list of StuPlanInfo objects; a failed result is left without a list.
 */
package com.garrenex.mrobot.logic.learningplan.learningprogress.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.StuPlanInfo;

import java.util.List;

public class StuPlanParser extends JsonParser{
    @Override
    protected void parseResponse(InfoResult result, JSONObject jo) {
        if(result.isSuccess()){
            JSONObject data = jo.getJSONObject("data");
            JSONArray array = data.getJSONArray("scheduleInfoList");
            // fastjson rebinds each array element to a StuPlanInfo by matching field names.
            List<StuPlanInfo> list = JSON.parseArray(array.toJSONString(),StuPlanInfo.class);
            result.setExtraObj(list);
        }
    }
}
