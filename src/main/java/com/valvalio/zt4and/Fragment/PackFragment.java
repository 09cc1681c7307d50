/*
 * Plan page: inflates the plan layout and handles clicks on its four entries. The search entry
 * opens SearchActivity, and the other three open WebViewActivity with a fixed URL and title taken
 * from C.
 */
package com.valvalio.zt4and.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.activity.SearchActivity;
import com.valvalio.zt4and.activity.WebViewActivity;
import com.valvalio.zt4and.constant.C;

/**
 * 套餐页
 */
public class PackFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params of the layout's root element are not
		// resolved against the container.
		View view = inflater.inflate(R.layout.zt_pack, null);
		view.findViewById(R.id.package_search).setOnClickListener(this);
		view.findViewById(R.id.package_tcjs).setOnClickListener(this);
		view.findViewById(R.id.package_yhhd).setOnClickListener(this);
		view.findViewById(R.id.package_zyzh).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.package_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.package_tcjs:// 套餐介绍
			openWeb(C.WEBVIEW_URL_TCJS, C.WEBVIEW_TITLE_TCJS);
			break;
		case R.id.package_yhhd:// 优惠活动
			openWeb(C.WEBVIEW_URL_YHHD, C.WEBVIEW_TITLE_YHHD);
			break;
		case R.id.package_zyzh:// 自由组合套餐
			openWeb(C.WEBVIEW_URL_ZYZHTC, C.WEBVIEW_TITLE_ZYZHTC);
			break;
		default:
			break;
		}
	}

	/**
	 * The URL and title are the only data passed to WebViewActivity, under the extra keys "path"
	 * and "title".
	 */
	private void openWeb(String path, String title) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
