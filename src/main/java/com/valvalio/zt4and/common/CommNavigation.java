/*
 * Top navigation bar inflated into this FrameLayout and configured from XML: title text, whether
 * the left button shows (shown by default), and an optional method name for its click. Without a
 * method name, a left click finishes the hosting activity. With one, the named public method
 * taking a View is invoked reflectively on the context, like android:onClick. Static setTitle
 * helpers change the bar's title in a given activity.
 */
package com.valvalio.zt4and.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;

/**
 * 顶部导航栏：标题、左侧返回按钮（默认关闭页面）
 */
public class CommNavigation extends FrameLayout {
	private String mOnLeftClick;

	public CommNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.zt_top_nav_bar, this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommNavigation);
		((TextView) findViewById(R.id.navi_title)).setText(a.getString(R.styleable.CommNavigation_nav_title_text));
		mOnLeftClick = a.getString(R.styleable.CommNavigation_nav_OnLeftClick);
		View left = findViewById(R.id.navi_left_button_layout);
		left.setVisibility(a.getBoolean(R.styleable.CommNavigation_nav_has_left_btn, true) ? VISIBLE : GONE);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the context to Activity, so the bar must be inflated with an activity
				// context.
				if (mOnLeftClick == null)
					((Activity) getContext()).finish();
				else
					invoke(mOnLeftClick, v);
			}
		});
		a.recycle();
	}

	// 调用 Activity 中名为 method 的方法（参数为 View），同 android:onClick
	private void invoke(String method, View v) {
		try {
			// getMethod finds only public methods, inherited ones included; any lookup or
			// invocation failure is rethrown unchecked with the method name.
			getContext().getClass().getMethod(method, View.class).invoke(getContext(), v);
		} catch (Exception e) {
			throw new IllegalStateException("Could not execute method " + method + " of the activity", e);
		}
	}

	/**
	 * Searches the activity's whole view tree for navi_title, so with more than one bar only the
	 * first match changes.
	 */
	public static void setTitle(Activity activity, String title) {
		((TextView) activity.findViewById(R.id.navi_title)).setText(title);
	}

	public static void setTitle(Activity activity, int titleRes) {
		setTitle(activity, activity.getString(titleRes));
	}
}
