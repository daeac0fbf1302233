/*
 * On a successful result, binds the whole data object to a single AnswerResult and stores it as
 * the result's extra object rather than a list.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.AnswerResult;

/**
 * 易错理由解析类
 */
public class KnowledgeQuestionParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject jsonObject = json.getJSONObject("data");
            // The entire data object maps to one AnswerResult; no array key is read.
            AnswerResult answerResult = JSON.parseObject(jsonObject.toJSONString(), AnswerResult.class);
            result.setExtraObj(answerResult);
        }
    }
}
