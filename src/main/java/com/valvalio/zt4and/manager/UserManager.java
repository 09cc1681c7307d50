/*
 * Tracks the logged-in user and builds service menus. init opens the database and restores the
 * user id saved by SharedPreferencesManager, but only if UserDao still has that row. initLogin
 * inserts or updates a user and makes it current, and logout clears only the id. Province
 * selection is kept separately under three preference keys. SharedPreferencesManager.reset must
 * run before init, and init before getInstance.
 */
package com.valvalio.zt4and.manager;

import android.content.Context;

import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.db.UserDao;
import com.valvalio.zt4and.domain.Province;
import com.valvalio.zt4and.domain.ServiceItem;
import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.utils.LoadUserRight;
import com.valvalio.zt4and.utils.SharedPreferencesUtils;
import com.valvalio.zt4and.utils.StringB;

import java.util.List;

/**
 * 当前登录用户及其服务菜单
 */
public class UserManager {

	private static final String KEY_PROVINCE_NAME = "provinceName";
	private static final String KEY_PROVINCE_CODE = "provinceCode";
	private static final String KEY_CITY_CODE = "cityCode";

	private static UserManager instance;
	private Context context;
	private String currentUserId;	// null 表示未登录
	/**
	 * Starts as an empty UserInfo, so callers get an empty record rather than null before any
	 * login.
	 */
	private UserInfo userInfo = new UserInfo();

	/**
	 * 初始化，读取上次登录的用户
	 */
	public static void init(Context context) {
		DBOpenManager.init(context);
		instance = new UserManager();
		instance.context = context;
		String userId = SharedPreferencesManager.getInstance().getCurrentUserId();
		// A blank id, e.g. after logout, skips the lookup; a stored id with no database row also
		// leaves the user logged out.
		if (!StringB.isBlank(userId)) {
			UserInfo user = new UserDao().query(userId);
			if (user != null) {
				instance.currentUserId = userId;
				instance.userInfo = user;
			}
		}
	}

	public static UserManager getInstance() {
		return instance;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * 当前用户；注销后仍为上次登录的用户（登录页据此填写号码和密码），从未登录时为空的 UserInfo
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 保存用户并设为当前用户
	 */
	public void initLogin(UserInfo user) {
		UserDao dao = new UserDao();
		// Queries first, so a returning user's row is updated rather than inserted twice.
		if (dao.query(user.getUserId()) == null) {
			dao.insert(user);
		} else {
			dao.update(user);
		}
		SharedPreferencesManager.getInstance().setCurrentUserId(user.getUserId());
		currentUserId = user.getUserId();
		userInfo = user;
	}

	public UserInfo getUserVOByUserId(String userId) {
		return new UserDao().query(userId);
	}

	/**
	 * 注销，下次启动不再自动登录
	 */
	public void logout() {
		SharedPreferencesManager.getInstance().setCurrentUserId("");
		// The preference and the field are cleared, but the database row stays, so a later
		// initLogin with the same id updates it.
		currentUserId = null;
	}

	public List<ServiceItem> getCommServiceItems() {
		// Menus come from LoadUserRight by user type, using the context passed to init.
		return LoadUserRight.getServiceList(C.UserType.COMMON_USER, context);
	}

	public List<ServiceItem> getSearchItems() {
		return LoadUserRight.getServiceList(C.UserType.SEARCH_USER, context);
	}

	public List<ServiceItem> getServiceItems(String type) {
		return LoadUserRight.getServiceList(type, context);
	}

	/**
	 * 已选省份，未选时各项为空串
	 */
	public static Province getProvince(Context context) {
		SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
		// Missing keys give empty strings, so the result is never null but may be blank.
		return new Province(sp.getString(KEY_PROVINCE_NAME, ""), sp.getString(KEY_PROVINCE_CODE, ""),
				sp.getString(KEY_CITY_CODE, ""));
	}

	/**
	 * 保存已选省份，name 为界面上显示的名称
	 */
	public static void setProvince(Context context, String name, Province province) {
		SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
		sp.edit();
		// name is stored as given while the codes come from province, so the saved name can differ
		// from province.getProvinceName().
		sp.putString(KEY_PROVINCE_NAME, name);
		sp.putString(KEY_PROVINCE_CODE, province.getProvinceCode());
		sp.putString(KEY_CITY_CODE, province.getCityCode());
		sp.commit();
	}
}
