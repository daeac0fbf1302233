/*
 * On success, maps each entry of data.classMatesInfoList to a MyPartners object and places the
 * list in the result's extra object; a failed result keeps no payload.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.MyPartners;

import java.util.List;

/**
 * 描述：同学列表解析
 */
public class MyPartnersParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // The list key is classMatesInfoList, not a name built from MyPartners; an absent data
            // object or list leads to NullPointerException on the next call.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("classMatesInfoList");
            List<MyPartners> myPartnersList =
                    JSON.parseArray(jsonArray.toJSONString(), MyPartners.class);
            infoResult.setExtraObj(myPartnersList);
        }
    }
}
