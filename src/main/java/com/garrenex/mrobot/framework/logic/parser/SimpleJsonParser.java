/*
 * Used when a caller needs only success, errorCode and desc, all of which JsonParser.doParse sets
 * before calling this empty hook.
 */
package com.garrenex.mrobot.framework.logic.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;

/**
 * For replies where only success and desc matter: the payload is not read and extraObj stays null.
 */
public class SimpleJsonParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
    }
}
