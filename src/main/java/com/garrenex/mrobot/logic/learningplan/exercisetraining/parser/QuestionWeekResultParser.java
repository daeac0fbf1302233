/*
 * On a successful response, binds the "data" object to a QuestionResultInfo by writing it back to
 * JSON text for fastjson to map, then stores it as the result's extra object. A missing "data"
 * object causes a NullPointerException.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.QuestionResultInfo;

/**
 * 周算法学习平台结果提交解析
 */
public class QuestionWeekResultParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject jsonObject) {
        if (infoResult.isSuccess()) {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            QuestionResultInfo questionResultInfo = JSON.parseObject(jsonObject1.toJSONString(), QuestionResultInfo.class);
            infoResult.setExtraObj(questionResultInfo);
        }
    }
}
