/*
 * Read-only recharge result holding the request serial number and the UnionPay transaction number
 * tn.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 充值申请结果
 */
public class PayFee implements Serializable {
	private String payId;	//流水号
	private String tn;		//银联交易流水号

	public String getPayId() {
		return payId;
	}

	public String getTn() {
		return tn;
	}
}
