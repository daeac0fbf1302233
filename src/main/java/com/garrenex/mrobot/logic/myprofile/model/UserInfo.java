/*
 * Mutable bean holding the signed-in user's profile, session token and account counters. Its
 * fields are read and written only through plain getters and setters with no checks. Elsewhere,
 * payCC reads the token from the instance held by AppDroid and sends it as its token parameter.
 */
package com.garrenex.mrobot.logic.myprofile.model;

public class UserInfo {

	/**
	 * 登录账号角色类型
	 */
	private String loginUserType;

	private long sTime;

	/** 用户ID */
	private String uId;

	/** 昵称 */
	private String uName;

	/** 所属校区 */
	private String uCampus;

	/** 所属班级 */
	private String uClass;

	/** 头像 */
	private String uAvatar;

	/** 密钥 */
	private String token;

	/** 该密钥的可用期 */
	private String expiresIn;

	/** 账户中CC币数量 */
	private int ccAmount;

	/** vip状态 */
	private int vipStatus;

	/** vip截止时间 */
	private String vipEndDate;

	private int aCCNum;

	/** 账号等级 */
	private String level;

	/** 用户剩余体力值 */
	private int power;

	/** 首次体力值 */
	private String firstLoginPower;

	/** 是否签到 */
	private int isSign;

	/** 当天签到获得体力值 */
	private int signInPower;

	/** 连续签到天数 */
	private int days;

	/** 所属省份简称 */
	private String shortProvince;

	/** 省份公告地址 */
	private String htmlUrl;

	private int questionPower;

	private int firstPowerCount;

	private String myRefNo;

	public String getLoginUserType() {
		return loginUserType;
	}

	public void setLoginUserType(String loginUserType) {
		this.loginUserType = loginUserType;
	}

	/**
	 * Accessor names keep a lowercase letter after get or set (getsTime, getuId and so on). Under
	 * JavaBeans decapitalization that yields property names equal to the fields, such as "sTime"
	 * and "uId", whereas a rename to getSTime would yield "STime".
	 */
	public long getsTime() {
		return sTime;
	}

	public void setsTime(long sTime) {
		this.sTime = sTime;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuCampus() {
		return uCampus;
	}

	public void setuCampus(String uCampus) {
		this.uCampus = uCampus;
	}

	public String getuClass() {
		return uClass;
	}

	public void setuClass(String uClass) {
		this.uClass = uClass;
	}

	public String getuAvatar() {
		return uAvatar;
	}

	public void setuAvatar(String uAvatar) {
		this.uAvatar = uAvatar;
	}

	/**
	 * Read by UserLoginLogic.payCC and sent as that request's token parameter, so it must be set
	 * before that call.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The validity period is kept as a string, so any expiry check must parse it first.
	 */
	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public int getCcAmount() {
		return ccAmount;
	}

	public void setCcAmount(int ccAmount) {
		this.ccAmount = ccAmount;
	}

	public int getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(String vipEndDate) {
		this.vipEndDate = vipEndDate;
	}

	/**
	 * level is a String here, while userRegist sends level as an int.
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * aCCNum and ccAmount are independent ints, and setting one leaves the other unchanged.
	 */
	public int getaCCNum() {
		return aCCNum;
	}

	public void setaCCNum(int aCCNum) {
		this.aCCNum = aCCNum;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * firstLoginPower is a String while firstPowerCount is an int; they are separate fields, and
	 * neither setter updates the other.
	 */
	public String getFirstLoginPower() {
		return firstLoginPower;
	}

	public void setFirstLoginPower(String firstLoginPower) {
		this.firstLoginPower = firstLoginPower;
	}

	/**
	 * isSign is an int rather than a boolean, and this class gives no meaning to its values.
	 */
	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public int getSignInPower() {
		return signInPower;
	}

	public void setSignInPower(int signInPower) {
		this.signInPower = signInPower;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getShortProvince() {
		return shortProvince;
	}

	public void setShortProvince(String shortProvince) {
		this.shortProvince = shortProvince;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public int getQuestionPower() {
		return questionPower;
	}

	public void setQuestionPower(int questionPower) {
		this.questionPower = questionPower;
	}

	public int getFirstPowerCount() {
		return firstPowerCount;
	}

	public void setFirstPowerCount(int firstPowerCount) {
		this.firstPowerCount = firstPowerCount;
	}

	public String getMyRefNo() {
		return myRefNo;
	}

	public void setMyRefNo(String myRefNo) {
		this.myRefNo = myRefNo;
	}
}
