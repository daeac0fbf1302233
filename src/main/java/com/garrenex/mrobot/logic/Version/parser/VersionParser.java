/*
 * Turns the "data" object of a successful reply into a VersionInfo with fastjson and stores it as
 * the result's extra object.
 */
package com.garrenex.mrobot.logic.Version.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.Version.model.VersionInfo;

public class VersionParser extends JsonParser{

	@Override
	protected void parseResponse(InfoResult infoResult, JSONObject json) {
		// A failed result is left as it is, so no VersionInfo is attached to it.
		if (!infoResult.isSuccess()) {
			return;
		}
		JSONObject obj = json.getJSONObject("data");
		VersionInfo versionInfo = JSON.parseObject(obj.toJSONString(),VersionInfo.class);
		infoResult.setExtraObj(versionInfo);
	}
}
