/*
 * Builds the package-assortment screen: onCreate asks ResourceWS for assortment data, and the
 * reply is split into four product lists by type key before initView wires the tab bar, the list
 * view and the submit button. Each tab installs its own adapter and item-click listener on the one
 * shared ListView. Single-choice tabs keep the chosen index in the curitem_* fields, where -1
 * means none, and the multi-choice tab keeps its picks in the static states map. Every selection
 * change calls getStr, which totals the prices, shows the monthly sum and picks the matching
 * consumption level. Submit checks the balance first, then asks for confirmation, then posts the
 * selection built by java2json; onDestroy resets the static selection state that outlives each
 * instance.
 */
package com.valvalio.zt4and.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.domain.AssortLevel;
import com.valvalio.zt4and.domain.AssortParams;
import com.valvalio.zt4and.domain.Assortment;
import com.valvalio.zt4and.utils.JsonUtils;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_Assort_addvalued;
import com.valvalio.zt4and.view_adapter.MyAdapter_Assort_gps;
import com.valvalio.zt4and.view_adapter.MyAdapter_Assort_sms;
import com.valvalio.zt4and.view_adapter.MyAdapter_Assort_yuyin;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the tab bar (onCheckedChanged) and for the submit button
 * (onClick).
 */
public class AssortmentActivity extends CommActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup nav_bar;
	private RadioButton rbtn_yuyin, rbtn_gps, rbtn_sms, rbtn_addedvalued;
	private ListView lv_list;
	private LinearLayout layout_lv_hint;
	private TextView tv_hint_title;
	// 提示区
	private TextView tv_des_detail, tv_des_fees, tv_monthly_com;
	private AutoBgButton btn_submit;

	/**
	 * Each of these adapters is rebuilt whenever its tab is checked, so only the one attached to
	 * lv_list at the moment is live.
	 */
	private MyAdapter_Assort_yuyin adpter_yuyin;
	private MyAdapter_Assort_gps adpter_gps;
	private MyAdapter_Assort_sms adpter_sms;
	private MyAdapter_Assort_addvalued adpter_addvalued;

	/**
	 * Raw groups from the server: each element is a map keyed by a product type code, holding that
	 * type's list of Assortment items.
	 */
	private List<Object> listData = new ArrayList<Object>();
	private List<Assortment> list_yuyin = new ArrayList<Assortment>();
	private List<Assortment> list_gps = new ArrayList<Assortment>();
	private List<Assortment> list_sms = new ArrayList<Assortment>();
	private List<Assortment> list_addedvalue = new ArrayList<Assortment>();
	// 已定制的套餐列表
	private List<Object> list_orded = new ArrayList<Object>();
	// 消费分档
	private List<Object> list_levels = new ArrayList<Object>();

	// 当前选中的套餐
	public static int curitem_yuyin = 0;
	/**
	 * An index into list_sms or list_gps, or -1 when nothing is picked; getStr and java2json
	 * branch on -1 to leave that product out.
	 */
	public static int curitem_sms = -1;
	public static int curitem_gps = -1;
	// 已定制的简单套餐
	private static int order_pos_yuyin = -1;
	/**
	 * These hold the index of the item already ordered, or -1. initLevels fills them, and they are
	 * passed to the adapters so the existing order can be marked.
	 */
	private static int order_pos_sms = -1;
	private static int order_pos_gps = -1;

	private String assort_main_pro_id;
	private String assort_main_pro_type;

	/**
	 * Keyed by index into list_addedvalue. states records what the user picked in this screen and
	 * is read by getStr and java2json. selects holds the initial marks given to the add-on
	 * adapter, which initLevels sets for items already ordered.
	 */
	public static HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> selects = new HashMap<Integer, Boolean>();
	/**
	 * Set only by getlevel, which is reached through getStr. It stays 0 until a level matches, and
	 * submitData compares the balance against it.
	 */
	private int sumFees = 0;
	private MyHandler myHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_assortment);
		// Views are wired only after the data reply arrives, because initView reads the lists that
		// the reply fills.
		getInitData();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_assort);
		tv_des_detail = (TextView) findViewById(R.id.tv_desc_cont);
		tv_des_fees = (TextView) findViewById(R.id.tv_fees_cont);
		tv_hint_title = (TextView) findViewById(R.id.tv_lv_title_hint);
		tv_monthly_com = (TextView) findViewById(R.id.tv_month_consum);
		layout_lv_hint = (LinearLayout) findViewById(R.id.layout_hint_title);
		btn_submit = (AutoBgButton) findViewById(R.id.btn_sub_assort);
		btn_submit.setOnClickListener(this);
		nav_bar = (RadioGroup) findViewById(R.id.nav_bar);
		rbtn_yuyin = (RadioButton) findViewById(R.id.assort_yuyin);
		rbtn_gps = (RadioButton) findViewById(R.id.assort_gps);
		rbtn_sms = (RadioButton) findViewById(R.id.assort_sms);
		rbtn_addedvalued = (RadioButton) findViewById(R.id.assort_addvalued);
		nav_bar.setOnCheckedChangeListener(this);
		// 初始化增值业务数据集合
		for (int i = 0; i < list_addedvalue.size(); i++) {
			states.put(i, false);
			selects.put(i, false);
		}
		// initLevels must run before initData so that order_pos_yuyin is already set when the
		// first adapter is built.
		initLevels();
		initData(list_yuyin, getString(R.string.assort_null_yuyin));
		// 初始化文字
		getStr();
	}

	private void getInitData() {
		ResourceWS.getAssortData(this, new BaseResponseHandler(getContext(),
				R.string.assort_query_loading, true) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// The status "1" marks success. Any other value shows the server message, or a
					// generic text when that message is blank.
					if (response.getString("status").equals("1")) {
						listData = ResourceWS.getAssortList(Assortment.class,
								response);
						assort_main_pro_id = ResourceWS.assort_main_pro_id;
						assort_main_pro_type = ResourceWS.assort_main_pro_type;
						list_levels = ResourceWS.getAssortLevel(
								AssortLevel.class, response);
						list_orded = ResourceWS.getOderedList(
								Assortment.class, response);
						// Each group map is checked against the four type keys in order, and only
						// the first key found is used. A type that never appears keeps its empty
						// initial list.
						if (listData != null) {
							for (int i = 0; i < listData.size(); i++) {
								HashMap<String, Object> hap = (HashMap<String, Object>) listData
										.get(i);
								if (hap.keySet().contains("10012")) {
									list_yuyin = (List<Assortment>) hap
											.get("10012");
								} else if (hap.keySet().contains("10013")) {
									list_gps = (List<Assortment>) hap
											.get("10013");
								} else if (hap.keySet().contains("10014")) {
									list_sms = (List<Assortment>) hap
											.get("10014");
								} else if (hap.keySet().contains("10015")) {
									list_addedvalue = (List<Assortment>) hap
											.get(("10015"));
								}
							}
							// The lists and the ordered items are all assigned by now, which
							// initView and initLevels depend on.
							initView();
						} else {
							ViewUtils.failDialog_f(AssortmentActivity.this,
									getString(R.string.assort_null));
						}
					} else {
						if (StringB.isBlank(response
								.getString("msg"))) {
							ViewUtils.failDialog_f(AssortmentActivity.this,
									getString(R.string.assort_null));
						} else {
							ViewUtils.failDialog_f(
									AssortmentActivity.this,
									response.getString("msg"));
						}
					}
				} catch (JSONException e) {
					// A reply missing "status" or "msg" ends here with the service-error dialog.
					ViewUtils.failDialog_f(AssortmentActivity.this,
							getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ViewUtils.failDialog_f(AssortmentActivity.this,
						getString(R.string.network_issuse));
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs replaces both the adapter and the click listener on the same ListView, so
		// taps always act on the tab now shown.
		switch (checkedId) {
		case R.id.assort_yuyin:
			initData(list_yuyin, getString(R.string.assort_null_yuyin));
			break;
		case R.id.assort_sms:
			if (list_sms != null) {
				layout_lv_hint.setVisibility(View.GONE);
				adpter_sms = new MyAdapter_Assort_sms(getContext(), list_sms,
						order_pos_sms);
				lv_list.setAdapter(adpter_sms);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap toggles the tapped row and clears every other row. Example: with
						// row 2 selected, tapping 2 leaves none selected (curitem_sms = -1), and
						// tapping 0 selects 0 and clears 2.
						for (int i = 0; i < list_sms.size(); i++) {
							if (i == position
									&& MyAdapter_Assort_sms.getIsSelected()
											.get(i)) {
								MyAdapter_Assort_sms.getIsSelected().put(i,
										false);
								curitem_sms = -1;
							} else if (i == position
									&& !MyAdapter_Assort_sms.getIsSelected()
											.get(i)) {
								MyAdapter_Assort_sms.getIsSelected().put(i,
										true);
								curitem_sms = position;
							} else {
								MyAdapter_Assort_sms.getIsSelected().put(i,
										false);
							}
						}
						// 更新文字
						getStr();
						adpter_sms.notifyDataSetChanged();

					}
				});
			} else {
				layout_lv_hint.setVisibility(View.VISIBLE);
				tv_hint_title.setText(getString(R.string.assort_null_sms));

			}
			break;
		case R.id.assort_gps:
			if (list_gps != null) {
				layout_lv_hint.setVisibility(View.GONE);
				adpter_gps = new MyAdapter_Assort_gps(getContext(), list_gps,
						order_pos_gps);
				lv_list.setAdapter(adpter_gps);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This uses the same toggle rule as the sms tab, with curitem_gps as the
						// chosen index or -1.
						for (int i = 0; i < list_gps.size(); i++) {
							if (i == position
									&& MyAdapter_Assort_gps.getIsSelected()
											.get(i)) {
								MyAdapter_Assort_gps.getIsSelected().put(i,
										false);
								curitem_gps = -1;
							} else if (i == position
									&& !MyAdapter_Assort_gps.getIsSelected()
											.get(i)) {
								MyAdapter_Assort_gps.getIsSelected().put(i,
										true);
								curitem_gps = position;
							} else {
								MyAdapter_Assort_gps.getIsSelected().put(i,
										false);
							}
						}
						// 更新文字
						getStr();
						adpter_gps.notifyDataSetChanged();
					}
				});
			} else {
				layout_lv_hint.setVisibility(View.VISIBLE);
				tv_hint_title.setText(getString(R.string.assort_null_gps));
			}
			break;
		case R.id.assort_addvalued:
			if (list_addedvalue != null) {
				layout_lv_hint.setVisibility(View.GONE);
				adpter_addvalued = new MyAdapter_Assort_addvalued(getContext(),
						list_addedvalue, selects);
				lv_list.setAdapter(adpter_addvalued);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Several rows can be picked here: only the tapped row flips and the
						// others stay as they are. states mirrors the flip so that getStr and
						// java2json see it.
						for (int i = 0; i < list_addedvalue.size(); i++) {
							if (i == position
									&& MyAdapter_Assort_addvalued
											.getIsSelected().get(i)) {
								MyAdapter_Assort_addvalued.getIsSelected().put(
										i, false);
								states.put(i, false);
							} else if (i == position
									&& !MyAdapter_Assort_addvalued
											.getIsSelected().get(i)) {
								MyAdapter_Assort_addvalued
										.getIsSelected()
										.put(i, true);
								states.put(i, true);
							}
						}
						adpter_addvalued.notifyDataSetChanged();
						// 更新文字
						getStr();
					}
				});
			} else {
				layout_lv_hint.setVisibility(View.VISIBLE);
				tv_hint_title.setText(getString(R.string.assort_null_addedvalued));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param list
	 * @param hint
	 */
	private void initData(List<Assortment> list, String hint) {
		// When the list is absent, the hint area with the given text is shown instead of an
		// adapter.
		if (list != null) {
			layout_lv_hint.setVisibility(View.GONE);
			adpter_yuyin = new MyAdapter_Assort_yuyin(getContext(), list,
					order_pos_yuyin);
			lv_list.setAdapter(adpter_yuyin);
			lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This is single choice without deselect: all rows are cleared, then the
					// tapped one is set, so curitem_yuyin always holds a valid index (it starts at
					// 0).
					for (Integer key : MyAdapter_Assort_yuyin.states.keySet()) {
						MyAdapter_Assort_yuyin.states.put(key, false);
					}
					MyAdapter_Assort_yuyin.states.put(position, true);
					curitem_yuyin = position;
					// 刷新list
					adpter_yuyin.notifyDataSetChanged();
					// 更新文字
					getStr();
				}
			});
		} else {
			layout_lv_hint.setVisibility(View.VISIBLE);
			tv_hint_title.setText(hint);
		}
	}

	/**
	 * 动态改变文字的转换
	 */
	private void getStr() {
		// With no voice product there is nothing to choose, so there is no text to show.
		if (list_yuyin.isEmpty()) {
			return;
		}
		// 增值包信息
		String addedNames = "";
		int fees = 0;
		if (list_addedvalue != null) {
			for (int i = 0; i < list_addedvalue.size(); i++) {
				if (states.get(i)) {
					addedNames = addedNames + ","
							+ list_addedvalue.get(i).getProductName();
					// Prices arrive as strings and are parsed here; a non-numeric price throws
					// NumberFormatException.
					fees += Integer.valueOf(list_addedvalue.get(i).getPrice());
				}
			}
		}

		// The four branches cover every sms/gps combination. An unpicked product passes 0 as its
		// count and adds no price. Example: a yuyin price of 3800, sms 1000, no gps and an add-on
		// of 500 give sum_fee 5300, so the monthly text shows 53.
		if (curitem_sms != -1 && curitem_gps != -1) {
			tv_des_detail.setText(getString(R.string.assort_detail1,
					list_yuyin.get(curitem_yuyin).getResNum(),
					list_sms.get(curitem_sms).getResNum(),
					list_gps.get(curitem_gps).getResNum(), addedNames));
			int sum_fee = Integer.valueOf(list_yuyin.get(curitem_yuyin).getPrice())
					+ Integer.valueOf(list_sms.get(curitem_sms).getPrice())
					+ Integer.valueOf(list_gps.get(curitem_gps).getPrice())
					+ fees;
			tv_monthly_com.setText(getString(R.string.assort_monthly_consumption,
							sum_fee / 100));
			// This shows the consumption level that covers the sum, divided by 100 the same way as
			// the monthly figure.
			tv_des_fees.setText(getString(R.string.assort_detail2,
					(getlevel(sum_fee)) / 100));
		} else if (curitem_sms != -1 && curitem_gps == -1) {
			tv_des_detail.setText(getString(R.string.assort_detail1,
					list_yuyin.get(curitem_yuyin).getResNum(),
					list_sms.get(curitem_sms).getResNum(), 0, addedNames));
			int sum_fee = Integer.valueOf(list_yuyin.get(curitem_yuyin).getPrice())
					+ Integer.valueOf(list_sms.get(curitem_sms).getPrice())
					+ fees;
			tv_monthly_com.setText(getString(R.string.assort_monthly_consumption,
							sum_fee / 100));
			tv_des_fees.setText(getString(R.string.assort_detail2,
					(getlevel(sum_fee)) / 100));
		} else if (curitem_sms == -1 && curitem_gps != -1) {
			tv_des_detail.setText(getString(R.string.assort_detail1,
					list_yuyin.get(curitem_yuyin).getResNum(), 0,
					list_gps.get(curitem_gps).getResNum(), addedNames));
			int sum_fee = Integer.valueOf(list_yuyin.get(curitem_yuyin).getPrice())
					+ Integer.valueOf(list_gps.get(curitem_gps).getPrice())
					+ fees;
			tv_monthly_com.setText(getString(
					R.string.assort_monthly_consumption, sum_fee / 100));
			tv_des_fees.setText(getString(R.string.assort_detail2,
					(getlevel(sum_fee)) / 100));

		} else if (curitem_sms == -1 && curitem_gps == -1) {
			tv_des_detail.setText(getString(R.string.assort_detail1,
					list_yuyin.get(curitem_yuyin).getResNum(), 0, 0, addedNames));
			int sum_fee = Integer.valueOf(list_yuyin.get(curitem_yuyin)
					.getPrice()) + fees;
			tv_monthly_com.setText(getString(R.string.assort_monthly_consumption,
							sum_fee / 100));
			tv_des_fees.setText(getString(R.string.assort_detail2,
					(getlevel(sum_fee)) / 100));
		}
	}

	/**
	 * 选择消费分档
	 * 
	 * @param sum_fee
	 * @return
	 */
	private int getlevel(int sum_fee) {
		// Returns the first level whose value is at least sum_fee, in list order, and stores it in
		// sumFees. Example: levels 5000, 8000 and 12000 with a sum of 5300 return 8000. With no
		// match it returns 0 and leaves sumFees unchanged.
		if (list_levels != null) {
			for (int i = 0; i < list_levels.size(); i++) {
				AssortLevel level = (AssortLevel) list_levels.get(i);
				if (Integer.valueOf(level.getVal()) >= sum_fee) {
					sumFees = Integer.valueOf(level.getVal());
					return sumFees;
				}
			}
		}
		return 0;
	}

	/**
	 * 查询余额后提交
	 */
	private void submitData() {
		// The balance is fetched before anything is sent; the actual order goes out only from the
		// confirmation dialog.
		ResourceWS.getBalance(this, new BaseResponseHandler(getContext(),
				R.string.assort_balance_query_loading, true) {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					System.out.println("====yu  e ==>>>  " + response);
					if (response.getString("status").equals("1")) {
						String str_balance = response
								.optString("accountBalance");
						// Thousands separators are removed before parsing, e.g. "1,234.50" becomes
						// "1234.50".
						if (str_balance.contains(",")) {
							str_balance = str_balance.replace(",", "");
						}
						double balance = Double.parseDouble(str_balance);
						System.out.println("   banlace====>>>>" + balance);
						// sumFees / 100 is integer division, so a level of 8050 is compared as 80.
						if (balance < sumFees / 100) {
							CommAlertDialog.showInfoDialog(
									AssortmentActivity.this,
									getString(R.string.assort_balance_less,
											sumFees / 100, balance), null,
									false, null);
						} else {
							// The confirmation text repeats the monthly figure already shown, and
							// its confirm button triggers submitJsonData.
							showhintDialog(
									getContext(),
									getString(R.string.assort_submit_suc_hint_title),
									getString(R.string.assort_submit_suc_hint,
											tv_monthly_com.getText().toString()));
						}
					} else {
						if (StringB
								.isBlank(response
										.getString("msg"))) {
							ViewUtils.failDialog_f(AssortmentActivity.this,
									getString(R.string.assort_balance_failure));
						} else {
							ViewUtils
									.failDialog_f(
											AssortmentActivity.this,
											response.getString("msg"));
						}
					}
				} catch (Exception e) {
					ViewUtils.failDialog(AssortmentActivity.this,
							getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 提交数据给后台
	 * 
	 * @param json
	 */
	private void submitJsonData(JSONArray json) {
		// Posts the array to the order endpoint. On success, closing the info dialog finishes the
		// activity.
		ResourceWS.submitAssort(this, "products/orderFreedomSetMeal", json,
				new BaseResponseHandler(getContext(),
						R.string.assort_submit_loading, true) {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							System.out.println("  biangeng   === " + response);
							if (response.getString("status")
									.equals("1")) {
								CommAlertDialog.showInfoDialog(getContext(),
										getString(R.string.assort_submit_suc),
										null, false,
										new OnDialogClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});
							} else {
								if (StringB.isBlank(response
										.getString("msg"))) {
									ViewUtils
											.failDialog(
													AssortmentActivity.this,
													getString(R.string.assort_submit_failure));
								} else {
									ViewUtils.failDialog(
											AssortmentActivity.this,
											response.getString("msg"));
								}
							}
						} catch (Exception e) {
							ViewUtils.failDialog(AssortmentActivity.this,
									getString(R.string.service_issuse));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * java对象按照后台约定的格式转换成json格式
	 * 
	 * @return
	 */
	private JSONArray java2json() {
		// The array order is: main product, the yuyin pick, sms and gps if chosen, then each
		// add-on with states true in index order. Any exception makes this return null.
		ArrayList<AssortParams> paramsList = new ArrayList<AssortParams>();
		try {
			// 主产品
			AssortParams params_main = new AssortParams();
			params_main.setProductId(assort_main_pro_id);
			params_main.setProductType(assort_main_pro_type);
			paramsList.add(params_main);
			// 套餐
			// 语音
			AssortParams params_yuyin = new AssortParams();
			params_yuyin
					.setProductId(list_yuyin.get(curitem_yuyin).getProductId());
			params_yuyin.setProductType(list_yuyin.get(curitem_yuyin)
					.getProductType());
			paramsList.add(params_yuyin);
			// 短信
			if (curitem_sms != -1) {
				AssortParams params_sms = new AssortParams();
				params_sms.setProductId(list_sms.get(curitem_sms)
						.getProductId());
				params_sms.setProductType(list_sms.get(curitem_sms)
						.getProductType());
				paramsList.add(params_sms);
			}
			// GPRS
			if (curitem_gps != -1) {
				AssortParams params_gps = new AssortParams();
				params_gps.setProductId(list_gps.get(curitem_gps)
						.getProductId());
				params_gps.setProductType(list_gps.get(curitem_gps)
						.getProductType());
				paramsList.add(params_gps);
			}

			// 增值业务
			for (int i = 0; i < states.size(); i++) {
				if (states.get(i)) {
					AssortParams params_added = new AssortParams();
					params_added.setProductId(list_addedvalue.get(i)
							.getProductId());
					params_added.setProductType(list_addedvalue.get(i)
							.getProductType());
					paramsList.add(params_added);
				}
			}

			return JsonUtils.toJSONArray(paramsList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub_assort:
			submitData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These fields are static and shared across instances, so they are reset here; the next
		// screen then starts at yuyin 0 with nothing else picked or ordered.
		curitem_yuyin = 0;
		curitem_sms = -1;
		curitem_gps = -1;
		order_pos_gps = -1;
		order_pos_sms = -1;
		order_pos_yuyin = -1;
		// Only keys that already exist in states are reset, and selects gets the same indices.
		for (int i = 0; i < states.size(); i++) {
			states.put(i, false);
			selects.put(i, false);
		}
	}

	/**
	 * 初始化高亮选项
	 */
	private void initLevels() {
		// Ordered items are matched to list indexes by type code and product id; with duplicates
		// the last match wins. Add-ons mark selects rather than states, so they are not counted in
		// getStr until tapped.
		if (list_orded != null) {
			for (int i = 0; i < list_orded.size(); i++) {
				Assortment assortment = (Assortment) list_orded.get(i);
				if (assortment.getProductType().equals("10012")) {
					for (int j = 0; j < list_yuyin.size(); j++) {
						if (assortment.getProductId().equals(
								list_yuyin.get(j).getProductId())) {
							order_pos_yuyin = j;
						}
					}
				} else if (assortment.getProductType().equals("10013")) {
					for (int j = 0; j < list_gps.size(); j++) {
						if (assortment.getProductId().equals(
								list_gps.get(j).getProductId())) {
							order_pos_gps = j;

						}
					}
				} else if (assortment.getProductType().equals("10014")) {
					for (int j = 0; j < list_sms.size(); j++) {
						if (assortment.getProductId().equals(
								list_sms.get(j).getProductId())) {
							order_pos_sms = j;

						}
					}
				} else if (assortment.getProductType().equals("10015")) {
					for (int j = 0; j < list_addedvalue.size(); j++) {
						if (assortment.getProductId().equals(
								list_addedvalue.get(j).getProductId())) {
							selects.put(j, true);
						}
					}
				}
			}
		}
	}

	/**
	 * 自定义dialog
	 * 
	 * @param context
	 * @param title
	 * @param con
	 */
	private void showhintDialog(Context context, String title, String con) {
		// Inflates a custom title and content layout into a confirm dialog. Only the right-hand
		// button builds the JSON and submits it.
		View assort_submit_hint = LayoutInflater.from(context).inflate(
				R.layout.zt_assort_submit_hint, null);
		TextView tv_hint_title = (TextView) assort_submit_hint
				.findViewById(R.id.tv_hint_title);
		TextView tv_hint_con = (TextView) assort_submit_hint
				.findViewById(R.id.tv_hint_content);
		tv_hint_title.setText(title);
		tv_hint_con.setText(con);
		CommAlertDialog.showConfirmDialog(context, assort_submit_hint, null,
				null, false, new OnDialogClickListener() {
					@Override
					public void onRightClick(View v) {
						submitJsonData(java2json());
					}
				});
	}

	/**
	 * Holds the activity through a WeakReference so a queued message does not keep it alive; any
	 * message finishes the activity if it still exists.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<AssortmentActivity> activity;

		public MyHandler(AssortmentActivity activity) {
			this.activity = new WeakReference<AssortmentActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AssortmentActivity _this = activity.get();
			if (_this != null) {
				_this.finish();
			}
		}
	}
}
