/*
 * On a successful result, turns the array under data.questionList into a list of WrongQuestion and
 * stores it as the result's extra object; a failed result gets no extra object.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.WrongQuestion;

import java.util.List;

/**
 * 根据日期解析问题列表
 */
public class WrongQuestionListParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            JSONArray array = obj.getJSONArray("questionList");
            // Each element becomes one WrongQuestion, matched by field name.
            List<WrongQuestion> infos = JSON.parseArray(array.toJSONString(), WrongQuestion.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
