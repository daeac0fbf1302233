/*
 * Builds the result of a password-reset call directly from the top-level isErr and Message fields
 * instead of relying on the inherited parsing. It then attaches whatever object was given to the
 * constructor, and reads nothing else from the response.
 */
package com.garrenex.mrobot.logic.myprofile.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

public class ResetPassWordParser extends JsonParser{
	
	private Object extraObj;

	public ResetPassWordParser(Object obj){
		super();
		extraObj=obj;
	}
	
	public ResetPassWordParser() {
		super();
	}
	
	@Override
	public InfoResult doParse(String data) throws JSONException {
		final JSONObject jsonObject = JSON.parseObject(data);
         // Success means isErr is exactly the string "0", and the same isErr string becomes the
         // error code; a response without isErr makes equals throw on null.
         InfoResult result=new InfoResult.Builder()
                 .success(jsonObject.getString("isErr").equals("0"))
                 .errorCode(jsonObject.getString("isErr"))
                 .desc(jsonObject.getString("Message"))
                 .build();
        parseResponse(result, jsonObject);
        
        return result;
	}
	@Override
	protected void parseResponse(InfoResult result, JSONObject resJson) {
		// Returns the constructor's object whether or not the call succeeded; with the no-argument
		// constructor it is null.
		result.setExtraObj(extraObj);

	}

}
