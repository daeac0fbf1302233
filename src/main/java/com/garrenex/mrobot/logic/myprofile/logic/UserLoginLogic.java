/*
 * Builds request parameters for login, registration, password reset, trial accounts, region lookup
 * and a post-payment call, then sends each one through the inherited request machinery. Every
 * method takes the same path: fill a map, wrap it in an InfoResultRequest with a resource id, an
 * endpoint constant, a parser and this object, then call sendRequest with that same id. The parser
 * chosen decides how the reply is read, and the three login-style calls share UserLoginParser. No
 * state is kept between calls.
 */
package com.garrenex.mrobot.logic.myprofile.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.parser.SimpleJsonParser;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.myprofile.parser.PayCCParser;
import com.garrenex.mrobot.logic.myprofile.parser.PcdPaeser;
import com.garrenex.mrobot.logic.myprofile.parser.TryOutParser;
import com.garrenex.mrobot.logic.myprofile.parser.UserLoginParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class UserLoginLogic extends BaseLogic {

	public UserLoginLogic(Object obj) {
		super(obj);
	}

	/****
	 * 用户登录
	 * 
	 * @param loginName
	 * @param tel
	 * @param password
	 */
	public void userLogin(String loginName, String tel, String password, String clientTpye,int accType) {
		Map<String, Object> params = new HashMap<>();
		params.put("account", loginName);
		params.put("tel", tel);
		params.put("password", password);
		// fromType is added by userLogin, payCC and resetPassword, but not by registration or the
		// trial-account calls.
		params.put("fromType", Constants.FROM_TYPE);
		params.put("clientType", clientTpye);
		params.put("accType", accType);
		
		// R.id.userlogin is given to both the request and sendRequest; keep the two in step when
		// changing it, as every method here does.
		InfoResultRequest request = new InfoResultRequest(R.id.userlogin, Constants.USER_LOGIN_ByType, params, new UserLoginParser(), this);
		this.sendRequest(request,R.id.userlogin);
	}

	public void getPCD() {
		// Sends no parameters, and the region reply is read by PcdPaeser.
		InfoResultRequest request = new InfoResultRequest(R.id.getPCD, Constants.GET_PCD, null, new PcdPaeser(), this);
		this.sendRequest(request, R.id.getPCD);
	}

	/***
	 * 用户：注册
	 * 
	 * @param tel
	 * @param pwd
	 * @param nickName
	 * @param email
	 * @param proId
	 * @param cityId
	 * @param districtId
	 * @param level
	 * @param superiorNum
	 */
	public void userRegist(String tel, String pwd, String nickName, String email, String proId, String cityId, String districtId,
	                        int level, String superiorNum,int accType) {
		Map<String, Object> params = new HashMap<>();
		params.put("tel", tel);
		params.put("password", pwd);
		params.put("nickName", nickName);
		params.put("email", email);
		// Keys differ from the argument names: proId, cityId and districtId go out as pId, cId and
		// dId, and superiorNum goes out as referrer.
		params.put("pId", proId);
		params.put("cId", cityId);
		params.put("dId", districtId);
		params.put("level", level);
		params.put("referrer", superiorNum);
		params.put("accType", accType);
		// Registration reuses UserLoginParser, so its reply is read the same way as a login reply.
		InfoResultRequest request = new InfoResultRequest(R.id.userRegist, Constants.GET_USER_REGISTER, params, new UserLoginParser(), this);
		this.sendRequest(request,R.id.userRegist);
	}

	/***
	 * 支付成功后调取接口
	 * 
	 * @param videoId
	 * @param source
	 */
	public void payCC(String videoId, int source) {
		Map<String, Object> params = new HashMap<>();
		// Requires a signed-in user: the token comes from the UserInfo held by AppDroid, and this
		// chain throws a NullPointerException if getInstance or getUserInfo returns null.
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("videoId", videoId);
		params.put("source", source);
		params.put("fromType", Constants.FROM_TYPE);

		InfoResultRequest request = new InfoResultRequest(R.id.paycc, Constants.PAY_CC, params, new PayCCParser(), this);
		this.sendRequest(request,R.id.paycc);
	}

	/***
	 * 重置密码
	 * @param loginName
	 * @param tel
	 * @param newPassword
	 */
	public void resetPassword(String loginName, String tel, String newPassword) {
		Map<String, Object> params = new HashMap<>();
		params.put("account", loginName);
		params.put("tel", tel);
		params.put("password", newPassword);
		params.put("fromType", Constants.FROM_TYPE);
		// Unlike the login calls, the reply goes to SimpleJsonParser rather than UserLoginParser.
		InfoResultRequest request = new InfoResultRequest(R.id.resetpassword, Constants.FIND_BACK_PASSWORD, params, new SimpleJsonParser(), this);
		this.sendRequest(request,R.id.resetpassword);
	}

	//=======================================================================================
	//			试听
	//=======================================================================================

	/***
	 * 获取试听账号列表
	 * @param provinceName
	 */
	public void getTryOutAccount(String provinceName) {
		Map<String, Object> params = new HashMap<>();
		params.put("province",provinceName);
		InfoResultRequest request = new InfoResultRequest(R.id.gettryoutaccount, Constants.GET_TRIAL_ACCOUTN_LIST, params, new TryOutParser(), this);
		this.sendRequest(request,R.id.gettryoutaccount);
	}

	/***
	 * 试听账号登录
	 * @param loginName
	 * @param pwd
	 * @param phone
	 * @param tryOutOrStudent
	 */
	public void tryOutLogin(String loginName, String pwd, String phone, String tryOutOrStudent) {
		Map<String, Object> params = new HashMap<>();
		params.put("account", loginName);
		params.put("tel", phone);
		params.put("password", pwd);
		// The caller's tryOutOrStudent value is sent under clientType, the same key userLogin
		// fills from clientTpye, and no fromType is sent.
		params.put("clientType",  tryOutOrStudent);
		InfoResultRequest request = new InfoResultRequest(R.id.tryoutlogin, Constants.TRIAL_ACCOUNT_USER_LOGIN, params, new UserLoginParser(), this);
		this.sendRequest(request,R.id.tryoutlogin);
	}

}
