/*
 * Filters the stored list of service items by the text typed into the search box and opens the
 * service the user taps. Each text change runs doSearch, which rebuilds list_str with the names
 * that contain the trimmed query and shows them, or shows a no-result hint instead. A tap maps the
 * shown name back to the items in search_list by exact name. It then checks login and a bound
 * phone before ToDetail opens a web view, a feedback screen or an activity, chosen by the item's
 * operation type. search_list is taken once in onCreate and is shared by both steps.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.zt4and.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.ServiceItem;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;

import java.util.ArrayList;
import java.util.List;

/*
 * search_result show and go detail_activity
 */
public class SearchActivity extends CommActivity {

	private EditText ed_tv;
	private ListView lv_result;
	private Button btn_cancel;
	/**
	 * All service items from the user manager; ToDetail receives indexes into this list.
	 */
	private List<ServiceItem> search_list;
	/**
	 * Names shown in the list, in search_list order; the adapter is built on this same list, so
	 * row positions index into it.
	 */
	private List<String> list_str = new ArrayList<String>();
	private TextView tv_search_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_search_result);
		ed_tv = (EditText) findViewById(R.id.tv_search);
		lv_result = (ListView) findViewById(R.id.lv_search_result);
		btn_cancel = (Button) findViewById(R.id.bt_cancel);
		tv_search_title = (TextView) findViewById(R.id.tv_search_result_title);
		tv_search_title.setVisibility(View.GONE);
		search_list = UserManager.getInstance().getSearchItems();//all searchItems
		ed_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Text made only of whitespace counts as empty, so typing spaces hides the hint
				// and does not run a search.
				if (TextUtils.isEmpty(ed_tv.getText().toString().trim())) {
					tv_search_title.setVisibility(View.GONE);
				} else {//there are some words
					doSearch();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				

			}
		});
        //设定ListView的点击事件
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("null")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Row positions index list_str, not search_list, so the tapped name is matched by
				// equality. Every item with that name is handled in turn, and ToDetail gets its
				// index in search_list.
				for (int i=0; i < search_list.size(); i++) {
					
					if (list_str.get(position).equals(search_list.get(i).getServName())) {
						//判断该项是否需要登录
						if (search_list.get(i).getNeedLogin().equals("yes")) {
							//判断当前用户是否已经登录
							if (UserManager.getInstance().getCurrentUserId() == null) {
								// With no logged-in user, the login screen opens for a result and
								// the loop stops, so no service opens on this tap.
								Intent intent = new Intent(SearchActivity.this,
										LoginActivity.class);
								startActivityForResult(intent, C.HomeToLogin);
								return;
							} else {
								//if this search_item needs a bound telephone, check it first
								if (search_list.get(i).getNeedBoundtel().equals("yes")) {
									//判断当前用户是否已经绑定电话号码,未绑定，弹出提示框
									if (StringB.isBlank(Java3DESUtil.decryptThreeDESECB(UserManager.getInstance().getUserInfo().getTelPhone()))) {
										CommAlertDialog.showInfoDialog(SearchActivity.this, getString(R.string.email_operation), null,
												true, null);
									} else {//绑定已经绑定则直接进入
										ToDetail(i);
									}
								
								}else {//no need to bind a telephone, go to detail directly
									ToDetail(i);
								
								}
							}

						}else {//如果不需要登录，则跳转到详情页
							ToDetail(i);
						}
					}
				}
			}
		});
	}

	/**
	 * Matching is a plain case-sensitive substring test against the trimmed query, e.g. " pay "
	 * becomes "pay" and matches the name "mobile payment".
	 */
	private void doSearch() {
		// Cleared first so that each search starts from no names rather than adding to the
		// previous result.
		list_str.clear();
		tv_search_title.setVisibility(View.GONE);//when once searching ,then the tvName is gone
		for (int i = 0; i < search_list.size(); i++) {
			if (search_list.get(i).getServName()
					.contains(ed_tv.getText().toString().trim())) {
				list_str.add(search_list.get(i).getServName());
			}
		}
		if (list_str.size() > 0) {
			lv_result.setAdapter(new ArrayAdapter(SearchActivity.this,
					R.layout.zt_search_result_item, R.id.keyName, list_str));
		} else {
			// the shown adapter holds list_str, now empty: take its rows away
			lv_result.setAdapter(null);
			tv_search_title.setVisibility(View.VISIBLE);
			tv_search_title.setText(this.getResources().getString(R.string.search_none_hint));
		}
	}


	// 跳转
	private void ToDetail(int position) {
		ServiceItem homeItem = search_list.get(position);
		// Only the "webview" and "activity" types lead anywhere; any other type, or null, does
		// nothing.
		String operType = homeItem.getOperType();
		if ("webview".equals(operType)) {
			// One item is recognised by its fixed name and opened through an external view intent
			// on its content URL; every other web item goes to the in-app web view.
			if (homeItem.getServName().equals("下载中期通")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// The content goes through Html.fromHtml first, so HTML entities in the stored URL
				// become plain characters before parsing.
				Uri content_url = Uri.parse(Html.fromHtml(homeItem.getOperContent()).toString());
				intent.setData(content_url);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("path", homeItem.getOperContent());
				intent.putExtra("title", homeItem.getServName());
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
			}

		} else if ("activity".equals(operType)) {
			// Three feedback services are recognised by their localised names and open the
			// feedback screen with a matching hint and title; any other activity item uses its
			// content as the intent action.
			if(homeItem.getServName().equals(getString(R.string.cus_feedback_gps))){
				go_feedback(getString(R.string.cus_feedback_gps_hint), getString(R.string.cus_feedback_gps));
			}else if(homeItem.getServName().equals(getString(R.string.cus_feedback_sms))){
				go_feedback(getString(R.string.cus_feedback_sms_hint), getString(R.string.cus_feedback_sms));
			}else if (homeItem.getServName().equals(getString(R.string.cus_feedback_voice))) {
				go_feedback(getString(R.string.cus_feedback_voice_hint), getString(R.string.cus_feedback_voice));
			} else {
				Intent intent = new Intent();
				intent.setAction(homeItem.getOperContent());
				intent.putExtra("title", homeItem.getServName());
				startActivity(intent);
			}
		}

	}

	/**
	 * Opens the feedback screen with the hint text and title chosen by ToDetail.
	 */
	private void go_feedback(String str_hint, String title) {
		Intent intent = new Intent(SearchActivity.this, FeedBackActivity.class);
		intent.putExtra("feedbak_hint", str_hint);
		intent.putExtra("feedbak_title", title);
		startActivity(intent);
	}

}
