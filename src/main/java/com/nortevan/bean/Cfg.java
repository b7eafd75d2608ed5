/*
 * Holds the SDK configuration read by Gson, with SerializedName mapping the JSON's snake_case
 * keys, such as cs_url, to the fields; keys missing from the JSON leave null, 0 or false.
 */
package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

public class Cfg {
	/**
	 * The hosts of cs_url and gt_url are the ones WebViewDialog treats as SDK pages, and cs_url is
	 * also the base of the customer service address built by the manager.
	 */
	@SerializedName("cs_url")
	private String csUrl;

	@SerializedName("gt_url")
	private String gtUrl;

	@SerializedName("xk_url")
	private String xkUrl;

	@SerializedName("game_url")
	private String gameUrl;

	@SerializedName("privacy_agreement_url")
	private String privacyAgreementUrl;

	/**
	 * Filled from the service_agreement_url key, despite the field's name.
	 */
	@SerializedName("service_agreement_url")
	private String teamOfServiceUrl;

	/**
	 * An int read from is_show_privacy, unlike the boolean switches below.
	 */
	@SerializedName("is_show_privacy")
	private int isShowPrivacy;

	/**
	 * These switches read false whenever their key is absent.
	 */
	@SerializedName("can_register_common")
	private boolean canRegisterCommon;

	@SerializedName("can_visitor_login")
	private boolean canVisitorLogin;

	@SerializedName("can_change_phone")
	private boolean canChangePhone;

	public String getCsUrl() {
		return csUrl;
	}

	public void setCsUrl(String csUrl) {
		this.csUrl = csUrl;
	}

	public String getGtUrl() {
		return gtUrl;
	}

	public void setGtUrl(String gtUrl) {
		this.gtUrl = gtUrl;
	}

	public String getXkUrl() {
		return xkUrl;
	}

	public void setXkUrl(String xkUrl) {
		this.xkUrl = xkUrl;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getPrivacyAgreementUrl() {
		return privacyAgreementUrl;
	}

	public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
		this.privacyAgreementUrl = privacyAgreementUrl;
	}

	public String getTeamOfServiceUrl() {
		return teamOfServiceUrl;
	}

	public void setTeamOfServiceUrl(String teamOfServiceUrl) {
		this.teamOfServiceUrl = teamOfServiceUrl;
	}

	public int getIsShowPrivacy() {
		return isShowPrivacy;
	}

	public void setIsShowPrivacy(int isShowPrivacy) {
		this.isShowPrivacy = isShowPrivacy;
	}

	public boolean isCanRegisterCommon() {
		return canRegisterCommon;
	}

	public void setCanRegisterCommon(boolean canRegisterCommon) {
		this.canRegisterCommon = canRegisterCommon;
	}

	public boolean isCanVisitorLogin() {
		return canVisitorLogin;
	}

	public void setCanVisitorLogin(boolean canVisitorLogin) {
		this.canVisitorLogin = canVisitorLogin;
	}

	public boolean isCanChangePhone() {
		return canChangePhone;
	}

	public void setCanChangePhone(boolean canChangePhone) {
		this.canChangePhone = canChangePhone;
	}
}
