/*
 * Read-only server version info: update_tag "0" forces an upgrade and "1" makes it optional, and
 * apk_url is the download address.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 服务端版本信息
 */
public class Version implements Serializable {
	private String version_code;	//版本号
	private String update_tag;		//0 强制升级，1 可选升级
	private String apk_url;			//下载地址

	public String getVersion_code() {
		return version_code;
	}

	public String getUpdate_tag() {
		return update_tag;
	}

	public String getApk_url() {
		return apk_url;
	}
}
