/*
 * Immutable serializable province name, province code and city code, set only in the constructor;
 * UserManager stores it in preferences and rebuilds it from them.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 省份及其地市编码
 */
public class Province implements Serializable {
	private String provinceName;
	private String provinceCode;
	private String cityCode;

	public Province(String provinceName, String provinceCode, String cityCode) {
		this.provinceName = provinceName;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}
}
