/*
 * Checks the rows of the customer service tab (rbtn_four) on the main screen that WebPageTest.main
 * returns. tap clicks a row and returns the intent recorded as started, and confirmed checks the
 * latest dialog's message and presses its negative button, after which these rows start their
 * action. The tests cover calling the hotline and opening the service app or offering its
 * download, depending on whether its package is installed. They also cover the help question list,
 * the password and login help screens, and feedback that needs a login.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.valvalio.zt4and.activity.FeedBackActivity;
import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.LoginInHelpActivity;
import com.valvalio.zt4and.activity.PwdQActivity;
import com.valvalio.zt4and.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9.2: the customer service tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {

	/**
	 * Returns whatever TestSupport.nextStarted reports after the click, without building the
	 * activity; callers that need the screen pass the intent to TestSupport.open.
	 */
	private static Intent tap(Activity main, int row) {
		main.findViewById(row).performClick();
		return TestSupport.nextStarted(main);
	}

	/**
	 * Asserts that the latest dialog carries the given message and presses BUTTON_NEGATIVE;
	 * callers then expect an intent to have been started.
	 */
	private static AlertDialog confirmed(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return dialog;
	}

	@Test
	public void hotlineAsksThenDials() {
		Activity main = WebPageTest.main(R.id.rbtn_four);
		main.findViewById(R.id.cus_hot_line).performClick();
		// The hotline row must not dial straight away: nothing is started until the dialog is
		// confirmed.
		assertNull(shadowOf(main).getNextStartedActivity());
		confirmed(main.getString(R.string.cus_phone_hotline));
		Intent call = TestSupport.nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent's data is tel: followed by the cus_hot_line_num string resource.
		assertEquals("tel:" + main.getString(R.string.cus_hot_line_num), call.getDataString());
	}

	@Test
	public void serviceAppOpensWhenInstalledElseDownloadIsOffered() {
		Activity main = WebPageTest.main(R.id.rbtn_four);
		main.findViewById(R.id.cus_service_tong).performClick();
		// While the app is not installed, the row asks first, and confirming starts a VIEW intent
		// on the cif_url resource.
		confirmed(main.getString(R.string.download_cif_title));
		Intent download = TestSupport.nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(main.getString(R.string.cif_url), download.getDataString());

		// Registering a package named by cif_package with the shadow package manager makes the
		// same row start the cif_class component at once, with no dialog.
		PackageInfo app = new PackageInfo();
		app.packageName = main.getString(R.string.cif_package);
		shadowOf(main.getPackageManager()).installPackage(app);
		Intent open = tap(main, R.id.cus_service_tong);
		assertEquals(main.getString(R.string.cif_class), open.getComponent().getClassName());
		assertEquals(app.packageName, open.getComponent().getPackageName());
	}

	@Test
	public void helpRowListsTheQuestionsAndEachOpensItsAnswer() throws Exception {
		Activity main = WebPageTest.main(R.id.rbtn_four);
		Activity help = TestSupport.open(tap(main, R.id.cus_help_zifei));
		ListView list = (ListView) help.findViewById(R.id.help_listView);
		// The list holds thirteen questions. For item i - 1 the strings help_zifei_q{i} and
		// help_zifei_c{i} are looked up by name; for example, i = 1 gives help_zifei_q1 as the
		// text of item 0 and help_zifei_c1 as text the opened answer screen must show.
		assertEquals(13, list.getAdapter().getCount());
		for (int i = 1; i <= 13; i++) {
			int q = help.getResources().getIdentifier("help_zifei_q" + i, "string", help.getPackageName());
			int c = help.getResources().getIdentifier("help_zifei_c" + i, "string", help.getPackageName());
			assertEquals(help.getString(q), list.getAdapter().getItem(i - 1));
			// The click passes a null view and uses i - 1 as both position and id; the answer
			// screen is then built from the intent it started.
			list.performItemClick(null, i - 1, i - 1);
			Activity answer = TestSupport.open(TestSupport.nextStarted(help));
			assertTrue(TestSupport.texts(answer.getWindow().getDecorView()).contains(help.getString(c)));
		}
	}

	@Test
	public void passwordAndLoginHelpRowsOpenTheirScreens() throws Exception {
		Activity main = WebPageTest.main(R.id.rbtn_four);
		assertEquals(PwdQActivity.class, TestSupport.open(tap(main, R.id.cus_help_mima)).getClass());
		assertEquals(LoginInHelpActivity.class, TestSupport.open(tap(main, R.id.cus_help_login)).getClass());
	}

	@Test
	public void feedbackRowsNeedALogin() throws Exception {
		Activity main = WebPageTest.main(R.id.rbtn_four);
		assertEquals(LoginActivity.class.getName(), tap(main, R.id.cus_feedback_sms).getComponent().getClassName());
		// TestSupport.login sets the logged-in state directly, so the same row now opens
		// FeedBackActivity, whose texts must include the row's label.
		TestSupport.login("17000000001", "123456");
		Activity feedback = TestSupport.open(tap(main, R.id.cus_feedback_sms));
		assertEquals(FeedBackActivity.class, feedback.getClass());
		assertTrue(TestSupport.texts(feedback.getWindow().getDecorView()).contains(main.getString(R.string.cus_feedback_sms)));
	}
}
