/*
 * Hosts the main screen's frame: a top navigation bar with login and city controls, and a bottom
 * radio group whose five buttons swap child fragments in one container. Child fragments are
 * created lazily, added once under a fixed tag, and afterwards only shown or hidden; hideTag
 * remembers which one is visible so the next switch can hide it. The city control fetches a
 * province list from the web service and opens a top-anchored dialog of fifteen city cells;
 * picking one updates the label and stores the matching province through UserManager. A touch
 * listener on the second tab button diverts logged-out users to login.
 */
package com.valvalio.zt4and.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.common.CommNavigation;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.domain.Province;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面fragment
 */
public class HomeFrameFragment extends Fragment implements View.OnClickListener {

	/**
	 * The tags double as lookup keys in the child fragment manager, so each tab must use a
	 * distinct one.
	 */
	public static final String TAG_HOME = "Home";

	public static final String TAG_PACK = "pack";

	public static final String TAG_SERVICE = "Service";

	public static final String TAG_CUS_SERVICE = "custom_service";

	public static final String TAG_SETTING = "Setting";

	/**
	 * Tag of the child fragment currently shown, null until the first switch; switchFragment reads
	 * it to hide the old fragment and then overwrites it.
	 */
	private String hideTag;

	/**
	 * Child instances are cached in these fields, created on the first click of their tab (home in
	 * onViewCreated) and reused on later switches.
	 */
	private HomeFragment homeFragment;

	private ServiceFragment serviceFragment;

	private PackFragment packFragment;

	private Custom_ServiceFragment custom_serviceFragment;

	private SettingFragment settingFragment;

	private LinearLayout loginLayout, cityLayout;

	private ImageView loginImage;

	private RelativeLayout naviHome, naviOther;

	private TextView city;

	private Dialog dialog;

	private RadioGroup rg_home_tab_menu;

	// 声明一个Fragment管理器──作用：用于Fragment的添加，显示，隐藏
	private FragmentManager mFragmentManager;

	// 声明一个Fragment事务──作用：用于记录下次执行事务的具体操作，提交的事务──作用：实现本次要执行的事务操作
	private FragmentTransaction mFragmentTransaction;

