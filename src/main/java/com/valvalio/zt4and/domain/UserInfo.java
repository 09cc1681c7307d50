/*
 * Serializable login record whose userId, password and telPhone hold encrypted values. The
 * five-argument constructor fills the login fields, while the province and city fields have
 * setters but no getters.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 登录用户信息，userId、password、telPhone 为加密值
 */
public class UserInfo implements Serializable {
	private String userId;
	private String password;
	private String providerSign;
	private String netacctId;
	private String telPhone;
	private String provinceCode;
	private String cityCode;
	private String provinceName;
	private String cityName;

	/**
	 * Empty record that UserManager holds before any user has logged in.
	 */
	public UserInfo() {
	}

	/**
	 * Argument order differs from field order: telPhone comes before netacctId, so swapping them
	 * at a call site compiles silently.
	 */
	public UserInfo(String userId, String password, String providerSign, String telPhone, String netacctId) {
		this.userId = userId;
		this.password = password;
		this.providerSign = providerSign;
		this.telPhone = telPhone;
		this.netacctId = netacctId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProviderSign() {
		return providerSign;
	}

	public void setProviderSign(String providerSign) {
		this.providerSign = providerSign;
	}

	public String getNetacctId() {
		return netacctId;
	}

	public void setNetacctId(String netacctId) {
		this.netacctId = netacctId;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
