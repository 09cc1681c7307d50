/*
 * Serializable product group with an id and a display name, used as a heading in grouped lists;
 * both fields are settable.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 产品分组（列表中的分组标题）
 */
public class OptionalPackGroup implements Serializable {
	private String groupId;
	private String groupName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
