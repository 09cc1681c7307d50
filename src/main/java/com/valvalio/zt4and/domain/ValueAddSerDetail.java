/*
 * Read-only serializable value-added service record: service type, provider, order time and fee,
 * all strings exposed through getters.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 增值业务详单
 */
public class ValueAddSerDetail implements Serializable {
	private String serviceType;		//业务类型
	private String providerName;	//服务商
	private String orderTime;		//订购时间
	private String fee;

	public String getServiceType() {
		return serviceType;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getFee() {
		return fee;
	}
}
