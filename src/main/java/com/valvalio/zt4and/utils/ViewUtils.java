/*
 * Collects UI helpers used across screens: info dialogs, network checks with toast or dialog
 * feedback, visibility toggles, Y-axis flip animations, edit-text focus and touch feedback by
 * alpha. The only shared state is netReceiver. checkNetworkWithDialog registers it once, and it
 * removes itself when a connection returns.
 */
package com.valvalio.zt4and.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;

/**
 * 界面工具：提示框、网络检测、显示隐藏与动画
 */
public class ViewUtils {

	private static final float TOUCH_ALPHA = 0.5f;
	private static final long ANIM_DURATION = 300;
	// 无网络提示框弹出后，等待网络恢复
	private static BroadcastReceiver netReceiver;

	/**
	 * 失败提示框
	 */
	public static void failDialog(Context context, String text) {
		CommAlertDialog.showInfoDialog(context, text, null, true, null);
	}

	/**
	 * 失败提示框，关闭后结束当前界面
	 */
	public static void failDialog_f(final Activity activity, String text) {
		// The activity finishes whenever the dialog is dismissed, however it was closed.
		CommAlertDialog.showInfoDialog(activity, text, null, true, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						activity.finish();
					}
				});
	}

	private static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * 检测网络，无网络时 Toast 提示
	 */
	public static boolean checkNetworkWithToast(Context context) {
		if (isConnected(context)) {
			return true;
		}
		CommToast.showInfo(context, R.string.network_disable);
		return false;
	}

	/**
	 * 检测网络，无网络时弹框提示；网络恢复后发送本地广播 connectionIsOk
	 */
	public static boolean checkNetworkWithDialog(Context context) {
		if (isConnected(context)) {
			return true;
		}
		CommAlertDialog.showInfoDialog(context, context.getString(R.string.network_disable), null, true, null);
		// The null check keeps a single receiver registered, no matter how many checks fail before
		// the network returns.
		if (netReceiver == null) {
			// Registering on the application context keeps the receiver alive after the calling
			// activity ends. onReceive must unregister from that same context.
			final Context app = context.getApplicationContext();
			netReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					if (isConnected(app)) {
						app.unregisterReceiver(this);
						netReceiver = null;
						// Receivers of the local broadcast connectionIsOk learn of the
						// reconnection here. It is sent once, and a later failed check registers a
						// new receiver.
						LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("connectionIsOk"));
					}
				}
			};
			app.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		return false;
	}

	public static boolean isShowing(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	public static void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hide(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * 绕Y轴从 from 度转到 to 度后显示（在隐藏动画之后开始）
	 */
	public static void showAnim(View view, int from, int to) {
		// Setting the start angle first means the view becomes visible already turned. At -90
		// degrees it is edge-on and unseen until the delayed animation begins.
		view.setRotationY(from);
		view.setVisibility(View.VISIBLE);
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationY", from, to).setDuration(ANIM_DURATION);
		// The delay equals hideAnim's duration, so hiding one view from 0 to 90 and showing
		// another from -90 to 0 at the same moment gives a flip: the second turn starts after 300
		// ms.
		anim.setStartDelay(ANIM_DURATION);
		anim.start();
	}

	/**
	 * 绕Y轴从 from 度转到 to 度后隐藏
	 */
	public static void hideAnim(final View view, int from, int to) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationY", from, to).setDuration(ANIM_DURATION);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				// Resetting the angle after hiding means the view is not left at the end angle
				// when it is shown again.
				view.setRotationY(0);
			}
		});
		anim.start();
	}

	/**
	 * 输入框获得焦点，光标移到末尾
	 */
	public static void setEditTextFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Setting the selection to the text length puts the cursor after the last character.
		editText.setSelection(editText.getText().length());
	}

	/**
	 * 去掉开头的0
	 */
	public static void setTVNotStartZero(TextView textView) {
		String text = textView.getText().toString();
		if (text.startsWith("0")) {
			// All leading zeros are removed: "007" becomes "7" and "000" becomes empty.
			textView.setText(text.replaceFirst("^0+", ""));
			// For an EditText, the cursor is then placed at the end of the shortened text.
			if (textView instanceof EditText) {
				((EditText) textView).setSelection(textView.getText().length());
			}
		}
	}

	/**
	 * 按下 view 时 target 半透明
	 */
	public static void addViewTouchAlpha(View view, final View target) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setTouchAlpha(target, event);
				// Returning false leaves the event unconsumed, so the view's own click and press
				// handling still run.
				return false;
			}
		});
	}

	/**
	 * 按下表格项时其 id 子控件半透明
	 */
	public static void addGridViewTouchAlpha(final GridView gridView, final int id) {
		gridView.setOnTouchListener(new View.OnTouchListener() {
			private View touched;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// pointToPosition gives an adapter position; subtracting the first visible
					// position turns it into an index among the grid's current children. For
					// example, position 10 with first visible 8 is child 2.
					int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
					// touched is kept across events, so the MOVE, UP and CANCEL of the same
					// gesture act on the view chosen at DOWN. A press outside any item clears it.
					touched = position == AdapterView.INVALID_POSITION ? null
							: gridView.getChildAt(position - gridView.getFirstVisiblePosition()).findViewById(id);
				}
				if (touched != null) {
					setTouchAlpha(touched, event);
				}
				return false;
			}
		});
	}

	private static void setTouchAlpha(View target, MotionEvent event) {
		// Only DOWN and UP/CANCEL change alpha. MOVE leaves it unchanged, so the target stays
		// faded while the finger drags.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			target.setAlpha(TOUCH_ALPHA);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			target.setAlpha(1f);
			break;
		}
	}
}
