/*
 * Holds app-wide constants: two server addresses that can be overridden through JVM system
 * properties, relative web-service paths, response field names and status codes, validation
 * regexes, date formats, request codes for screen hand-offs, and the SQLite database name and
 * version. Almost every value is static final. The exceptions are the two app version fields,
 * which are mutable statics that start as an empty string and zero.
 */
package com.valvalio.zt4and.constant;

/**
 * 全局常量配置类
 */
public class C {

	// 服务器地址
	public static final String BASE_URL = System.getProperty("zt4and.baseUrl", "http://203.0.113.15:19210/MVNO-CRM-HBH/");
	//登录注册
	public static final String REGISTER = System.getProperty("zt4and.registerUrl", "http://203.0.113.13/MVNO-CRM-OBH/user/toregister");
	// 号段
	public static final String phoneNum = "10031";
	// webview超时时间
	public static final int  webviewtimeout = 20;
	// 默认编码
	public static final String CHARSET_UTF8 = "UTF-8";

	// 动态密码发送间隔时间
	public static final int DYNAMIC_SENT_INTERVAL = 60;
	// 是否为调试版本
	public static final boolean DEBUG = true;
	// 日志 TAG
	public static final String TAG = "zt4and";
	
	/**
	 * Each WEBVIEW_URL_* constant is a relative path, paired with the WEBVIEW_TITLE_* constant
	 * declared right after it.
	 */
	public static final String WEBVIEW_URL_YHHD = "adv/yhhd.html";
	public static final String WEBVIEW_TITLE_YHHD = "优惠活动";
	
	public static final String WEBVIEW_URL_TCJS = "adv/cgtc.html";
	public static final String WEBVIEW_TITLE_TCJS = "套餐介绍";
	
	public static final String WEBVIEW_URL_ZYZHTC = "adv/zyzhtc.html";
	public static final String WEBVIEW_TITLE_ZYZHTC = "自由组合套餐";

	/**
	 * Unlike the advert pages above, this path has no .html suffix.
	 */
	public static final String WEBVIEW_URL_PUK = "search/pukSelect";
	public static final String WEBVIEW_TITLE_PUK = "PUK查询";
	
	public static final String WEBVIEW_TITLE_DOWNZQ = "下载中期通";
	
	// SQLiteDatabase 名称
	public static final String SQLITE_DB_NAME = "ZT4Android";
	// SQLiteDatabase 版本号
	public static final int SQLITE_DB_VERSION = 1;
	// Intent 请求 handler 所用变量
	public static final int HomeToLogin = 10;
	/**
	 * These request codes run from 10 to 21 and are all distinct. Keep any new code distinct too,
	 * so that results coming back to a screen can be told apart.
	 */
	public static final int ServiceToLogin = 11;
	public static final int RechargeHintToMain = 12;
	public static final int RechargeToRechargeHint = 13;
	public static final int OptPacToOptPackDetail = 14;
	public static final int OptPackDetailToOptPac = 15;
	public static final int ManyouToManyouDetail = 16;
	public static final int ManyouDetailDetailToManyou = 17;
	public static final int ChangTuToChangTuDetail = 18;
	public static final int ChangTuDetailToChangTu = 19;
	public static final int ChangePswSuccess = 20;
	public static final int ChangePsw = 21;
	//我来找合约 
	public static final String WS_SALE_NET = "sale/subsUser/toSubsUserPage?netacctId=";

	// **************************
	// WS
	// ********************************

