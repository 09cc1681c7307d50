/*
 * Record of one GPS usage entry: a fee, a total, a start time and a service type, all strings,
 * filled by the four-argument constructor or by the setters.
 */
package com.valvalio.zt4and.domain;

public class GpsDetail {
	private String fee;
	private String totalGps;
	private String beginTime;
	private String serviceType;

	/**
	 * Leaves all four fields null until setters run.
	 */
	public GpsDetail() {
	}

	/**
	 * Arguments go in field order: fee, totalGps, beginTime, serviceType. All four are String, so
	 * passing them in another order still compiles and silently stores values in the wrong fields.
	 */
	public GpsDetail(String fee, String totalGps, String beginTime, String serviceType) {
		super();
		this.fee = fee;
		this.totalGps = totalGps;
		this.beginTime = beginTime;
		this.serviceType = serviceType;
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

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getTotalGps() {
		return totalGps;
	}

	public void setTotalGps(String totalGps) {
		this.totalGps = totalGps;
	}

}
