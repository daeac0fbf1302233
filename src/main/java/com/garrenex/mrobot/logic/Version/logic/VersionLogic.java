/*
 * Sends one request with the user's token, the fromType constant and a caller-given client type,
 * and has VersionParser read the reply into a VersionInfo.
 */
package com.garrenex.mrobot.logic.Version.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.Version.parser.VersionParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class VersionLogic extends BaseLogic {
	
	public VersionLogic(Object obj) {
		super(obj);
	}
	
	/**
	 * The token is read from AppDroid on each call, and R.id.version is passed both to the request
	 * and to sendRequest.
	 */
	public void setVersion(String clientType) {
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("fromType", Constants.FROM_TYPE);
		maps.put("clientType", clientType);
		InfoResultRequest infoResultRequest = new InfoResultRequest(
				R.id.version,  Constants.VERSIONINFO, maps, new VersionParser(), this);
		sendRequest(infoResultRequest, R.id.version);
	}
}
