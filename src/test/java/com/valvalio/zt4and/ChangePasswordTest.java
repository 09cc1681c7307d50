/*
 * Exercises the change-password screen reached from the settings tab. A valid change is stored in
 * CrmServer and forces a fresh login, while a missing login and each local form check are handled
 * without touching the stored password. Tests log in with LoginTest.login, open the screen through
 * open, set its three fields through fill, then press the screen's loginBtn. The logged-in state
 * lives in the app rather than in one screen, so the order login, open, fill, press matters.
 */
package com.valvalio.zt4and;

import static com.valvalio.zt4and.LoginTest.dialogShows;
import static com.valvalio.zt4and.LoginTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.valvalio.zt4and.activity.ChangePasswordActivity;
import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.MainActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.crm.CrmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Change password, from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Test
	public void changeWithoutRememberedPasswordIsAcceptedAndNextLoginNeedsNewPassword() throws Exception {
		ActivityController<MainActivity> main = LoginTest.startMain();
		// Logging in with remember off means the login screen opened after logout starts with an
		// empty password field, which is checked below.
		LoginTest.login(main, "17000000001", "123456", false);
		ChangePasswordActivity change = open(main);
		fill(change, "123456", "111111", "111111");
		change.findViewById(R.id.loginBtn).performClick();
		assertTrue(TestSupport.idleUntil(dialogShows("密码修改成功，请重新登录")));
		// The new password must reach CrmServer's user record; checking only the success dialog
		// would not prove that.
		assertEquals("111111", CrmServer.start().user("17000000001").getString("password"));
		// Pressing the dialog's positive button closes the screen; after 100 ms of idling it must
		// be finishing with result code 20.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleFor(100);
		assertTrue(change.isFinishing());
		assertEquals(20, shadowOf(change).getResultCode());

		LoginTest.logout(main);
		LoginActivity login = LoginTest.openLogin(main);
		assertEquals("", LoginTest.text(login, R.id.login_password));
		LoginTest.type(login, "17000000001", "123456");
		login.findViewById(R.id.loginBtn).performClick();
		// After the change, the old password is refused with the server's dialog and the new one
		// lets the login screen finish.
		assertTrue(TestSupport.idleUntil(dialogShows("用户名或密码错误")));
		LoginTest.type(login, "17000000001", "111111");
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(TestSupport.idleUntil(LoginTest.finished(login)));
	}

	@Test
	public void needsLoginAndLocalChecksShowTheirDialogs() throws Exception {
		ActivityController<MainActivity> main = LoginTest.startMain();
		main.get().findViewById(R.id.change_pwd).performClick();
		// Before any login, the change_pwd row starts LoginActivity instead of the change screen.
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main.get()).getComponent().getClassName());

		LoginTest.login(main, "17000000001", "123456", true);
		ChangePasswordActivity change = open(main);
		// Each row holds the original, new and repeat values and the dialog message expected after
		// pressing the button with them.
		String[][] cases = { { "", "111111", "111111", "请输入原密码" }, { "000000", "111111", "111111", "原密码格式不正确" },
				{ "123456", "", "111111", "请输入新密码" }, { "123456", "123456", "123456", "新密码不能与原密码相同" },
				{ "123456", "111111", "", "请再次输入新密码" }, { "123456", "111111", "222222", "两次输入的新密码不一致" } };
		for (String[] c : cases) {
			fill(change, c[0], c[1], c[2]);
			change.findViewById(R.id.loginBtn).performClick();
			assertEquals(c[3], message());
		}
		// settle lets any request that slipped out return; the last message unchanged and the
		// stored password still 123456 show that the server was not changed.
		LoginTest.settle();
		assertEquals("两次输入的新密码不一致", message());
		assertEquals("123456", CrmServer.start().user("17000000001").getString("password"));
	}

	private static ChangePasswordActivity open(ActivityController<MainActivity> main) throws Exception {
		main.get().findViewById(R.id.change_pwd).performClick();
		// The cast relies on the row starting ChangePasswordActivity, which holds only after a
		// login.
		return (ChangePasswordActivity) TestSupport.open(TestSupport.nextStarted(main.get()));
	}

	private static void fill(ChangePasswordActivity a, String original, String next, String repeat) {
		((EditText) a.findViewById(R.id.change_password_original)).setText(original);
		((EditText) a.findViewById(R.id.change_password_new)).setText(next);
		((EditText) a.findViewById(R.id.change_password_new_repeat)).setText(repeat);
	}
}
