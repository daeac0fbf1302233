/*
 * Parses a login response into a UserInfo and stores it on the AppDroid singleton, where other
 * code reads the logged-in user. It also returns the user as the extra object.
 */
package com.garrenex.mrobot.logic.myprofile.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;

public class UserLoginParser extends JsonParser {

	@Override
	protected void parseResponse(InfoResult result, JSONObject resJson) {
		if (result.isSuccess()){
			JSONObject okJson = resJson.getJSONObject("data");
			UserInfo user = JSON.parseObject(okJson.toJSONString(), UserInfo.class);
			AppDroid.getInstance().setUserInfo(user);
			result.setExtraObj(user);
		} else if ("30017".equals(result.getErrorCode())) {
			JSONObject okJson = resJson.getJSONObject("data");
			UserInfo user = JSON.parseObject(okJson.toJSONString(), UserInfo.class);
			AppDroid.getInstance().setUserInfo(user);
			result.setExtraObj(user);
		}
	}

}
