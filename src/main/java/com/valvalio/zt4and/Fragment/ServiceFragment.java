/*
 * Shows a grid of service items for one of three categories chosen by radio buttons, and opens the
 * tapped item in a web view, in an external viewer or as another activity. Each category switch
 * reloads the list from UserManager and rebuilds the grid adapter. grid_list is the list that both
 * the adapter and the click handlers index by position. Items flagged as needing a bound phone
 * open only when the stored user's decrypted phone is not blank. A local broadcast receiver for
 * login success is registered with each created view and unregistered when that view is destroyed.
 */
package com.valvalio.zt4and.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.activity.WebViewActivity;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.HomeGridView;
import com.valvalio.zt4and.domain.ServiceItem;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_HomeGridView;

import java.util.List;

public class ServiceFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private RadioButton pickBtn, transactBtn, chargeBtn;
	private ImageView view_line;
	private HomeGridView service_grideView;
	private MyAdapter_HomeGridView adapter;
	private List<ServiceItem> grid_list;// 服务数据集
	private BroadcastReceiver serviceBroadcastReceiver;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Each button moves the indicator line under itself by swapping its drawable, then reloads the
	 * grid with that button's category code.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.service_unicon_pick:
				view_line.setBackgroundResource(R.drawable.zt_service_cx_line);
				initdata("2.1");
				break;
			case R.id.service_unicon_transact:
				view_line.setBackgroundResource(R.drawable.zt_service_bl_line);
				initdata("2.2");
				break;
			case R.id.service_unicon_charge:
				view_line.setBackgroundResource(R.drawable.zt_service_jf_line);
				initdata("2.3");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zt_service_container, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pickBtn = (RadioButton) view.findViewById(R.id.service_unicon_pick);
		pickBtn.setOnClickListener(clickListener);
		transactBtn = (RadioButton) view
				.findViewById(R.id.service_unicon_transact);
		transactBtn.setOnClickListener(clickListener);
		chargeBtn = (RadioButton) view.findViewById(R.id.service_unicon_charge);
		chargeBtn.setOnClickListener(clickListener);
		view_line = (ImageView) view.findViewById(R.id.service_nav_line);

		service_grideView = (HomeGridView) view
				.findViewById(R.id.service_gridview);
		// The first category is loaded on creation, so the grid is filled before any button is
		// pressed.
		initdata("2.1");

		// 注册登录成功广播接收者
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		serviceBroadcastReceiver = new LoginBroadcastReceiver();
		localBroadcastManager.registerReceiver(serviceBroadcastReceiver,
				new IntentFilter("action_login_success"));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onViewCreated registers the receiver again for the next view
		localBroadcastManager.unregisterReceiver(serviceBroadcastReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// getNeedBoundtel is called with equals on its result, so it must not be null. Only the
		// exact string yes triggers the phone check. The phone is stored encrypted, so it is
		// decrypted before the blank test.
		if (grid_list.get(position).getNeedBoundtel().equals("yes")) {
			UserManager manager = UserManager.getInstance();
			String telphone = Java3DESUtil.decryptThreeDESECB(manager
					.getUserInfo().getTelPhone());
			if (StringB.isBlank(telphone)) {
				CommAlertDialog.showInfoDialog(getActivity(),
						getString(R.string.email_operation), null, true, null);
			} else {
				ToDetail(position);
			}
		} else {
			ToDetail(position);
		}
	}

	/*
	 * 按分类编号取得服务数据集，并放入gridview
	 */
	private void initdata(String type) {
		// Replaces grid_list and the adapter on every call, so the position passed to a later
		// click refers to the category currently shown.
		service_grideView.clearAnimation();
		ViewUtils.addGridViewTouchAlpha(service_grideView, R.id.imageItem);
		UserManager usermanager = UserManager.getInstance();
		grid_list = usermanager.getServiceItems(type);
		adapter = new MyAdapter_HomeGridView(getActivity(), grid_list);
		service_grideView.setAdapter(adapter);
		service_grideView.setOnItemClickListener(this);
	}

	/*
	 * 根据服务项的操作类型打开网页或跳转到Activity
	 */
	private void ToDetail(int pos) {
		ServiceItem item = grid_list.get(pos);
		String operType = item.getOperType();

		// Only webview and activity are handled; any other operType makes a tap do nothing.
		if ("webview".equals(operType)) {// 打开webview
			if (item.getServName().equals("下载中期通")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// The stored content may hold HTML entities, so it goes through Html.fromHtml and
				// back to plain text before it is parsed as the URI for the ACTION_VIEW intent.
				Uri content_uri_browsers = Uri.parse(Html.fromHtml(
						item.getOperContent()).toString());
				intent.setData(content_uri_browsers);
				startActivity(intent);
			} else {
				// Other web items go to WebViewActivity, with the raw content as the path extra
				// and the service name as the title.
				Intent intent = new Intent();
				intent.putExtra("path",
						item.getOperContent());
				intent.putExtra("title", item.getServName());
				intent.setClass(getActivity(), WebViewActivity.class);
				startActivity(intent);
			}

		} else if ("activity".equals(operType)) {// 跳转到Activity
			Intent intent = new Intent();
			// Here operContent is an intent action name, so the system resolves the target from
			// that action rather than from a class.
			intent.setAction(item.getOperContent());
			intent.putExtra("title", item.getServName());
			startActivity(intent);
		}
	}

	/**
	 * 登录成功广播接收接收者
	 * 
	 */
	private class LoginBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context content, Intent intent) {

		}
	}
}
