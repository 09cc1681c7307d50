/*
 * Carries three strings for a product operation, a product id, a change flag and a subscription
 * point, each null until its setter runs.
 */
package com.valvalio.zt4and.domain;

public class OptParams {
	private String productId;	//产品Id
	private String changeFlag;
	private String subsPoind;
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getChangeFlag() {
		return changeFlag;
	}
	public void setChangeFlag(String changeFlag) {
		this.changeFlag = changeFlag;
	}
	public String getSubsPoind() {
		return subsPoind;
	}
	public void setSubsPoind(String subsPoind) {
		this.subsPoind = subsPoind;
	}
	
}
