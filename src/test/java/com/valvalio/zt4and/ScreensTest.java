/*
 * Opens every activity that PackageManager lists for the app's package, giving each the extras its
 * code needs through extras(). After a short idle it checks that one visible, non-empty root view
 * is shown. Failures are collected rather than thrown at once, so a single run reports every
 * screen that throws or shows nothing, and comparing the list with an empty one prints them all.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.zt4and.activity.SplashActivity;
import com.valvalio.zt4and.domain.GuoJi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every activity of the manifest opens with the extras its code requires and shows its layout,
 * with no missing resource.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyActivityOpensAndShowsItsLayout() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TestSupport.host(SplashActivity.class);
		ActivityInfo[] activities = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// A lower bound on the count keeps a short or empty activity list from letting the loop
		// pass with little checked.
		assertTrue(activities.length >= 33);
		List<String> failures = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setClassName(context, info.name);
			// extras() matches on the simple class name after the last dot.
			extras(info.name.substring(info.name.lastIndexOf('.') + 1), intent, context);
			try {
				Activity activity = TestSupport.open(intent);
				TestSupport.idleFor(200);
				ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
				View root = content.getChildCount() == 1 ? content.getChildAt(0) : null;
				// The content view must hold exactly one child. That child must be visible and, if
				// it is a ViewGroup, must have children of its own.
				if (root == null || root.getVisibility() != View.VISIBLE || (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 0)) {
					failures.add(info.name + ": no layout shown");
				}
			} catch (Throwable e) {
				failures.add(info.name + ": " + e);
			}
		}
		assertEquals(new ArrayList<String>(), failures);
	}

	/** The extras the activity's own code reads without a default. */
	private static void extras(String name, Intent intent, Context context) {
		if (name.equals("NoContentActivity")) {
			intent.putExtra("title", "实时话费");
		} else if (name.equals("WebViewActivity")) {
			intent.putExtra("title", "套餐介绍").putExtra("path", "adv/cgtc.html");
		} else if (name.equals("HelpZifeiDetailActivity")) {
			intent.putExtra("content", context.getString(R.string.help_zifei_c1));
		} else if (name.equals("FeedBackActivity")) {
			intent.putExtra("feedbak_title", context.getString(R.string.cus_feedback_voice))
					.putExtra("feedbak_hint", context.getString(R.string.cus_feedback_voice_hint));
		} else if (name.equals("RechargeHintActivity")) {
			intent.putExtra("jine", "50").putExtra("msg", context.getString(R.string.rechar_user_cancle))
					.putExtra("payId", "P1").putExtra("date", "10:00 2024-01-01");
		} else if (name.equals("OptionalPacDetailActivity")) {
			intent.putExtra("id", "3002").putExtra("name", "流量包20元1G").putExtra("dec", "每月20元")
					.putExtra("state", context.getString(R.string.opt_pack_nosub)).putExtra("flag", "1");
		} else if (name.equals("GuoJiDetailActivity")) {
			// The GuoJi object goes into the intent as the "detail" extra, which putExtra accepts
			// only for Serializable or Parcelable values.
			GuoJi guoJi = new GuoJi();
			guoJi.setProductId("5002");
			guoJi.setProductName("日韩漫游包");
			guoJi.setProOrderStautus(context.getString(R.string.opt_pack_nosub));
			intent.putExtra("title", context.getString(R.string.guoji_title_my)).putExtra("detail", guoJi);
		}
	}
}
