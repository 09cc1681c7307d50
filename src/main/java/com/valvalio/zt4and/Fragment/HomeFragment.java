/*
 * Shows the home page: an auto-scrolling banner with a circle indicator, a search icon, and a grid
 * of service items taken from UserManager. Tapping a grid cell first checks login. Items flagged
 * as needing a bound phone also check the user's decrypted phone value. Each item is then routed
 * either to an in-app web view or to an activity named by an intent action. grid_list is shared
 * between the adapter and the click handlers, so a clicked position indexes the same list the grid
 * shows.
 */
package com.valvalio.zt4and.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.activity.SearchActivity;
import com.valvalio.zt4and.activity.WebViewActivity;
import com.valvalio.zt4and.common.CircleFlowIndicator;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.HomeGridView;
import com.valvalio.zt4and.common.ViewFlow;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.ServiceItem;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_AdFlow;
import com.valvalio.zt4and.view_adapter.MyAdapter_HomeGridView;

import java.util.List;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ViewFlow viewFlow;
	private HomeGridView home_grideView;
	/**
	 * Same list instance handed to the adapter; onItemClick and ToDetail index it by the clicked
	 * position, so the two must stay in step.
	 */
	private List<ServiceItem> grid_list;
	private MyAdapter_HomeGridView adapter;
	private ImageView homeSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zt_home, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// intView looks views up through getActivity() rather than the passed view, so these ids
		// must be unique across the whole activity's hierarchy, not just this fragment's layout.
		intView();
	}

	private void intView() {
		viewFlow = (ViewFlow) getActivity().findViewById(R.id.home_gallery);
		viewFlow.setAdapter(new MyAdapter_AdFlow(getActivity()));
		viewFlow.setmSideBuffer(3);

		CircleFlowIndicator indic = (CircleFlowIndicator) getActivity()
				.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(3 * 1000);
		viewFlow.startAutoFlowTimer(); // 启动自动播放

		home_grideView = (HomeGridView) getActivity().findViewById(
				R.id.home_gridview);
		// The grid shows the service list UserManager holds when the view is created.
		grid_list = UserManager.getInstance().getCommServiceItems();
		adapter = new MyAdapter_HomeGridView(getActivity(), grid_list);
		home_grideView.setAdapter(adapter);
		home_grideView.setOnItemClickListener(this);
		ViewUtils.addGridViewTouchAlpha(home_grideView, R.id.imageItem);

		homeSearch = (ImageView) getActivity().findViewById(R.id.home_search);
		homeSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});

	}

	/**
	 * Logged-out users are sent to LoginActivity with request code C.HomeToLogin, and the tapped
	 * item is not opened. Logged-in users open the item at once unless its needBoundtel value is
	 * "yes". In that case the stored phone value is decrypted with 3DES ECB, and the item opens
	 * only when the result is not blank; otherwise an info dialog is shown instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 判断是否登录
		if (UserManager.getInstance().getCurrentUserId() == null) {
			// 转向登录页面
			startActivityForResult(
					new Intent(getActivity(), LoginActivity.class), C.HomeToLogin);
		} else {
			// 判断服务是否需要绑定邮箱
			if (grid_list.get(position).getNeedBoundtel().equals("yes")) {
				// 需要绑定邮箱，判断用户是否绑定邮箱
				String telphone = Java3DESUtil.decryptThreeDESECB(UserManager
						.getInstance().getUserInfo().getTelPhone());
				if (StringB.isBlank(telphone)) {
					// 提示未绑定邮箱
					CommAlertDialog.showInfoDialog(getActivity(),
							getString(R.string.email_operation), null, true,
							null);
				} else {
					// 直接跳转
					ToDetail(position);
				}
			} else {
				// 直接跳转
				ToDetail(position);
			}
		}
	}

	/**
	 * 跳转到具体界面
	 * 
	 * @param pos
	 */
	private void ToDetail(int pos) {
		// operType picks the route. For "webview", the item's content is passed as the path extra
		// to WebViewActivity. For "activity", the content is used as an implicit intent action.
		// Any other value, including null, does nothing.
		ServiceItem item = grid_list.get(pos);
		String operType = item.getOperType();
		if ("webview".equals(operType)) {
			Intent intent = new Intent();
			intent.putExtra("path", item.getOperContent());
			intent.putExtra("title", item.getServName());
			intent.setClass(getActivity(), WebViewActivity.class);
			startActivity(intent);
		} else if ("activity".equals(operType)) {
			Intent intent = new Intent();
			// The content must name an action some installed activity handles, or startActivity
			// throws ActivityNotFoundException.
			intent.setAction(item.getOperContent());
			intent.putExtra("title", item.getServName());
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
