/*
 * Main screen: hosts HomeFrameFragment in fl_Container, and when launched with a non-blank userId
 * extra it opens LoginActivity with that id at once.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valvalio.zt4and.Fragment.HomeFrameFragment;
import com.valvalio.zt4and.utils.StringB;

/**
 * 主界面：承载首页框架
 */
public class MainActivity extends BaseActivity {

	public MainActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_main);
		// Only on first creation; after recreation the FragmentManager restores the fragment, and
		// adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_Container, new HomeFrameFragment()).commit();
		}

		// 为指定号码打开：转到登录页并带上该号码
		String userId = getIntent().getStringExtra("userId");
		if (!StringB.isBlank(userId)) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("userId", userId));
		}
	}
}
