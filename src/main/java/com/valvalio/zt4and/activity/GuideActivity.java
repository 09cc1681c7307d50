/*
 * First-run guide. A ViewPager shows the pages from PageUtil.getPageList with one indicator dot
 * per page, and the dots track the selected page. The button row appears with a fade-in animation
 * only on the last page. Pressing the button starts MainActivity, records in the cifoc_guide
 * preferences that the guide was shown, and finishes. The handler's queue is emptied in onDestroy.
 */
package com.valvalio.zt4and.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.utils.PageUtil;
import com.valvalio.zt4and.view_adapter.MyAdapter_GuideView;

import java.lang.ref.WeakReference;
import java.util.List;

public class GuideActivity extends CommActivity implements
		ViewPager.OnPageChangeListener, android.view.View.OnClickListener {

	/**
	 * The value stored under key guide_ once the guide has been completed.
	 */
	private static final String GUIDE_STATES = "1";
	private AutoBgButton go;
	private LinearLayout layout_dotView, layout_btnView;

	private ViewPager vp_guide;
	private ImageView[] imgDots;
	private int dotCount;
	private List<View> pageList;

	// tag
	private final static String GUIDE_TAG = "cifoc_guide";
	protected static final String TAG = "com.valvalio.zt4android.activity.GuideActivity";

	private Handler myHandler = new MyHandler(this);

	private void handleMessage() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 初始化引导页面
		initGuideView();
	}

	/**
	 * 初始化引导页面
	 */
	private void initGuideView() {
		setContentView(R.layout.zt_activity_guide_page);
		// 点
		layout_dotView = (LinearLayout) findViewById(R.id.layout_dotView);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		layout_btnView = (LinearLayout) findViewById(R.id.content_btn);
		// 体验
		go = (AutoBgButton) findViewById(R.id.ti_yan);
		go.setOnClickListener(this);
		// set listener
		vp_guide.setOnPageChangeListener(this);
		// init page and dot
		pageList = PageUtil.getPageList(this);
		// dotCount must come from the page list before initDots runs, since it sizes the dot array
		// and loop; with an empty list no dots are made and the last-page test compares against
		// -1.
		dotCount = pageList.size();
		initDots();
		// set adapter
		setPage();
	}

	@Override
	protected void onDestroy() {

		// After the superclass call, every pending message and callback of myHandler is removed (a
		// null token matches all), so none is delivered after destruction.
		super.onDestroy();

		// 清除任务队列
		myHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * init dots
	 */
	private void initDots() {
		// tab as "..."
		imgDots = new ImageView[dotCount];

		for (int i = 0; i < dotCount; i++) {
			ImageView dotView = new ImageView(this);
			// Only the first dot starts highlighted, matching the ViewPager's initial page 0.
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.zt_feature_point_cur);
			} else {
				dotView.setBackgroundResource(R.drawable.zt_feature_point);
			}
			// cache views
			imgDots[i] = dotView;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, 7 on each side, so the spacing is not scaled by screen
			// density.
			params.setMargins(7, 0, 7, 0);
			// set layout
			dotView.setLayoutParams(params);
			// add view to parent layout
			layout_dotView.addView(dotView);
		}
	}

	/**
	 * set ViewPager and its adapter to display layouts
	 */
	private void setPage() {
		// myAdapter
		vp_guide.setAdapter(new MyAdapter_GuideView(pageList));
	}

	/*************************************
	 * button click
	 *****************************************************/
	// 体验
	@Override
	public void onClick(View v) {
		// startActivity here is the inherited helper taking a class; the guide state is written
		// before finish so the flag is stored as the user leaves.
		startActivity(MainActivity.class);
		saveGuideState();
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Resets every dot on each selection, so exactly one dot is highlighted. Example with
		// three pages: selecting index 1 highlights dot 1 and hides the button row; selecting
		// index 2, which equals dotCount - 1, shows the row and plays the zt_set_alpha_up
		// animation.
		for (int i = 0; i < dotCount; i++) {
			if (i == arg0)
				imgDots[i].setBackgroundResource(R.drawable.zt_feature_point_cur);
			else
				imgDots[i].setBackgroundResource(R.drawable.zt_feature_point);
		}

		if (arg0 == (dotCount - 1)) {
			layout_btnView.setVisibility(View.VISIBLE);

			Animation animation = AnimationUtils.loadAnimation(
					GuideActivity.this, R.anim.zt_set_alpha_up);
			layout_btnView.setAnimation(animation);

		} else {
			layout_btnView.setVisibility(View.GONE);
		}
	}

	/**
	 * 记住引导页面展现状态
	 */
	private void saveGuideState() {
		SharedPreferences guideInfo = getSharedPreferences(GUIDE_TAG,
				Activity.MODE_PRIVATE);
		// commit writes synchronously; the flag is the string "1" under key guide_, not a boolean.
		guideInfo.edit().putString("guide_", GUIDE_STATES).commit();
	}

	/**
	 * Holds the activity weakly and forwards each message to its handleMessage while the activity
	 * is still reachable.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<GuideActivity> activity;

		public MyHandler(GuideActivity activity) {
			this.activity = new WeakReference<GuideActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GuideActivity target = this.activity.get();
			if (target != null) {
				target.handleMessage();
			}
		}
	}
}
