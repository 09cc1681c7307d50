/*
 * Serializable holder for one spending tier, whose value in fen is read through getVal.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 消费分档（stallVo），val 以分为单位
 */
public class AssortLevel implements Serializable {
	private String val;

	public String getVal() {
		return val;
	}
}
