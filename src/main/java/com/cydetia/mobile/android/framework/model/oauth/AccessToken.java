package com.cydetia.mobile.android.framework.model.oauth;

public class AccessToken {

	private String access_token;
	private String refresh_token;
	/**
	 * 有效期（秒）
	 */
	private long expires_in;
	/**
	 * 过期时刻（毫秒），保存时由expires_in算出
	 */
	private long expiresTime;
	/**
	 * 认证服务返回码，401表示token无效
	 */
	private int iamCode;
	// 登录人员及其社区
	private String personID;
	private String personName;
	private String communityID;
	// 游客
	private boolean visitor;

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public int getIamCode() {
		return iamCode;
	}

	public String getPersonID() {
		return personID;
	}

	public String getPersonName() {
		return personName;
	}

	public String getCommunityID() {
		return communityID;
	}

	public boolean isVisitor() {
		return visitor;
	}
}
