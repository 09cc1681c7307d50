/*
 * Keeps the latest server version info in a static field and compares its version code with this
 * app's. instance() builds a new object on each call, but every instance reads and writes the same
 * currentVersion. Until saveCurrentVersion runs, the getters return null and checkVersionCode
 * returns false.
 */
package com.valvalio.zt4and.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.Version;
import com.valvalio.zt4and.utils.StringB;

/**
 * 版本更新：保存服务端最新版本信息，与本应用版本比较
 */
public class UpdateVersion {

	// 最近一次从服务端取得的版本信息
	private static Version currentVersion;
	private Context context;

	private UpdateVersion(Context context) {
		this.context = context;
	}

	public static UpdateVersion instance(Context context) {
		return new UpdateVersion(context);
	}

	public void saveCurrentVersion(Version version) {
		currentVersion = version;
	}

	public UpdateVersion getCurrentVersion() {
		return this;
	}

	/**
	 * 服务端版本号大于本应用版本号时为 true
	 */
	public boolean checkVersionCode() {
		// The server code is parsed as a float and compared with the int app code. For example,
		// "12" against 11 gives true; missing info or a blank code gives false.
		return currentVersion != null && !StringB.isBlank(currentVersion.getVersion_code())
				&& Float.valueOf(currentVersion.getVersion_code()) > getAppVersionCode();
	}

	public String getUpdateTag() {
		return currentVersion == null ? null : currentVersion.getUpdate_tag();
	}

	public String getApkUrl() {
		return currentVersion == null ? null : currentVersion.getApk_url();
	}

	/**
	 * 本应用 versionCode
	 */
	public int getAppVersionCode() {
		return C.SYS_APP_VERSION_CODE;
	}

	/**
	 * 用浏览器打开下载地址
	 */
	public void openWeb(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity requires a new task, so the
		// flag is set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
