/*
 * Record of one SMS entry: fee, the other party's number, send time and SMS type, all strings,
 * filled by the constructor or the setters.
 */
package com.valvalio.zt4and.domain;

public class SmsDetail {
	private String fee;
	private String otherPhoneNum;
	private String sendTime;
	private String smsType;

	/**
	 * Leaves all four fields null.
	 */
	public SmsDetail() {
	}

	/**
	 * Arguments go in the order fee, otherPhoneNum, sendTime, smsType. All are String, so a wrong
	 * order compiles.
	 */
	public SmsDetail(String fee, String otherPhoneNum, String sendTime, String smsType) {
		super();
		this.fee = fee;
		this.otherPhoneNum = otherPhoneNum;
		this.sendTime = sendTime;
		this.smsType = smsType;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOtherPhoneNum() {
		return otherPhoneNum;
	}

	public void setOtherPhoneNum(String otherPhoneNum) {
		this.otherPhoneNum = otherPhoneNum;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSmsType() {
		return smsType;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}

}
