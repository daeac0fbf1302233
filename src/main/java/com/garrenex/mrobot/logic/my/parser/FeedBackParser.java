/*
 * On a successful result, turns the array under data.result into a list of FeedBackInfo and stores
 * it as the result's extra object; a failed result is left untouched.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.FeedBackInfo;

import java.util.List;

/**
 * 反馈消息解析类
 */
public class FeedBackParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            JSONArray array = obj.getJSONArray("result");
            // Re-serializing the array lets fastjson map each element onto FeedBackInfo fields by
            // name.
            List<FeedBackInfo> infos = JSON.parseArray(array.toJSONString(), FeedBackInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