	// 用户登录
	public static final String WS_USER_LOGIN = "login";
	//版本更新
	public static final String WS_UPDATE_VERSION = "app/versionMassege";
	// 查询信息-区域相关
	public static final String WS_AREA = "searchArea/initArea";
	// 查询信息-属性相关
	public static final String WS_ATTRI_QUERY = "search/acctProvinceCitySelect";
	// 开通服务-主套餐相关-查询现有主套餐列表
	public static final String WS_MAIN_PRODUCT_QUERY = "products/mainProductSearch";
	// 开通服务-主套餐相关-主推荐办理
	public static final String WS_MAIN_PRODUCT_SUBMIT = "products/mainProductChange";
	// 开通服务-定制组合套餐相关-查询现有套餐列表
	public static final String WS_ASSORT_QUERY = "products/selectFreedomSetMealList";
	// 开通服务-定制组合套餐相关-定制办理
	public static final String WS_ASSORT_SUBMIT = "products/orderFreedomSetMeal";
	// 余额查询
	public static final String WS_BALANCE_QUERY = "products/selectBalance";
	// 开通服务-充值相关-余额卡充值
	public static final String WS_RECHARGE = "pay/ykcRecharge";
	// 开通服务-充值相关-余额卡密码校验
	public static final String WS_RECHARGE_CHECK = "pay/ykcRechargeCheck";
	// 开通或退订查询服务
	public static final String WS_OPTIONAlPACK_QUERY = "products/productsListAll";
	// 开通或退订提交服务
	public static final String WS_OPTIONAlPACK_ORDER = "products/orderOrCountermandProduct";
	// 离网复机
	public static final String WS_LOSSHANGI_SUBMIT = "search/stateChange";// 提交
	/**
	 * Each service below comes as a query path and a submit path under the same prefix.
	 */
	public static final String WS_LOSSHANG_QUERY = "search/statusChgType";// 查询
	//资费转换
	public static final String WS_CONVERSION_QUERY = "resources/resSourceConvertSearch";// 查询
	public static final String WS_CONVERSION_SUBMIT = "resources/resSourceConvertExecute";// 提交
	//用量详单
	// 语音详单
	public static final String WS_DETAIL_VOICE = "search/voiceUDRSearchByCycle";
	// 短信彩信详单
	public static final String WS_DETAIL_SMS = "search/smsUDRSearchByCycle";
	// 上网详单
	public static final String WS_DETAIL_GPS = "search/netDataUDRSearchByCycle";
	// 增值业务详单
	public static final String WS_DETAIL_VALUE_ADDED_SERVICE = "search/valueAddedServiceUDRSearchByCycle";
	//用户意见反馈
	public static final String WS_USER_FEEDBACK = "complain";
	//用户密码修改
	public static final String WS_USER_CHANGE_PASSWORD = "password/upPassword";
	//畅途套餐
	public static final String WS_CHANG_TU_QUERY = "products/iDDListAll";
	public static final String WS_CHANG_TU_SUBMIT = "products/iDDProductChange";
	//满游套餐
	public static final String WS_MAN_YOU_QURRY = "products/roamingListAll";
	public static final String WS_MAN_YOU_SUBMIT = "products/roamingProductChange";
	// 固定值
	// ****************************************************************
		public static final String SERVICE_TYPE_WEBVIEW = "webview";
		public static final String SERVICE_TYPE_ACTIVITY = "activity";
		/**
		 * These are the key names in a service response. Read the status key, then compare its
		 * value against the WS_RSP_STATUS_* strings below; they are strings, so compare with
		 * equals, not as numbers.
		 */
		public static final String WS_RSP_CODE = "status";
		public static final String WS_RSP_RESULT = "result";
		public static final String WS_RSP_MSG = "msg";
		/**
		 * "2" marks a success with an empty result and "1" a plain success. A caller has to check
		 * both to treat every success case.
		 */
		public static final String WS_RSP_STATUS_SUCCESS_NULL = "2";//返回为空
		public static final String WS_RSP_STATUS_SUCCESS = "1";
		public static final String WS_RSP_STATUS_PROVIDER_SIGN_SUCCESS = "0";
	public static final String MODE = "00";
	// 正则表达式
	public static final String EXP_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	/**
	 * The number must be exactly 11 digits and start with 1. For example, "12345678901" passes and
	 * "22345678901" fails.
	 */
	public static final String EXP_PHONE_NUM = "^[1][0-9]{10}$";
	/**
	 * This is a negated class that matches any single non-digit. Used with replaceAll(EXP_NUM,
	 * ""), it turns "138-0000 12" into "138000012".
	 */
	public static final String EXP_NUM = "[^0-9]";
	/**
	 * Unlike EXP_PHONE_NUM, any first digit is accepted here.
	 */
	public static final String EXP_NUM_11 = "^\\d{11}$";
	

	// 预设的日期、月份格式
	public static final String DEF_DATE_FMT = "yyyy年MM月dd日";
	/**
	 * DEF_MONTH_FMT_N gives six digits with no separator: a four-digit year followed by a
	 * zero-padded month.
	 */
	public static final String DEF_MONTH_FMT = "yyyy年MM月";
	public static final String DEF_MONTH_FMT_N = "yyyyMM";

	// The App version name and code of the current system.
	public static String SYS_APP_VERSION_NAME = "";
	/**
	 * Neither field is final, so any code can overwrite it. Code that reads them without assigning
	 * them first gets "" and 0.
	 */
	public static int SYS_APP_VERSION_CODE = 0;

	/**
	 * The three subtype codes 2.1, 2.2 and 2.3 begin with "2", the UNICOM_USER value. A
	 * startsWith("2") test therefore matches all four Unicom values, while an equals test matches
	 * only one.
	 */
	public class UserType {
		public static final String COMMON_USER = "common";
		public static final String SEARCH_USER = "search";
		public static final String UNICOM_USER = "2";// 联通号码
		public static final String UNICOM_USER_PICK = "2.1";// 提卡用户
		public static final String UNICOM_USER_TRANSACT = "2.2";// 合约用户
		public static final String UNICOM_USER_CHARGE= "2.3";// 充值用户
	}

}
