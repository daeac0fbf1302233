/*
 * On a successful result, binds the whole data object to one ReferrerInfo and stores it as the
 * result's extra object; a failed result is left without one.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.ReferrerInfo;

/**
 * 推荐人解析类
 */
public class ReferrerParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject jsonObject = json.getJSONObject("data");
            // Fields of data map onto ReferrerInfo by name.
            ReferrerInfo referrerInfo = JSON.parseObject(jsonObject.toJSONString(), ReferrerInfo.class);
            result.setExtraObj(referrerInfo);
        }
    }
}
