/*
 * Turns a reply string into an InfoResult in two steps: the base reads the envelope, then the
 * subclass's parseResponse adds the payload to the same result. For example, isErr "3" gives
 * success false and errorCode "3". A missing isErr gives null, which also counts as failure.
 */
package com.garrenex.mrobot.framework.logic.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;

/**
 * Reads the server envelope {"isErr":"0","Message":"...","data":...}: "0" means success, isErr is
 * kept as the error code and Message as the description. Subclasses then read their payload from
 * the whole envelope in parseResponse, which is called for failures too.
 */
public abstract class JsonParser {

    public InfoResult doParse(String data) throws JSONException {
        JSONObject json = JSON.parseObject(data);
        String isErr = json.getString("isErr");
        InfoResult result = new InfoResult.Builder()
                .success("0".equals(isErr))
                .errorCode(isErr)
                .desc(json.getString("Message"))
                .build();
        parseResponse(result, json);
        return result;
    }

    protected abstract void parseResponse(InfoResult result, JSONObject json);
}
