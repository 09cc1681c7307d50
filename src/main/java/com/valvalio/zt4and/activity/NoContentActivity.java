/*
 * Sets the title from the "title" extra and shows a no-content dialog whose button closes the
 * screen.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.view.View;

import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommNavigation;
import com.valvalio.zt4and.common.OnDialogClickListener;

/**
 * 功能：首页无内容显示类
 * 
 * */
public class NoContentActivity extends CommActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zt_activity_no_content);
		// The caller must pass a "title" extra; a missing one makes toString throw.
		CommNavigation.setTitle(this, getIntent().getStringExtra("title").toString());
		CommAlertDialog.showInfoDialog(this, getString(R.string.no_content), null, false, false, new OnDialogClickListener() {

			@Override
			public void onClick(View v) {
				NoContentActivity.this.finish();
			}

		});
	}
}
