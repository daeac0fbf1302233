/*
 * On success, converts the CommonSkillList array inside the reply's data object into
 * SkillsVideoInfo objects and stores that list as the result's extra object.
 */
package com.garrenex.mrobot.logic.learningplan.generalskills.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.generalskills.model.SkillsVideoInfo;

import java.util.List;

public class SkillsVideoParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject jsonObject) {
        if (infoResult.isSuccess()) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("CommonSkillList");
            // Re-serializing the array lets fastjson bind each element to SkillsVideoInfo; the
            // reply must carry both data and CommonSkillList.
            List<SkillsVideoInfo> videoInfos = JSON.parseArray(jsonArray.toJSONString(), SkillsVideoInfo.class);
            infoResult.setExtraObj(videoInfos);
        }
    }
}
