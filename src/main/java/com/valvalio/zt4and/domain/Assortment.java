/*
 * Read-only serializable product of a combined plan; every field, including the price in fen and
 * the resource amount, is a String exposed only through getters.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 组合套餐产品（语音、流量、短信、增值业务）
 */
public class Assortment implements Serializable {
	private String productId;		//产品Id
	private String productType;		//产品类型
	private String productName;		//产品名称
	private String price;			//价格(分)
	private String resNum;			//资源数量

	public String getProductId() {
		return productId;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getResNum() {
		return resNum;
	}
}
