/*
 * Holds a service status and its change type as two strings, both null until set.
 */
package com.valvalio.zt4and.domain;

public class LossHangState {
	private String serviceStatus; // 服务状态

	private String statusChgType; // 变更类型

	public String getStatusChgType() {
		return statusChgType;
	}

	public void setStatusChgType(String statusChgType) {
		this.statusChgType = statusChgType;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

}
