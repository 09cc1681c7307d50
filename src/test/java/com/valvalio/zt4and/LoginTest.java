/*
 * Covers login and logout from the main screen's settings tab and the login screen's checks and
 * links, and provides static helpers that the other tests reuse. startMain resets CrmServer,
 * builds MainActivity and selects the settings tab. openLogin, login and logout drive the settings
 * rows, while message, dialogShows, finished and settle read dialogs and wait for asynchronous
 * replies. The login state outlives any one activity, so callers run startMain first, then login,
 * and only then the screens that need a user.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.MainActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.application.ZApplication;
import com.valvalio.zt4and.crm.CrmServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login, logout and the login screen's checks and links, started from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Rebuilt before each test by setUp and replaced inside loginFromSettingsSurvivesRestart, so
	 * settingsRow always reads the current main screen.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		main = startMain();
	}

	/** The CRM stand-in freshly loaded and the main screen on its settings tab. */
	static ActivityController<MainActivity> startMain() {
		// Resetting CrmServer first gives each caller the server's initial users and passwords,
		// whatever an earlier test changed.
		CrmServer.start().reset();
		TestSupport.host(MainActivity.class);
		// setup takes the activity through its lifecycle up to resumed before the tab is clicked.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tab(main, R.id.rbtn_five);
		return main;
	}

	@Test
	public void loginFromSettingsSurvivesRestart() throws Exception {
		// A one-element array lets the anonymous receiver count broadcasts; exactly one
		// LoginActivity.ACTION_LOGIN_SUCCESS is expected for the login below.
		final int[] broadcasts = new int[1];
		LocalBroadcastManager.getInstance(main.get()).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				broadcasts[0]++;
			}
		}, new IntentFilter(LoginActivity.ACTION_LOGIN_SUCCESS));
		assertEquals("未登录，点击登录", settingsRow());

		login(main, "17000000001", "123456", true);

		assertEquals(1, broadcasts[0]);
		// Only after pause and resume is the settings row expected to show the logged-in text.
		main.pause().resume();
		assertEquals("已登录", settingsRow());
		tab(main, R.id.rbtn_three);
		main.get().findViewById(R.id.home_navi_login_img).performClick();
		assertEquals("您已登录", ShadowToast.getTextOfLatestToast());

		// a restart: the application starts again and reloads the user
		ZApplication app = new ZApplication();
		// attachBaseContext is protected, so it is called by reflection with the running
		// application's base context before onCreate, the same order the framework uses.
		ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		tab(main, R.id.rbtn_five);
		assertEquals("已登录", settingsRow());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = openLogin(main);
		type(login, "17000000001", "000000");
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(TestSupport.idleUntil(dialogShows("用户名或密码错误")));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void localChecksShakeAndShowDialogWithoutRequest() throws Exception {
		LoginActivity login = openLogin(main);
		EditText phone = (EditText) login.findViewById(R.id.login_phone_no);
		EditText password = (EditText) login.findViewById(R.id.login_password);
		// Each case is phone, password and the expected dialog message. The password field must
		// get the animation when the password is empty and the phone field otherwise; for example,
		// the first case animates the phone field.
		String[][] cases = { { "", "123456", "请输入手机号码或邮箱" }, { "12345", "123456", "手机号码或邮箱格式不正确" },
				{ "user@", "abc123", "手机号码或邮箱格式不正确" }, { "17000000001", "", "服务密码不能为空" } };
		for (String[] c : cases) {
			// Clearing both animations before each case stops a leftover one from the previous
			// case from satisfying the assertNotNull.
			phone.clearAnimation();
			password.clearAnimation();
			type(login, c[0], c[1]);
			login.findViewById(R.id.loginBtn).performClick();
			assertEquals(c[2], message());
			assertNotNull((c[1].isEmpty() ? password : phone).getAnimation());
			// settle and the repeated message check show that no request was answered: a server
			// reply would have replaced the dialog or finished the screen.
			settle();
			assertEquals(c[2], message());
			assertTrue(!login.isFinishing());
		}
	}

	@Test
	public void rememberPasswordFillsBothFieldsNextTime() throws Exception {
		// With remember on, both fields come back filled after logout; a second login with
		// remember off keeps the number but clears the password.
		login(main, "17000000001", "123456", true);
		logout(main);
		LoginActivity login = openLogin(main);
		assertEquals("17000000001", text(login, R.id.login_phone_no));
		assertEquals("123456", text(login, R.id.login_password));
		assertTrue(((CheckBox) login.findViewById(R.id.rememberPass)).isChecked());

		login(main, "17000000001", "123456", false);
		logout(main);
		login = openLogin(main);
		assertEquals("17000000001", text(login, R.id.login_phone_no));
		assertEquals("", text(login, R.id.login_password));
	}

	@Test
	public void logoutConfirmsAndWhenLoggedOutToasts() throws Exception {
		// Logging out while no one is logged in only shows a toast, not the confirmation dialog.
		main.get().findViewById(R.id.logout_lay).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

		login(main, "17000000001", "123456", false);
		main.pause().resume();
		assertEquals("已登录", settingsRow());
		logout(main);
		assertEquals("未登录，点击登录", settingsRow());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dynamicPasswordCountsDownAndRegisterOpensBrowser() throws Exception {
		LoginActivity login = openLogin(main);
		TextView link = (TextView) login.findViewById(R.id.get_dynamic_pass);
		TextView wait = (TextView) login.findViewById(R.id.get_dynamic_pass_wait);
		// passwordType switches the screen to the mode in which the get_dynamic_pass link is
		// shown.
		login.findViewById(R.id.passwordType).performClick();
		assertTrue(link.isShown());
		type(login, "17000000001", "");
		link.performClick();
		// The countdown shows 60 right after the click and drops by one per 1000 ms of idling. At
		// 60010 ms in total the wait text still shows, and at 61010 ms the link is back.
		TestSupport.idleFor(10);
		assertTrue(wait.isShown() && !link.isShown());
		assertEquals("60秒后重新获取", wait.getText().toString());
		TestSupport.idleFor(1000);
		assertEquals("59秒后重新获取", wait.getText().toString());
		TestSupport.idleFor(59000);
		assertTrue(wait.isShown());
		TestSupport.idleFor(1000);
		assertTrue(link.isShown() && !wait.isShown());

		login.findViewById(R.id.tv_registor).performClick();
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The register link must open exactly the URL given by the system property
		// zt4and.registerUrl.
		assertEquals(System.getProperty("zt4and.registerUrl"), browser.getDataString());
	}

	/**
	 * Clicks a bottom tab and idles 100 ms, so the fragment switch has run before callers look at
	 * that tab's views.
	 */
	static void tab(ActivityController<MainActivity> main, int id) {
		main.get().findViewById(id).performClick();
		TestSupport.idleFor(100);
	}

	private String settingsRow() {
		return text(main.get(), R.id.login_text);
	}

	static LoginActivity openLogin(ActivityController<MainActivity> main) throws Exception {
		main.get().findViewById(R.id.login_lay).performClick();
		// The cast needs the row to start LoginActivity; callers that had logged in call logout
		// first.
		return (LoginActivity) TestSupport.open(TestSupport.nextStarted(main.get()));
	}

	/** Logs in from the settings tab's login row. */
	static void login(ActivityController<MainActivity> main, String id, String password, boolean remember) throws Exception {
		LoginActivity login = openLogin(main);
		type(login, id, password);
		CheckBox box = (CheckBox) login.findViewById(R.id.rememberPass);
		// The box is clicked only when its state differs, because the login screen can come back
		// with it already checked after a remembered login.
		if (box.isChecked() != remember) {
			box.performClick();
		}
		login.findViewById(R.id.loginBtn).performClick();
		// A successful login finishes LoginActivity; the helper waits for that rather than for the
		// broadcast.
		assertTrue(TestSupport.idleUntil(finished(login)));
	}

	static void logout(ActivityController<MainActivity> main) {
		main.get().findViewById(R.id.logout_lay).performClick();
		// Logout asks for confirmation, and this helper presses the dialog's negative button,
		// which carries out the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idleFor(100);
	}

	static void type(Activity a, String id, String password) {
		((EditText) a.findViewById(R.id.login_phone_no)).setText(id);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String message() {
		// Reads the latest AlertDialog even if it is no longer showing; dialogShows also requires
		// that it shows.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Lets a request that should not have been sent come back, if one was. */
	static void settle() throws InterruptedException {
		// Five rounds of a 60 ms real sleep followed by 50 ms of looper idling: the sleeps give
		// work off the main thread time to finish, and each idle runs what it posted.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(60);
			TestSupport.idleFor(50);
		}
	}

	/**
	 * A condition for TestSupport.idleUntil that becomes true only once the latest dialog is
	 * showing with exactly the given message.
	 */
	static Callable<Boolean> dialogShows(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && text.equals(shadowOf(d).getMessage().toString());
			}
		};
	}

	static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}
}
