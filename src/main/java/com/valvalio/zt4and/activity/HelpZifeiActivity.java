/*
 * Lists the tariff help questions and opens HelpZifeiDetailActivity with the matching answer when
 * one is tapped. The questions and the answers come from two string arrays built from resources in
 * the same order.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.ref.WeakReference;

public class HelpZifeiActivity extends CommActivity {
	private ListView lv_zifei;

	/**
	 * str_zifei_q and str_zifei_c are paired by index: entry 0 of each holds q1 and c1, and so on
	 * through q13 and c13, so a new question needs its answer added at the same position.
	 */
	private String[] str_zifei_q;
	private String[] str_zifei_c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zt_activity_help_zifei);

		lv_zifei = (ListView) findViewById(R.id.help_listView);

		str_zifei_q = getStr_q();
		str_zifei_c = getStr_c();

		lv_zifei.setAdapter(new ArrayAdapter<String>(HelpZifeiActivity.this,
				R.layout.zt_lv_item_manyouzifei, R.id.txt, str_zifei_q));

		lv_zifei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// The row position indexes the answer array directly, which works because the
				// adapter shows str_zifei_q in order; tapping the third row sends help_zifei_c3.
				intent.putExtra("content", str_zifei_c[position]);
				intent.setClass(HelpZifeiActivity.this,
						HelpZifeiDetailActivity.class);
				startActivity(intent);

			}
		});

	}

	private String[] getStr_q() {
		String[] str = new String[] { getString(R.string.help_zifei_q1),
				getString(R.string.help_zifei_q2),
				getString(R.string.help_zifei_q3),
				getString(R.string.help_zifei_q4),
				getString(R.string.help_zifei_q5),
				getString(R.string.help_zifei_q6),
				getString(R.string.help_zifei_q7),
				getString(R.string.help_zifei_q8),
				getString(R.string.help_zifei_q9),
				getString(R.string.help_zifei_q10),
				getString(R.string.help_zifei_q11),
				getString(R.string.help_zifei_q12),
				getString(R.string.help_zifei_q13)
				};

		return str;
	}

	private String[] getStr_c() {
		String[] str = new String[] { getString(R.string.help_zifei_c1),
				getString(R.string.help_zifei_c2),
				getString(R.string.help_zifei_c3),
				getString(R.string.help_zifei_c4),
				getString(R.string.help_zifei_c5),
				getString(R.string.help_zifei_c6),
				getString(R.string.help_zifei_c7),
				getString(R.string.help_zifei_c8),
				getString(R.string.help_zifei_c9),
				getString(R.string.help_zifei_c10),
				getString(R.string.help_zifei_c11),
				getString(R.string.help_zifei_c12),
				getString(R.string.help_zifei_c13)
				};

		return str;
	}

	/**
	 * Finishes the activity on any message; the weak reference lets the activity be collected even
	 * while a message is still queued.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<HelpZifeiActivity> activity;

		public MyHandler(HelpZifeiActivity activity) {
			this.activity = new WeakReference<HelpZifeiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HelpZifeiActivity _this = activity.get();
			if (_this != null) {
				_this.finish();
			}
		}
	}
}