	public String getHideTag() {
		return hideTag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zt_fragment_home_frame, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 对象的声明
		naviHome = (RelativeLayout) view.findViewById(R.id.navi_home);
		naviOther = (RelativeLayout) view.findViewById(R.id.navi_other);
		loginImage = (ImageView) view.findViewById(R.id.home_navi_login_img);
		loginLayout = (LinearLayout) view
				.findViewById(R.id.home_navi_login_layout);
		loginImage.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		ViewUtils.addViewTouchAlpha(loginLayout, loginImage);
		ViewUtils.addViewTouchAlpha(loginImage, loginImage);

		cityLayout = (LinearLayout) view
				.findViewById(R.id.home_navi_city_layout);
		cityLayout.setOnClickListener(this);
		city = (TextView) view.findViewById(R.id.home_navi_city_text);
		Province province;
		// The label keeps its layout text unless the stored province has a non-empty name.
		if (!"".equals((province = UserManager.getProvince(getActivity()))
				.getProvinceName())) {
			city.setText(province.getProvinceName());
		}

		rg_home_tab_menu = (RadioGroup) view.findViewById(R.id.bottom_menu)
				.findViewById(R.id.rg_tab_menu);
		RadioButton rbtn0 = (RadioButton) rg_home_tab_menu.getChildAt(0);
		RadioButton rbtn1 = (RadioButton) rg_home_tab_menu.getChildAt(1);
		RadioButton rbtn2 = (RadioButton) rg_home_tab_menu.getChildAt(2);
		RadioButton rbtn3 = (RadioButton) rg_home_tab_menu.getChildAt(3);
		RadioButton rbtn4 = (RadioButton) rg_home_tab_menu.getChildAt(4);

		// 设置中间的按钮被选中
		rbtn2.setChecked(true);
		// On ACTION_DOWN for a logged-out user the listener returns true, so the button's own
		// touch handling never sees the press and the tab is not selected; the login screen opens
		// instead. Logged-in users get false and normal click handling.
		rbtn1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					UserManager userManager = UserManager.getInstance();
					if (userManager.getCurrentUserId() == null) {
						// 消耗掉事件
						res = true;
						// 未登陆，直接转向登陆页面
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
					} else {
						res = false;
					}
					break;
				default:
					break;
				}
				return res;
			}
		});
		rbtn0.setOnClickListener(this);
		rbtn1.setOnClickListener(this);
		rbtn2.setOnClickListener(this);
		rbtn3.setOnClickListener(this);
		rbtn4.setOnClickListener(this);

		// If a fragment tagged Home already exists in the child manager, switchFragment shows that
		// one and this new instance is not added.
		homeFragment = new HomeFragment();
		switchFragment(homeFragment, TAG_HOME);

	}

	/**
	 * In one transaction, adds the fragment under its tag the first time or shows the existing one
	 * otherwise. It then hides the fragment recorded in hideTag unless that is the same tag. For
	 * example, on Home, clicking the settings tab adds or shows Setting, hides Home, and sets
	 * hideTag to Setting.
	 */
	private void switchFragment(Fragment fragment, String tag) {
		// 获取Fragment管理器
		mFragmentManager = getChildFragmentManager();
		// 获取Fragment事务
		mFragmentTransaction = mFragmentManager.beginTransaction();

		// 获取指定的tag的Fragment-不为空，表示该Fragment被添加过
		Fragment tagFragment = mFragmentManager.findFragmentByTag(tag);

		// 如果为空表示该Fragment没有添加过，调用add方法；否则，调用show方法
		if (tagFragment == null) {
			mFragmentTransaction.add(R.id.fl_tab_menu, fragment, tag);
		} else {
			// hasLogin is called only when an already-added settings fragment is re-shown; its
			// first display goes through add instead.
			if (tag.equals(TAG_SETTING))
				settingFragment.hasLogin();
			mFragmentTransaction.show(tagFragment);
			CommToast.dismiss();
		}

		// 获取被隐藏的Fragment-注意：findFragmentByTag()方法不一定总之上面的add方法执行成功之后就能获取指定tag的值。因此，进行判空处理。
		tagFragment = mFragmentManager.findFragmentByTag(hideTag);
		// 如果不为空，调用隐藏方法；否则，就不调用
		if (tagFragment != null) {
			// 如果要显示-隐藏的的Fragment的tag值和指定的当前Fragment值相同，表示跳转到当前的rbtn，则不执行这个隐藏操作；反之执行。
			if (!tag.equals(hideTag)) {
				mFragmentTransaction.hide(tagFragment);
			}
		}

		// Recorded before commit so the next switch hides this fragment.
		hideTag = tag;
		// 提交事务
		mFragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		// The login image and layout share one branch; logged-in users only get a toast.
		switch (v.getId()) {
		case R.id.home_navi_login_layout:
		case R.id.home_navi_login_img:
			// 判断用户是否已经登陆
			UserManager userManager = UserManager.getInstance();
			String userId = userManager.getCurrentUserId();
			if (userId == null) {
				// 如果用户没有登陆，直接转向登陆页面
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// 转向登陆界面，登陆完毕返回该页面
				startActivity(intent);
			} else {
				// 如果用户已经登陆，提示用户已经登陆
				CommToast.showInfo(getActivity(),
						getResources().getString(R.string.home_has_login));
			}
			break;
		case R.id.home_navi_city_layout:
			loadProvince();
			break;
		// Each tab branch lazily creates its fragment and switches to it. The home bar is shown
		// only for the home tab; the other tabs show the other bar and set a title.
		case R.id.rbtn_one:
			if (packFragment == null) {
				packFragment = new PackFragment();
			}
			switchFragment(packFragment, TAG_PACK);

			ViewUtils.show(naviOther);
			ViewUtils.hide(naviHome);
			CommNavigation.setTitle(getActivity(), R.string.navi_pack);
			break;
		case R.id.rbtn_two:
			if (serviceFragment == null) {
				serviceFragment = new ServiceFragment();
			}
			switchFragment(serviceFragment, TAG_SERVICE);

			ViewUtils.show(naviOther);
			ViewUtils.hide(naviHome);
			CommNavigation.setTitle(getActivity(), R.string.navi_service);
			break;
		case R.id.rbtn_three:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			switchFragment(homeFragment, TAG_HOME);

			ViewUtils.show(naviHome);
			ViewUtils.hide(naviOther);
			break;
		case R.id.rbtn_four:
			if (custom_serviceFragment == null) {
				custom_serviceFragment = new Custom_ServiceFragment();
			}
			switchFragment(custom_serviceFragment, TAG_CUS_SERVICE);
			ViewUtils.show(naviOther);
			ViewUtils.hide(naviHome);
			CommNavigation.setTitle(getActivity(), R.string.navi_cus_service);
			break;
		case R.id.rbtn_five:
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
			}
			switchFragment(settingFragment, TAG_SETTING);

			ViewUtils.show(naviOther);
			ViewUtils.hide(naviHome);
			CommNavigation.setTitle(getActivity(), R.string.navi_setting);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an asynchronous province request, and the handler runs when it answers. Status "1"
	 * parses the map and opens the city dialog, and "2" shows a no-data toast. Any other status
	 * does nothing, while a JSONException, such as a missing status field, shows the
	 * request-failed toast. A failed request also shows the request-failed toast.
	 */
	public void loadProvince() {
		BaseResponseHandler reHandler = new BaseResponseHandler(getActivity(),
				null, true) {
			@Override
			public void onSuccess(int statusCode, JSONObject data) {
				Log.i("cifco", "province response : " + data);
				// 请求成功，判断是否是正确的返回数据
				try {
					if (data.getString("status").equals("1")) {
						Map<String, Province> provinceMap = ResourceWS
								.provinceMap(data);
						// 根据返回的解析的数据显示城市列表
						showCityPopWindow(provinceMap);
					} else if (data.getString("status").equals("2")) {
						// 查询无数据
						CommToast.showInfo(getActivity(),
								R.string.detail_result_null);
					}
				} catch (JSONException e) {
					// 解析数据失败
					CommToast.showInfo(getActivity(),
							getString(R.string.request_faile));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// 请求失败，弹出错误信息
				CommToast.showInfo(getActivity(),
						getString(R.string.request_faile));
			}

		};
		ResourceWS.getProvince(getActivity(), reHandler);
	}

	/*
	 * 弹出城市列表
	 */
	private void showCityPopWindow(final Map<String, Province> provinceMap) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.zt_activity_city, null,
				false);

		// 监听控件
		for (int i = 0; i < ids.length; i++) {
			// Each cell's text is compared from its second character on against the current label,
			// so the first character is not part of the name; a 4-character cell text yields a
			// 3-character name.
			CheckedTextView textView = (CheckedTextView) vPopWindow
					.findViewById(ids[i]);
			if (city.getText().equals(
					textView.getText().toString().substring(1))) {
				// A matched name longer than two characters gets zt_city_selected; a name of two
				// or fewer gets zt_city_selected2. The same rule is applied on click below.
				if (city.getText().length() > 2) {
					textView.setBackgroundResource(R.drawable.zt_city_selected);
				} else {
					textView.setBackgroundResource(R.drawable.zt_city_selected2);
				}
			}
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckedTextView tv = (CheckedTextView) v;
					String txt = tv.getText().toString().substring(1);
					if (txt.length() > 2) {
						tv.setBackgroundResource(R.drawable.zt_city_selected);
					} else {
						tv.setBackgroundResource(R.drawable.zt_city_selected2);
					}
					city.setText(txt);
					// dialog is read when the click happens, after it has been assigned and shown
					// further down in this method.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Set<String> keys = provinceMap.keySet();
					Iterator<String> iterator = keys.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// Keys are matched by containment, not equality, so setProvince runs once
						// for every key that contains the chosen name.
						if (key.contains(txt)) {
							Province province = provinceMap.get(key);
							String provinceCode = province.getProvinceCode();
							String cityCode = province.getCityCode();
							UserManager.setProvince(getActivity(), txt,
									province);
						}
					}
				}

			});
		}

		ImageView imageView = (ImageView) vPopWindow.findViewById(R.id.close);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		// Created after the listeners above, which reach it through the field at click time; each
		// call builds a new dialog and overwrites the field.
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(vPopWindow);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.TOP);
		window.setWindowAnimations(R.style.popuStyle_toptoBottom);
		dialog.show();

	}

	/**
	 * Fifteen cell ids of the city layout, looped over in showCityPopWindow; each must be a
	 * CheckedTextView whose text has at least one character, since substring(1) is taken.
	 */
	int[] ids = new int[] { R.id.city1, R.id.city2, R.id.city3,
			R.id.city4, R.id.city5, R.id.city6, R.id.city7, R.id.city8,
			R.id.city9, R.id.city10, R.id.city11, R.id.city12, R.id.city13,
			R.id.city14, R.id.city15 };
}
