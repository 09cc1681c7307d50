/*
 * Holds one conversion as two sides, an output side and an input side, each with a name, a value
 * and a unit, all kept as strings behind plain getters and setters.
 */
package com.valvalio.zt4and.domain;

/**
 * 流量的转换
 * 
 * 
 */
public class ConvContent {
	/**
	 * The only field with no initializer, so it starts as null, while the other five start as the
	 * empty string; code that reads a fresh instance gets null only from getConvOutName.
	 */
	String convOutName;
	String convOutVal ="";
	String convOutUnit="";
	String convInName="";
	String convInVal="";
	String convInUnit="";

	public String getConvOutName() {
		return convOutName;
	}

	public void setConvOutName(String convOutName) {
		this.convOutName = convOutName;
	}

	public String getConvOutVal() {
		return convOutVal;
	}

	public void setConvOutVal(String convOutVal) {
		this.convOutVal = convOutVal;
	}

	public String getConvInVal() {
		return convInVal;
	}

	public void setConvInVal(String convInVal) {
		this.convInVal = convInVal;
	}

	public String getConvOutUnit() {
		return convOutUnit;
	}

	public void setConvOutUnit(String convOutUnit) {
		this.convOutUnit = convOutUnit;
	}

	public String getConvInName() {
		return convInName;
	}

	public void setConvInName(String convInName) {
		this.convInName = convInName;
	}

	public String getConvInUnit() {
		return convInUnit;
	}

	public void setConvInUnit(String convInUnit) {
		this.convInUnit = convInUnit;
	}
}
