/*
 * Remaining-allowance record for one resource type. It holds a number, unit and name as strings,
 * two int image resource ids, and an alarm level. Public constants give the expected alarm levels
 * (GREEN, YELLOW, RED) and resource types (GPS, SMS, VOICE). The setters accept any string, so
 * matching alarmType and resType to these constants is up to the callers.
 */
package com.valvalio.zt4and.domain;

/**
 * 剩余流量
 * 
 *  
 */
public class SurplusDetail {

	/**
	 * Kept as a String, so callers must parse it before doing any arithmetic.
	 */
	private String num; //数字
	private String resType; // 流量请求的类型
	private String resTypeName ; // 流量请求的类型名称
	private String name;//名称
	private String unit;//单位
	/**
	 * Int resource ids default to 0 when never set, which is not a valid image for the callers to
	 * show.
	 */
	private int checkedDrawable; //选中时图片
	private int normalAnim;//图片
	private String alarmType; //预警类型,green，yellow，red
	/**
	 * Upper-case values, while the field comment above lists lower-case names; callers comparing
	 * alarmType must use the same case as these constants.
	 */
	public static final String SURPLUSE_GREEN = "GREEN";
	public static final String SURPLUSE_RED = "RED";
	public static final String SURPLUSE_YELLOW = "YELLOW";
	
	/**
	 * Candidate values for resType; nothing in this class checks resType against them.
	 */
	public static final String RES_TYPE_GPS = "GPS";
	public static final String RES_TYPE_SMS = "SMS";
	public static final String RES_TYPE_VOICE = "VOICE";

	
	public int getCheckedDrawable() {
		return checkedDrawable;
	}
	public String getResType()
	{
		return resType;
	}
	public void setResType(String resType)
	{
		this.resType = resType;
	}
	public void setCheckedDrawable(int checkedDrawable) {
		this.checkedDrawable = checkedDrawable;
	}
	public int getNormalAnim() {
		return normalAnim;
	}
	public void setNormalAnim(int normalAnim) {
		this.normalAnim = normalAnim;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getResTypeName() {
		return resTypeName;
	}
	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}
	
}
