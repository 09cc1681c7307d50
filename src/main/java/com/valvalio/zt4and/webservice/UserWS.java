/*
 * Builds the request parameters for login, complaint and password change, and passes them to
 * WSClient.getJson, which posts them and reports back through the caller's BaseResponseHandler.
 * Complaint and password change read the current user from UserManager, whose UserInfo is expected
 * to hold what parseLoginJson took from the login response. So the phone sent with a complaint is
 * the encrypted or empty value stored there.
 */
package com.valvalio.zt4and.webservice;

import android.content.Context;

import com.valvalio.zt4and.domain.UserInfo;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;

import org.json.JSONObject;

public class UserWS {

	/**
	 * 登录
	 * @param context
	 * @param userInfo
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle userLogin(Context context, UserInfo userInfo, BaseResponseHandler responseHandler) {

		// Stays null if building the parameters throws; the exception is only printed, so the
		// caller gets null and no handler callback from this method.
		RequestHandle httpHandler = null;
		try {
			RequestParams p = new RequestParams();
			p.put("userCode", userInfo.getUserId());
			p.put("password", userInfo.getPassword());

			httpHandler = WSClient.getJson(context, "login", p, responseHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpHandler;
	}
	
	
	/**
	 * 解析登录数据
	 * 
	 * @param context
	 * @param userInfo
	 * @param jso
	 */
	public static void parseLoginJson(Context context, UserInfo userInfo, JSONObject jso) {
		// Each field falls back to an empty string when its key is missing, so no setter receives
		// null.
		userInfo.setProviderSign(jso.optString("providerSign", ""));
		userInfo.setNetacctId(jso.optString("netacctId", ""));
		// The phone is kept only if StringB.is11Num accepts it, and then it is stored encrypted
		// with Java3DESUtil; any other value leaves the phone empty.
		if(StringB.is11Num(jso.optString("telPhone", "")))
		userInfo.setTelPhone(Java3DESUtil.encryptThreeDESECB(jso.optString("telPhone", "")));//加密
		else userInfo.setTelPhone("");
		userInfo.setProvinceCode(jso.optString("provinceCode", ""));
		userInfo.setCityCode(jso.optString("cityCode", ""));
		
		userInfo.setProvinceName(jso.optString("provinceName", ""));
		userInfo.setCityName(jso.optString("cityName", ""));
	}

	public static void get() {
	}
	
	/*投诉  */
	public static RequestHandle commitFeedback(Context context, String complainContent,BaseResponseHandler responseHandler) {

		RequestHandle httpHandler = null;
		try {
			UserManager manager = UserManager.getInstance();
			UserInfo userInfo = manager.getUserInfo();
			RequestParams p = new RequestParams();
			p.put("telPhone", userInfo.getTelPhone());
			p.put("complainContent", Java3DESUtil.encryptThreeDESECB(complainContent));
			httpHandler = WSClient.getJson(context, "complain", p, responseHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpHandler;
	}
	
	/*修改密码 */
	public static RequestHandle changePassword(Context context, String newPassWord,BaseResponseHandler responseHandler) {

		RequestHandle httpHandler = null;
		try {
			UserManager manager = UserManager.getInstance();
			UserInfo userInfo = manager.getUserInfo();
			RequestParams p = new RequestParams();
			p.put("userCode", userInfo.getUserId());
			p.put("oldPassword", userInfo.getPassword());
			// Only the new password is encrypted here; the old one is sent as it is stored in
			// UserInfo.
			p.put("newPassword", Java3DESUtil.encryptThreeDESECB(newPassWord));
			httpHandler = WSClient.getJson(context, "password/upPassword", p, responseHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpHandler;
	}
}
