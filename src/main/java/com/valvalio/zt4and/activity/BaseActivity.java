/*
 * FragmentActivity base that sets the window title from the resource id given to its constructor.
 * It requires two back presses within EXIT_INTERVAL_TIME to leave: the first shows a toast, the
 * second finishes the activity and ends the process.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;

import com.valvalio.zt4and.common.CommToast;

public class BaseActivity extends FragmentActivity{
	private final static long EXIT_INTERVAL_TIME = 2000;
	private long touchTime = 0;

	private int mTitleRes;
	
	public BaseActivity(int titleRes) {
		this.mTitleRes = titleRes;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(mTitleRes);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Example: touchTime starts at 0, so a first press at 10000 ms gives 10000 ≥ 2000,
			// shows the toast and stores 10000; a press at 11500 gives 1500 and exits. Keys other
			// than back return true without calling super.
			if( (currentTime - touchTime) >= EXIT_INTERVAL_TIME) {
				showMsg();
				touchTime = currentTime;
			}else {
				finish();
				System.exit(0);
			}
		}else {
			result = true;
		}
		
		return result;
	}
	
	private void showMsg() {
		CommToast.showInfo(this, R.string.exist, Gravity.BOTTOM, 0,
				getResources().getDimensionPixelSize(R.dimen.gap_50)).setIcon(0,
				null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
