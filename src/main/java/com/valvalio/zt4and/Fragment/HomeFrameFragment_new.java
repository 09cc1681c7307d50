/*
 * Hosts the app's main screen: a top bar with login and city controls, and a bottom menu that
 * switches between five fragment tabs through FragmentTabManager. onCreate binds the views,
 * registers the tabs and then wires the bottom menu. Every menu click only selects a tab by tag,
 * and the manager's tab-change callback repaints the menu icons through changeNavUI. The city
 * control opens a dialog at the top of the screen that lists fifteen choices. Picking one writes
 * its name into the city text and closes the dialog, which is kept in a field so the dialog's
 * listeners can dismiss it.
 */
package com.valvalio.zt4and.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.ViewUtils;

public class HomeFrameFragment_new extends FragmentActivity implements View.OnClickListener{
	/**
	 * Tab tags. The same strings serve as the tab indicators, as the keys the menu listeners
	 * select, and as the values changeNavUI compares against.
	 */
	public static final String TAG_HOME = "Home";
	public static final String TAG_SERVICE = "Service";
	public static final String TAG_CUS_SERVICE = "custom_service";
	public static final String TAG_PACK = "pack";
	public static final String TAG_SETTING = "Setting";
	private RelativeLayout naviHome, naviOther;
	private LinearLayout loginLayout,packLayout,cus_serviceLayout,moreLayout,serviceLayout,cityLayout;//导航按钮、登录按钮和城市选择按钮
	private ImageView loginImage,packImageView,cus_serviceImageView,moreImageView,homeImageView,serviceImageView;//导航图片和登录图片
	private TabHost tabHost;
	private FragmentTabManager fragmentTabManager;
	private TextView city;
	/**
	 * Replaced by each showCityPopWindow call. The dialog's listeners read this field at click
	 * time, so they act on the most recently shown dialog.
	 */
	private Dialog dialog;
	
