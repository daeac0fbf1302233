/*
 * On a successful result, turns the array under data.DateList into a list of MonthWrongInfo and
 * stores it as the result's extra object; a failed result gets none.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.MonthWrongInfo;

import java.util.List;

/**
 * 本月错题解析类
 */
public class MonthWrongInfoParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            JSONArray array = obj.getJSONArray("DateList");
            // One MonthWrongInfo per array element, kept in the reply's order.
            List<MonthWrongInfo> infos = JSON.parseArray(array.toJSONString(), MonthWrongInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
