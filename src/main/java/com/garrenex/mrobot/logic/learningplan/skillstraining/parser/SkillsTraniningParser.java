/*
 * Pulls the SkillList array out of data in a successful JSON reply, binds each element to a
 * SkillsTraniningInfo and stores the list on the result; unsuccessful results are not touched.
 */
package com.garrenex.mrobot.logic.learningplan.skillstraining.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;

import java.util.List;

public class SkillsTraniningParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject jo) {
        if(result.isSuccess()){
            // A success reply with no data object or no SkillList array raises
            // NullPointerException here.
            JSONObject data =  jo.getJSONObject("data");
            JSONArray array = data.getJSONArray("SkillList");
            List<SkillsTraniningInfo> list = JSON.parseArray(array.toJSONString(),SkillsTraniningInfo.class);
            result.setExtraObj(list);
        }
    }
}
