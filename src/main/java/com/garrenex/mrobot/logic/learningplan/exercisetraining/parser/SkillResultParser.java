/*
 * On success, reads data.result as an array, binds each element to a SkillResultInfo, and stores
 * the resulting list as the result's extra object. Both data and its result array must be present,
 * or the chained calls throw a NullPointerException.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.SkillResultInfo;

import java.util.List;

/**
 * 技巧指导学习平台结果提交解析
 */
public class SkillResultParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject jsonObject) {
        if (infoResult.isSuccess()) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("result");
            List<SkillResultInfo> resultInfos = JSON.parseArray(jsonArray.toJSONString(), SkillResultInfo.class);
            infoResult.setExtraObj(resultInfos);
        }
    }

}
