/*
 * Plain holder of one trial account's three text values; the setters store them exactly as given,
 * with no checking or masking.
 */
package com.garrenex.mrobot.logic.myprofile.model;

/**
 * 试用账号：one trial account. The three values are sent unchanged to the trial login.
 */
public class TryOutInfo {

	private String account;
	private String password;
	private String mobile;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Kept as text, so leading zeros or a plus sign survive.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
