/*
 * Write-only serializable item holding the id and type of one product for a combined-plan order.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 组合套餐订购参数（reqPeremList 的一项）
 */
public class AssortParams implements Serializable {
	private String productId;		//产品Id
	private String productType;		//产品类型

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}
