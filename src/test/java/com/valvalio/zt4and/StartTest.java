/*
 * Robolectric tests of the app's start, driven through SplashActivity: the guide on a fresh
 * install, MainActivity once the guide was seen, the update dialogs from the version answer, the
 * wait while offline, and the hand-over of a phone number passed as an extra. launch() stores the
 * activity it opens in the splash field, and next() reads that field, so next() always refers to
 * the latest launch. Starts are read through TestSupport.nextStarted, which runs the main looper
 * for up to 10 s of wall time until something is started. This lets HTTP answers arrive before a
 * test fails.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.*;
import com.valvalio.zt4and.crm.CrmServer;
import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: splash, version check, guide, and the opening for a given number. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The activity opened by the latest launch(). next() and the tests read their started intents
	 * from it.
	 */
	private Activity splash;

	@Before
	public void setUp() {
		// Makes the ActivityManager report the app's task with SplashActivity on top, as a device
		// would.
		TestSupport.host(SplashActivity.class);
		// The server instance is static and kept for the whole JVM. Without this reset, version or
		// data changes made by an earlier test would still shape the answers here.
		CrmServer.start().reset();
	}

	private Activity launch(Intent intent) throws Exception {
		intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		return splash = TestSupport.open(intent);
	}

	private String next() {
		Intent next = TestSupport.nextStarted(splash);
		// resolve() turns an intent that names only an action into the activity whose filter takes
		// it, so the class names can be compared. Gives null when nothing was started within the
		// 10 s wait.
		return next == null ? null : TestSupport.resolve(next).getClassName();
	}

	@Test
	public void firstStartShowsGuideWhoseButtonOpensMainThenMainDirectly() throws Exception {
		launch(new Intent(Intent.ACTION_MAIN));
		Intent guide = TestSupport.nextStarted(splash);
		assertEquals(GuideActivity.class.getName(), TestSupport.resolve(guide).getClassName());
		// Splash finishes itself once it hands over, so the back key cannot return to it.
		assertTrue(splash.isFinishing());

		Activity g = TestSupport.open(guide);
		ViewPager pager = (ViewPager) g.findViewById(R.id.vp_guide);
		LinearLayout dots = (LinearLayout) g.findViewById(R.id.layout_dotView);
		View button = g.findViewById(R.id.content_btn);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Page 0 is shown on open, so the loop moves to pages 1 and 2. On each page before the
		// last, the button must still be hidden; after the loop the pager is on the last page.
		for (int page = 1; page < 3; page++) {
			assertFalse(button.isShown());
			pager.setCurrentItem(page);
			// Lets the pager's page change and its listener run before the checks read the page
			// and the dots.
			TestSupport.idleFor(100);
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 3; i++) {
				// Only the dot of the current page uses the _cur drawable; getCreatedFromResId
				// gives the resource each background came from.
				int dot = i == page ? R.drawable.zt_feature_point_cur : R.drawable.zt_feature_point;
				assertEquals(dot, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
			}
		}
		assertTrue(button.isShown());
		g.findViewById(R.id.ti_yan).performClick();
		// Read straight from the shadow without waiting, so the click must start MainActivity
		// within the click itself.
		assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		// the guide was seen: the next start goes to MainActivity and logs the remembered user in again
		UserManager.getInstance().initLogin(new UserInfo(Java3DESUtil.encryptThreeDESECB("17000000001"),
				Java3DESUtil.encryptThreeDESECB("123456"), "", "", ""));
		// This second launch is in the same test, so what the guide remembered still holds. Each
		// new test starts from a fresh Robolectric application, which is why the other tests see
		// the guide again.
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(MainActivity.class.getName(), next());
		// Waits until the remembered user's info holds the account id 100000001, which the test
		// expects only after the user is logged in again.
		assertTrue(TestSupport.idleUntil(() -> "100000001".equals(UserManager.getInstance().getUserInfo().getNetacctId())));
		// The phone number is kept encrypted, so it is decrypted before the comparison.
		assertEquals("17000000001", Java3DESUtil.decryptThreeDESECB(UserManager.getInstance().getUserInfo().getTelPhone()));
	}

	@Test
	public void newerVersionAsksOptionallyOrForces() throws Exception {
		String apk = "http://127.0.0.1/zt4and.apk";
		CrmServer.start().setVersion("2", "1", apk);
		launch(new Intent(Intent.ACTION_MAIN));
		// The dialog appears only after the version answer arrives on another thread, so the test
		// polls for it.
		assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.version_not_must_update), shadowOf(optional).getMessage().toString());
		optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // later
		// Dismissing the optional update lets the start go on to the guide.
		assertEquals(GuideActivity.class.getName(), next());

		ShadowAlertDialog.reset();
		CrmServer.start().setVersion("2", "0", apk);
		launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.version_must_update), shadowOf(forced).getMessage().toString());
		// A forced update cannot be dismissed with back.
		assertFalse(shadowOf(forced).isCancelable());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = TestSupport.nextStarted(splash);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(apk, download.getDataString());
		// After 3 s of looper time, splash has neither moved on nor finished, so a forced update
		// keeps the user there.
		TestSupport.idleFor(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void noNetworkShowsDialogAndSplashStaysUntilTheConnectionReturns() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch(new Intent(Intent.ACTION_MAIN));
		// The dialog is read without waiting, so it must be shown during the launch itself.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.network_disable), shadowOf(dialog).getMessage().toString());
		TestSupport.idleFor(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network alone is not enough; the connectivity broadcast is what makes
		// splash go on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(GuideActivity.class.getName(), next());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unreachableServerOrRefusedCheckGoesOnAfterTheDelay() throws Exception {
		// The version request is answered with HTTP 500 and no body.
		CrmServer.start().failNext();
		launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(TestSupport.idleUntil(() -> splash.findViewById(R.id.check_update_version).getVisibility() != View.VISIBLE));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(GuideActivity.class.getName(), next());

		// Edits the live server data: a version answer with status "0" is a refusal, and the start
		// must still go on. The setUp reset restores the data for the next test.
		CrmServer.start().data().getJSONObject("version").put("status", "0").put("msg", "系统维护中");
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(GuideActivity.class.getName(), next());
	}

	@Test
	public void givenNumberOpensLoginWithItUnlessItIsTheCurrentUser() throws Exception {
		UserManager.getInstance().initLogin(new UserInfo(Java3DESUtil.encryptThreeDESECB("17000000001"), "", "", "", ""));
		launch(new Intent().putExtra("telPhoneNum", "17010000002"));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		Activity m = TestSupport.open(main);
		// MainActivity in turn starts the login screen, with the given number filled in.
		Activity login = TestSupport.open(shadowOf(m).getNextStartedActivity());
		assertTrue(login instanceof LoginActivity);
		assertEquals("17010000002", ((TextView) login.findViewById(R.id.login_phone_no)).getText().toString());

		launch(new Intent().putExtra("telPhoneNum", "17000000001"));
		// The same number as the current user starts nothing at once; splash then takes the normal
		// start path, which on a fresh test is the guide.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(GuideActivity.class.getName(), next());
	}
}
