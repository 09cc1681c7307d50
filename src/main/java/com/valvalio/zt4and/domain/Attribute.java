/*
 * Serializable number-location record with an area code and a place name, both plain strings with
 * getters and setters.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 号码归属地
 */
public class Attribute implements Serializable {
	private String city_code;	//区号
	private String city_name;	//归属地

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
