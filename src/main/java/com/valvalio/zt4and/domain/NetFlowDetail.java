/*
 * Record of one data-usage entry: fee, start time, summed flow and network type, all strings,
 * filled by the constructor or the setters.
 */
package com.valvalio.zt4and.domain;

/**
 * 流量明细
 */

public class NetFlowDetail {
	private String fee;
	private String beginTime;
	private String sumFlow;
	private String netType;

	/**
	 * Leaves all four fields null.
	 */
	public NetFlowDetail() {
	}

	/**
	 * Arguments go in the order fee, beginTime, sumFlow, netType. That is not the same order as
	 * GpsDetail's constructor, and since all are String a wrong order still compiles.
	 */
	public NetFlowDetail(String fee, String beginTime, String sumFlow, String netType) {
		super();
		this.fee = fee;
		this.beginTime = beginTime;
		this.sumFlow = sumFlow;
		this.netType = netType;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getSumFlow() {
		return sumFlow;
	}

	public void setSumFlow(String sumFlow) {
		this.sumFlow = sumFlow;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}
}
