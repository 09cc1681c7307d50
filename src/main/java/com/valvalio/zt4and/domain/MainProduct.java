/*
 * Main product record whose fields are public strings, read and written directly without
 * accessors, plus one constant for the contract tag.
 */
package com.valvalio.zt4and.domain;

public class MainProduct {
	/**
	 * Has the same String type as contractTag, but nothing in this class compares the two.
	 */
	public static final String CONTRACT_NONE = "0";
	
	public String productId;
	public String productName;
	public String monthConsume;
	public String nextMonthProductId;
	public String productDesc;
	public String contractTag;
	public String provinceCode;
	public String cityCode;
	public String activeTime;
	public String inactiveTime;

	/**
	 * Prints identity, cost, description, region and time fields. nextMonthProductId and
	 * contractTag are not included.
	 */
	@Override
	public String toString() {
		return "MainProduct [productID=" + productId + ", productName=" + productName + ", monthConsume=" + monthConsume
				+ ", productDesc=" + productDesc + ", provinceCode=" + provinceCode + ", cityCode=" + cityCode
				+ ", activeTime=" + activeTime + ", inactiveTime=" + inactiveTime
				+ "]";
	}

}
