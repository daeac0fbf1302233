/*
 * Plain bean: each field has a getter and a setter, and nothing is validated or converted, so
 * whatever the server sends reaches the caller as is.
 */
package com.garrenex.mrobot.logic.Version.model;

/**
 * The latest release as the server reports it; fastjson maps the response "data" object here.
 */
public class VersionInfo {

	/**
	 * Compared with the installed APK's versionCode; a larger value means an update exists.
	 */
	private int versionCode;
	/**
	 * 0 lets the user skip the update, 1 forces it.
	 */
	private int forceUpdate;
	/**
	 * May hold literal "\n" sequences, which the screen turns into line breaks.
	 */
	private String updateDesc;
	/**
	 * Stored as given and null when never set.
	 */
	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Returns the raw flag; the bean does not reject values other than 0 and 1.
	 */
	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
