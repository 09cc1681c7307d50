/*
 * Builds web-service requests and turns their JSON replies into domain objects for the app's
 * screens. Request methods put the user's phone number and other fields into RequestParams, many
 * of them 3DES-encrypted through Java3DESUtil, and pass them to WSClient.getJson with a
 * BaseResponseHandler. Each returns the RequestHandle, or null when building the request threw
 * inside a try block. Parsing methods are static helpers called on the reply JSON, and most of
 * them catch every exception, print it, and return null or whatever they had built so far.
 * getAssortList also records two values in the static assort fields so that other code can read
 * them later.
 */
package com.valvalio.zt4and.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.valvalio.zt4and.domain.Attribute;
import com.valvalio.zt4and.domain.LossHangState;
import com.valvalio.zt4and.domain.MainProduct;
import com.valvalio.zt4and.domain.OptionalPackGroup;
import com.valvalio.zt4and.domain.Province;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class ResourceWS {
	/**
	 * Passed only by getVersion; every other request here uses the getJson overload that takes no
	 * timeout.
	 */
	private static final int TIMEOUT = 5000;
	/**
	 * These two fields are null until getAssortList runs, and each call to it overwrites them with
	 * values from the reply it parsed.
	 */
	public static String assort_main_pro_id;
	public static String assort_main_pro_type;

	/**
	 * The logged-in user's phone number is sent without calling encryptThreeDESECB, while the
	 * month is encrypted first; any exception is printed and the method returns null.
	 */
	public static RequestHandle getDetail(Context mContext, String url,
			String month, final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", UserManager.getInstance().getUserInfo()
					.getTelPhone());
			params.put("cycle", Java3DESUtil.encryptThreeDESECB(month));

			requestHandle = WSClient.getJson(mContext, url, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Maps each day key of result.dayIndex to its int value, e.g. {"3":0,"4":12} gives 3→0 and
	 * 4→12. Returns null when result is missing or when result.count is missing or not above 0.
	 * Returns an empty array when count is positive but dayIndex is absent. A non-numeric day key
	 * stops the loop and keeps only the entries read before it.
	 */
	public static SparseArray<Integer> getDetailIndex(JSONObject jsonObject) {
		SparseArray<Integer> index = null;
		try {
			JSONObject result = jsonObject.getJSONObject("result");
			int count = result.optInt("count", 0);
			if (count > 0) {
				index = new SparseArray<Integer>();
				JSONObject dayIndex = result.optJSONObject("dayIndex");

				if (dayIndex != null) {
					Iterator<String> iter = dayIndex.keys();
					while (iter.hasNext()) {
						String day = iter.next();
						int _index = dayIndex.optInt(day, 0);
						index.put(Integer.parseInt(day), _index);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
	
	
	/**
	 * Converts each element of result.rows into an instance of clazz through JsonUtils.toJavaBean,
	 * keeping row order. Returns null when result is missing, when count is not positive, or when
	 * rows is absent. If one row fails to convert, the list holds only the rows converted before
	 * it.
	 */
	public static List<Object> getDetailList(Class clazz, JSONObject jsonObject) {
		List<Object> datas = null;
		try {
			JSONObject jo = jsonObject.getJSONObject("result");
			int count = jo.optInt("count", 0);

			if (count > 0) {
				JSONArray jsonArray = jo.optJSONArray("rows");
				if(jsonArray != null){
					datas = new LinkedList<Object>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = (JSONObject) jsonArray.get(i);
						Object beanObject = JsonUtils.toJavaBean(clazz, object);
						datas.add(beanObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	/**
	 * The endpoint path is fixed here, and the only parameter is the user's phone number.
	 */
	public static RequestHandle getOptionalPack(Context mContext,
			final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", UserManager.getInstance().getUserInfo()
					.getTelPhone());

			requestHandle = WSClient.getJson(mContext,
					"products/productsListAll", params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}
	
	/**
	 * Same request shape as getOptionalPack, but sent to a url the caller supplies.
	 */
	public static RequestHandle getGuoJi(Context mContext, String url,
			final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", UserManager.getInstance().getUserInfo()
					.getTelPhone());

			requestHandle = WSClient.getJson(mContext, url, params,
					callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Both the number being recharged and the card password are encrypted; here the phone number
	 * is an argument, not the logged-in user's number.
	 */
	public static RequestHandle getRechargeCheck(Context mContext, String url,
			String phoneNum, String cardPwd,
			final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", Java3DESUtil.encryptThreeDESECB(phoneNum));
			params.put("password", Java3DESUtil.encryptThreeDESECB(cardPwd));

			requestHandle = WSClient.getJson(mContext, url, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Sends a prepared payload, such as the string built by getRechargeMapList, encrypted under
	 * the ykcRechargeQreMapList key.
	 */
	public static RequestHandle getRecharge(Context mContext, String url,
			String ykcRechargeQreMapList, final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("ykcRechargeQreMapList", Java3DESUtil
					.encryptThreeDESECB(ykcRechargeQreMapList));

			requestHandle = WSClient.getJson(mContext, url, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Reads result.CrdValue_show and gives an empty string when the field is missing.
	 * Precondition: result must be present, because optJSONObject returns null otherwise and
	 * nothing here handles that.
	 */
	public static String getCrdValueShow(JSONObject jsonObject) {
		JSONObject object = jsonObject.optJSONObject("result");
		String crdValueShow = object.optString("CrdValue_show", "");
		return crdValueShow;
	}

	/**
	 * Same lookup for result.balance, with the same requirement that result exists.
	 */
	public static String getBalance(JSONObject jsonObject) {
		JSONObject object = jsonObject.optJSONObject("result");
		String balance = object.optString("balance", "");
		return balance;
	}

	/**
	 * Adds telPhone to the caller's own object, then wraps that object as the only element of a
	 * new array. For example, an object holding id "7" with phone "x" becomes the text of a
	 * one-element array that holds both id and telPhone. Returns null if put throws.
	 */
	public static String getRechargeMapList(String temPhone, JSONObject object) {
		String rechargeMapList = null;
		try {
			JSONArray jsonArray = new JSONArray();

			/* 封装手机号 */
			object.put("telPhone", temPhone);

			rechargeMapList = jsonArray.put(object).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rechargeMapList;
	}
	
	/**
	 * Flattens productGroupList into one list in which each OptionalPackGroup is followed by its
	 * products converted to clazz. For example, groups of 2 and 1 products give [group1, p, p,
	 * group2, p], five entries, so readers must tell headers from products by type. Returns null
	 * when productGroupList is missing. A group lacking groupId, groupName or groupProductList
	 * stops parsing, and that group is not added.
	 */
	public static List<Object> getOptionalPackList(Class clazz, JSONObject jsonObject) {
		List<Object> datasList = null;
		try {
			JSONArray groups = jsonObject.getJSONArray("productGroupList");
			if(groups != null){
				datasList = new ArrayList<Object>();
				for(int j = 0; j < groups.length(); j++){
					JSONObject groupJson = groups.getJSONObject(j);
					OptionalPackGroup group = new OptionalPackGroup();
					group.setGroupId(groupJson.getString("groupId"));
					group.setGroupName(groupJson.getString("groupName"));
					JSONArray products = groupJson.getJSONArray("groupProductList");
					datasList.add(group);
					if(products != null){
						for (int i = 0; i < products.length(); i++) {
							JSONObject object = (JSONObject) products.get(i);
							Object beanObject = JsonUtils.toJavaBean(clazz, object);
							datasList.add(beanObject);
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datasList;
	}

	/**
	 * Sends the selected packages as the JSON text of jsonArray, encrypted under reqPeremList,
	 * together with the user's phone number.
	 */
	public static RequestHandle submitOpt(Context mContext, String url,
			JSONArray jsonArray, final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", UserManager.getInstance().getUserInfo()
					.getTelPhone());
			params.put("reqPeremList", Java3DESUtil.encryptThreeDESECB(jsonArray
					.toString()));
			requestHandle = WSClient.getJson(mContext, url, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}
	
	/**
	 * Converts the whole reply object into clazz, not a nested field of it; returns null if the
	 * conversion throws.
	 */
	public static Object getDetail(Class clazz, JSONObject jsonObject) {
		Object instance = null;
		try {
			instance = JsonUtils.toJavaBean(clazz, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}
	
	/**
	 * Converts groupKey.productList into clazz instances. It never returns null: when the key or
	 * the array is missing, or a conversion fails, the list is empty or only partly filled.
	 */
	public static List<Object> getGuoJi(Class clazz, JSONObject jsonObject,String groupKey) {
		List<Object> datas = new ArrayList<Object>();
		try {
			JSONObject jo = jsonObject.getJSONObject(groupKey);
			String groupId = jo.optString("groupId");
			String groupName = jo.optString("groupName");
			JSONArray jsonArray = jo.getJSONArray("productList");
			
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Object beanObject = JsonUtils.toJavaBean(clazz, object);
				datas.add(beanObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Both the target phone number and the payment amount are encrypted before the query is sent.
	 */
	public static RequestHandle getFlowNum(Context mContext, String url,
			String pay, String telPhone, final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", Java3DESUtil.encryptThreeDESECB(telPhone));
			params.put("payFee", Java3DESUtil.encryptThreeDESECB(pay));

			requestHandle = WSClient.getJson(mContext, url, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}
	
	/**
	 * 查询主产品
	 */
	public static RequestHandle getMainProducts(Context mContext,
			final BaseResponseHandler callback) {
		// There is no try block here, so an exception raised while building the parameters reaches
		// the caller instead of producing null.
		RequestHandle requestHandle = null;
		RequestParams params = new RequestParams();
		params.put("telPhone", UserManager.getInstance().getUserInfo()
				.getTelPhone());
		requestHandle = WSClient.getJson(mContext,
				"products/mainProductSearch", params, callback);
		return requestHandle;
	}
	
	/**
	 * Keys each product by its array position, 0 to length−1, so the result reads like a list.
	 * Missing fields fall back to an empty string for contractTag and the two product ids, and to
	 * the placeholder "未知" for the rest; the source key for the next month's product is spelled
	 * nextMonthProductID. An element that is not an object leaves jo null, and the exception that
	 * follows propagates.
	 */
	public static SparseArray<MainProduct> parseMainProducts(JSONArray ja) throws Exception{
		SparseArray<MainProduct> map = new SparseArray<MainProduct>();
		for(int index = 0; index < ja.length(); index++){
			MainProduct product = new MainProduct();
			JSONObject jo = ja.optJSONObject(index);
			product.contractTag = jo.optString("contractTag", "");
			product.productId = jo.optString("productId", "");
			product.nextMonthProductId = jo.optString("nextMonthProductID", "");
			product.productName = jo.optString("productName", "未知");
			product.monthConsume = jo.optString("monthConsume", "未知");
			product.productDesc = jo.optString("productDesc", "未知");
			product.provinceCode = jo.optString("provinceCode", "未知");
			product.cityCode = jo.optString("cityCode", "未知");
			product.activeTime = jo.optString("activeTime", "未知");
			product.inactiveTime = jo.optString("inactiveTime", "未知");
			map.put(index, product);
		}
		return map;
	}
	
	
	/**
	 * Serializes the map as one JSON object and wraps it in brackets to form a one-element array,
	 * e.g. a map of productId to "5" becomes [{"productId":"5"}], which is then encrypted. There
	 * is no try block here, so errors reach the caller.
	 */
	public static RequestHandle submitMainProducts(Context mContext,Map data,
			final BaseResponseHandler callback){
		RequestHandle requestHandle = null;
		RequestParams params = new RequestParams();
		params.put("telPhone", UserManager.getInstance().getUserInfo()
				.getTelPhone());
		JSONObject jo = new JSONObject(data);
		params.put("subsProductJson", Java3DESUtil.encryptThreeDESECB("["
				+ jo.toString() + "]"));
		requestHandle = WSClient.getJson(mContext,
				"products/mainProductChange", params, callback);

		return requestHandle;
	}
	
	/**
	 * Looks up the province and city of the account for any phone number the caller passes,
	 * encrypting it first.
	 */
	public static RequestHandle getAttribute(Context mContext,String phonenum,
			final BaseResponseHandler callback){
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", Java3DESUtil.encryptThreeDESECB(phonenum));

			requestHandle = WSClient.getJson(mContext,
					"search/acctProvinceCitySelect", params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Returns at most one Attribute, built from result.cityCode and result.cityName. The list
	 * stays empty when result or either field is missing, because the Attribute is added only
	 * after both setters run.
	 */
	public static List<Attribute> getAttribute_data(JSONObject jsonObject) {
		List<Attribute> datas = new ArrayList<Attribute>();
		try {
			JSONObject jo = jsonObject.getJSONObject("result");
			Attribute attribute = new Attribute();
			if (jo != null) {
				attribute.setCity_code(jo.getString("cityCode"));
				attribute.setCity_name(jo.getString("cityName"));
				datas.add(attribute);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * There is no try block here, so failures while building the parameters reach the caller.
	 */
	public static RequestHandle getLossHangState(Context mContext,
			final BaseResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("telPhone", UserManager.getInstance().getUserInfo()
				.getTelPhone());
		return WSClient.getJson(mContext, "search/statusChgType", params,
				callback);
	}

	/**
	 * Copies serviceStatus and statusChgType from the top level of the reply, not from a result
	 * object, and defaults each to an empty string; the passed object is filled in place.
	 */
	public static void parseLossHangJson(LossHangState lossHangState,
			JSONObject jsonObject) {
		lossHangState.setServiceStatus(jsonObject.optString("serviceStatus", ""));
		lossHangState.setStatusChgType(jsonObject.optString("statusChgType", ""));
	}

	/**
	 * Unlike getLossHangState, building this request is wrapped in a try block, so a failure
	 * returns null instead of throwing.
	 */
	public static RequestHandle submitLosshang(Context mContext, String flag,
			final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", UserManager.getInstance().getUserInfo()
					.getTelPhone());
			params.put("flag", Java3DESUtil.encryptThreeDESECB(flag));

			requestHandle = WSClient.getJson(mContext, "search/stateChange",
					params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Shares its name with the parser getBalance(JSONObject), but this overload only sends the
	 * request.
	 */
	public static RequestHandle getBalance(Context mContext,
			final BaseResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("telPhone", UserManager.getInstance().getUserInfo()
				.getTelPhone());
		return WSClient.getJson(mContext, "products/selectBalance", params,
				callback);
	}

	public static RequestHandle getAssortData(Context mContext,
			final BaseResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("telPhone", UserManager.getInstance().getUserInfo()
				.getTelPhone());
		return WSClient.getJson(mContext,
				"products/selectFreedomSetMealList", params, callback);
	}

	/**
	 * 每个分组解析为以groupId为键、产品列表为值的Map
	 */
	public static List<Object> getAssortList(Class clazz, JSONObject jsonObject) {
		List<Object> datasList = null;
		try {
			// The static fields are set before the groups are read, so they change even if later
			// parsing fails; optString gives an empty string when either key is missing.
			JSONObject mealJson = jsonObject.getJSONObject("freedomSetMealVo");
			assort_main_pro_id = mealJson.optString("freedomSetMeal_id");
			assort_main_pro_type = mealJson.optString("freedomSetMeal_productType");
			System.out.println(assort_main_pro_id + "    " + assort_main_pro_type);
			JSONArray groups = mealJson.getJSONArray("productGroupList");
			if(groups != null){
				datasList = new ArrayList<Object>();
				for(int j = 0; j < groups.length(); j++){
					JSONObject groupJson = groups.getJSONObject(j);
					OptionalPackGroup group = new OptionalPackGroup();
					group.setGroupId(groupJson.getString("groupId"));
					group.setGroupName(groupJson.getString("groupName"));
					JSONArray products = groupJson.getJSONArray("groupProductList");
					// Each group becomes its own single-entry map, e.g. group "g1" with two
					// products yields {g1=[p1, p2]}, and the list holds one such map per group in
					// array order. A group without groupProductList throws before its map is
					// added.
					List<Object> dataBranch = new ArrayList<Object>();
					HashMap<String, Object> resDetail = new HashMap<String, Object>();
					if(products != null){
						for (int i = 0; i < products.length(); i++) {
							JSONObject object = (JSONObject) products.get(i);
							Object beanObject = JsonUtils.toJavaBean(clazz, object);
							dataBranch.add(beanObject);
						}
					}
					resDetail.put(group.getGroupId(), dataBranch);
					datasList.add(resDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datasList;
	}

	/**
	 * Walks freedomSetMealVo.orderProtactedVo.orderProtactedList and converts each entry to clazz.
	 * If any level is missing the list stays empty, and a failed conversion keeps only the entries
	 * before it.
	 */
	public static List<Object> getOderedList(Class clazz, JSONObject jsonObject) {
		List<Object> datas = new ArrayList<Object>();
		try {
			JSONArray jsonArray = jsonObject.getJSONObject("freedomSetMealVo")
					.getJSONObject("orderProtactedVo")
					.getJSONArray("orderProtactedList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.get(i);
					Object beanObject = JsonUtils.toJavaBean(clazz, object);
					datas.add(beanObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Same conversion for the top-level stallVo array; it always returns a list, which may be
	 * empty.
	 */
	public static List<Object> getAssortLevel(Class clazz, JSONObject jsonObject) {
		List<Object> datas = new ArrayList<Object>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("stallVo");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.get(i);
					Object beanObject = JsonUtils.toJavaBean(clazz, object);
					datas.add(beanObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Builds the same request as submitOpt: the user's phone number plus the encrypted array text
	 * under reqPeremList, sent to the caller's url.
	 */
	public static RequestHandle submitAssort(Context mContext, String url,
			JSONArray jsonArray, final BaseResponseHandler callback) {
		RequestHandle requestHandle = null;
		try {
			RequestParams params = new RequestParams();
			params.put("telPhone", UserManager.getInstance().getUserInfo()
					.getTelPhone());
			params.put("reqPeremList", Java3DESUtil.encryptThreeDESECB(jsonArray
					.toString()));
			requestHandle = WSClient.getJson(mContext, url, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestHandle;
	}

	/**
	 * Passes null as the parameters, so no phone number is sent with this request.
	 */
	public static RequestHandle getProvince(FragmentActivity mContext,
			final BaseResponseHandler callback) {
		return WSClient.getJson(mContext, "searchArea/initArea", null, callback);
	}

	/**
	 * Reads area as text and parses it again as an array, then keys each province by its name.
	 * Only the first key that the province's cityList iterator yields is kept as the city code. A
	 * province with an empty cityList is left out, and a repeated name overwrites the earlier
	 * entry. A missing cityList or a malformed area ends parsing and returns the provinces read so
	 * far.
	 */
	public static Map<String, Province> provinceMap(JSONObject jsonObject) {
		Map<String, Province> map = new HashMap<String, Province>();
		try {
			String area = jsonObject.getString("area");
			JSONArray array = new JSONArray(area);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String provinceName = object
						.optString("provinceName", "");
				String provinceCode = object
						.optString("provinceCode", ""), cityCode = "";
				JSONObject cityListObj = object
						.getJSONObject("cityList");
				if (cityListObj != null) {
					Iterator<String> iterator = cityListObj.keys();
					if (iterator.hasNext()) {
						cityCode = iterator.next();
						Province province = new Province(provinceName,
								provinceCode, cityCode);
						map.put(provinceName, province);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * The only request here that is given TIMEOUT, and it sends no parameters.
	 */
	public static RequestHandle getVersion(Context mContext, String url,
			BaseResponseHandler responseHandler) {
		return WSClient
				.getJson(mContext, url, TIMEOUT, null, responseHandler);
	}
}
