/*
 * Describes one service entry: an icon resource id, a display name, an operation content and type,
 * and two flags for login and bound-phone requirements. The fields are public, so callers can
 * bypass the accessors.
 */
package com.valvalio.zt4and.domain;

public class ServiceItem {

	/**
	 * An int, so it defaults to 0 rather than null when never set.
	 */
	public int iconId;
	public String servName;
	public String operContent;
	public String operType;
	/**
	 * The capitalized field is still reached through getNeedLogin and setNeedLogin. Both flags are
	 * strings, not booleans, so what they hold is decided by whoever sets them.
	 */
	public String NeedLogin;
	public String needBoundtel;

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getServName() {
		return servName;
	}

	public void setServName(String servName) {
		this.servName = servName;
	}

	public String getOperContent() {
		return operContent;
	}

	public void setOperContent(String operContent) {
		this.operContent = operContent;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}
	
	public String getNeedLogin() {
		return NeedLogin;
	}

	public void setNeedLogin(String needLogin) {
		NeedLogin = needLogin;
	}

	public String getNeedBoundtel() {
		return needBoundtel;
	}

	public void setNeedBoundtel(String needBoundtel) {
		this.needBoundtel = needBoundtel;
	}
	
	

}