	/**
	 * View ids of the fifteen city entries in zt_activity_city. showCityPopWindow walks them in
	 * order to mark the current city and attach a click handler to each.
	 */
	int[] ids={R.id.city1,R.id.city2,R.id.city3,R.id.city4,R.id.city5,
			   R.id.city6,R.id.city7,R.id.city8,R.id.city9,R.id.city10,
			   R.id.city11,R.id.city12,R.id.city13,R.id.city14,R.id.city15};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_fragment_home_frame_new);
		naviHome = (RelativeLayout) findViewById(R.id.navi_home);
		naviOther = (RelativeLayout) findViewById(R.id.navi_other);

		loginImage = (ImageView) findViewById(R.id.home_navi_login_img);
		loginLayout = (LinearLayout) findViewById(R.id.home_navi_login_layout);
		loginImage.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		ViewUtils.addViewTouchAlpha(loginLayout, loginImage);
		ViewUtils.addViewTouchAlpha(loginImage, loginImage);
		
		cityLayout = (LinearLayout)findViewById(R.id.home_navi_city_layout);
		cityLayout.setOnClickListener(this);
		city = (TextView) findViewById(R.id.home_navi_city_text); 
		
		// Must run before initMenuClickListener and before any tab change, because both use the
		// menu views it looks up.
		initUIElements();

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		// Menu icons follow the selected tab through this callback, whether the change came from a
		// menu click or from a setCurrentTabByTag call in code.
		fragmentTabManager = new FragmentTabManager(this, tabHost, R.id.main_realtabcontent, new FragmentTabManager.OnTabChangedListener() {

					@Override
					public void onTabChanged(String tag) {
						changeNavUI(tag);
					}
				});
		
		/*
		 * 添加五个标签页，第二个参数为该页内容所在的Fragment类
		 */
		fragmentTabManager.addTab(tabHost.newTabSpec(TAG_PACK).setIndicator(TAG_PACK), PackFragment.class, null);
		fragmentTabManager.addTab(tabHost.newTabSpec(TAG_SERVICE).setIndicator(TAG_SERVICE), ServiceFragment.class, null);
		fragmentTabManager.addTab(tabHost.newTabSpec(TAG_HOME).setIndicator(TAG_HOME), HomeFragment.class, null);
		fragmentTabManager.addTab(tabHost.newTabSpec(TAG_CUS_SERVICE).setIndicator(TAG_CUS_SERVICE), Custom_ServiceFragment.class, null);
		fragmentTabManager.addTab(tabHost.newTabSpec(TAG_SETTING).setIndicator(TAG_SETTING), SettingFragment.class, null);

		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tabTag"));
		}
		
		
		// Home is selected last, after any saved tag, so it is the tab shown when onCreate
		// returns.
		tabHost.setCurrentTabByTag(TAG_HOME);

		initMenuClickListener();
	}
	
	
	private void initUIElements() {
		packLayout = (LinearLayout) findViewById(R.id.main_tab_shop_layout);
		serviceLayout = (LinearLayout) findViewById(R.id.main_tab_business_layout);
		cus_serviceLayout = (LinearLayout) findViewById(R.id.main_tab_service_layout);
		moreLayout = (LinearLayout) findViewById(R.id.main_tab_more_layout);

		packImageView = (ImageView) findViewById(R.id.main_tab_shop_imageview);
		serviceImageView = (ImageView) findViewById(R.id.main_tab_business_imageview);
		cus_serviceImageView = (ImageView) findViewById(R.id.main_tab_service_imageview);
		moreImageView = (ImageView) findViewById(R.id.main_tab_more_imageview);
		homeImageView = (ImageView) findViewById(R.id.main_tab_center_imageview);
	}
	
	/**
	 * Resets every menu icon to its unpressed drawable and removes the backgrounds of the four
	 * side layouts. The home entry has only an image, so it has no background to clear.
	 */
	private void clearMenuUIStatus() {
		homeImageView.setImageResource(R.drawable.zt_menu_home);
		packImageView.setImageResource(R.drawable.zt_menu_taocan);
		packLayout.setBackgroundResource(0);
		serviceImageView.setImageResource(R.drawable.zt_menu_service);
		serviceLayout.setBackgroundResource(0);
		cus_serviceImageView.setImageResource(R.drawable.zt_menu_kefu);
		cus_serviceLayout.setBackgroundResource(0);
		moreImageView.setImageResource(R.drawable.zt_menu_more);
		moreLayout.setBackgroundResource(0);
	}
	
	/**
	 * Clears all icons first, then presses only the icon that matches tag; an unknown tag leaves
	 * all five unpressed. For example, TAG_SETTING lights the more icon, because the Setting tab
	 * is reached from moreLayout.
	 */
	private void changeNavUI(String tag) {
		clearMenuUIStatus();
		 //设置选中标签显示的图片
		if (TAG_HOME.equals(tag)) {
			homeImageView.setImageResource(R.drawable.zt_menu_home_press);
		} else if (TAG_SERVICE.equals(tag)) {
			serviceImageView.setImageResource(R.drawable.zt_menu_service_press);
		} else if (TAG_CUS_SERVICE.equals(tag)) {
			cus_serviceImageView.setImageResource(R.drawable.zt_menu_kefu_press);
		} else if (TAG_SETTING.equals(tag)) {
			moreImageView.setImageResource(R.drawable.zt_menu_more_press);
		} else if (TAG_PACK.equals(tag)) {
			packImageView.setImageResource(R.drawable.zt_menu_taocan_press);
		}
	}
	
	/*
	 * 下面是设定底部的导航菜单的监听
	 */
	private void initMenuClickListener() {
		// Home is selected through its image, while the other four tabs are selected through their
		// enclosing layouts.
		homeImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(TAG_HOME);
			}
		});

		packLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(TAG_PACK);
			}
		});

		serviceLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(TAG_SERVICE);
			}
		});

		cus_serviceLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(TAG_CUS_SERVICE);
			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(TAG_SETTING);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The login image and its layout share one branch. Tapping either opens LoginActivity when
		// no user id is stored, and otherwise shows the already-logged-in toast.
		switch (v.getId()) {
		case R.id.home_navi_login_img:
		case R.id.home_navi_login_layout:
			UserManager userManager = UserManager.getInstance();
			if (userManager.getCurrentUserId() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				CommToast.showInfo(this,getResources().getString(R.string.home_has_login));
			}
			break;
		case R.id.home_navi_city_layout:
			showCityPopWindow(cityLayout);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a new dialog on each call. The parent argument is not read; the dialog is placed by
	 * its window gravity instead.
	 */
	private void showCityPopWindow(LinearLayout parent){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.zt_activity_city, null,
				false);
		for(int i = 0; i < ids.length; i++){
			final CheckedTextView textView=(CheckedTextView)vPopWindow.findViewById(ids[i]);
			// Each entry's text has its first character dropped before it is compared with the
			// current city, so the city name is the label minus that character.
			if(city.getText().equals(textView.getText().toString().substring(1))){
				// The background depends on the name's length: a name longer than two characters
				// gets zt_city_selected, and a shorter one gets zt_city_selected2. For example, a
				// four-character label strips to three characters and takes the first drawable.
				if(city.getText().length()>2){
					textView.setBackgroundResource(R.drawable.zt_city_selected);
				}else{
					textView.setBackgroundResource(R.drawable.zt_city_selected2);
				}
			}
			
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckedTextView tv = (CheckedTextView)v;
					// Applies the same stripping and length rule as the preselection above, so the
					// highlight shown on a click matches the one shown when the dialog is
					// reopened.
					String txt = tv.getText().toString().substring(1);
					if(txt.length()>2){
						tv.setBackgroundResource(R.drawable.zt_city_selected);
					}else{
						tv.setBackgroundResource(R.drawable.zt_city_selected2);
					}
					city.setText(txt);
					// The isShowing check keeps a repeated tap from dismissing a dialog that is
					// already gone.
					if (dialog.isShowing()) {
						dialog.dismiss();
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
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(vPopWindow);
		Window window = dialog.getWindow();  
		// Full width, content height, pinned to the top and animated top to bottom, so the list
		// drops down over the screen.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.TOP);  //设置位置。  
		window.setWindowAnimations(R.style.popuStyle_toptoBottom); //设置动画  
		dialog.show();
	}
}
