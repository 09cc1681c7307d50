/*
 * Record of one voice call entry: fee, other party's number, start time, call duration and call
 * type, all strings, filled by the constructor or the setters.
 */
package com.valvalio.zt4and.domain;

public class VoiceDetail {
	private String fee;
	private String otherPhoneNum;
	private String beginTime;
	/**
	 * A String, so a caller must parse it before summing or comparing durations.
	 */
	private String voiceTime;
	private String callType;

	/**
	 * Leaves all five fields null.
	 */
	public VoiceDetail() {
	}

	/**
	 * Arguments go in the order fee, otherPhoneNum, beginTime, voiceTime, callType. All are
	 * String, so swapping beginTime and voiceTime, for instance, compiles and stores each in the
	 * other's field.
	 */
	public VoiceDetail(String fee, String otherPhoneNum, String beginTime, String voiceTime, String callType) {
		super();
		this.fee = fee;
		this.otherPhoneNum = otherPhoneNum;
		this.beginTime = beginTime;
		this.voiceTime = voiceTime;
		this.callType = callType;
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

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

}
