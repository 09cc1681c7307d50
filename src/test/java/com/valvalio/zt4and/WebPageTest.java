/*
 * Robolectric tests of the WebView screens opened from MainActivity: the pack tab's pages, the PUK
 * row in settings, and a service item of the home grid. main() builds MainActivity with a bottom
 * tab chosen; a tap starts the web activity, which TestSupport.open creates. Robolectric's WebView
 * loads nothing, so page() fetches the last loaded URL itself and passes the page's title to the
 * chrome client. This drives the title handling that hides the page on errors. The tests check the
 * URL the app built, whether the WebView is shown, and the toasts, dialogs and finishing that
 * follow errors, timeouts, missing login and payment results.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.MainActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.utils.Java3DESUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job 9.1: the web pages, from the pack tab, settings' PUK row and the service items. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/** The main screen with the given bottom tab chosen. */
	static Activity main(int tab) {
		// Also starts the server, which page() later fetches from.
		TestSupport.host(MainActivity.class);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleFor(100);
		main.findViewById(tab).performClick();
		TestSupport.idleFor(100);
		return main;
	}

	/** Taps the grid or list item that shows the given name. */
	static void tapItem(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh view for each item and matches it on its visible texts. The position
			// is passed as the id as well.
			View v = list.getAdapter().getView(i, null, list);
			if (TestSupport.texts(v).contains(name)) {
				list.performItemClick(v, i, i);
				return;
			}
		}
		fail("no item " + name);
	}

	/** The page the activity opens, told its title as the WebView would be, from the page itself. */
	private static ShadowWebView page(Activity web) throws Exception {
		WebView view = (WebView) web.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(view);
		// Fetches the URL for real over HTTP from the local server.
		try (InputStream in = new URL(page.getLastLoadedUrl()).openStream()) {
			// The \A delimiter makes the whole stream one token.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// (?s) lets .* run across lines. A page without a title tag leaves the whole HTML
			// unchanged, and that is passed on as the title.
			String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
			page.getWebChromeClient().onReceivedTitle(view, title);
			return page;
		}
	}

	@Test
	public void packTabPageShowsAndBackGoesBackThenCloses() throws Exception {
		Activity main = main(R.id.rbtn_one);
		main.findViewById(R.id.package_yhhd).performClick();
		Activity web = TestSupport.open(TestSupport.nextStarted(main));
		ShadowWebView page = page(web);
		assertEquals(C.BASE_URL + "adv/yhhd.html", page.getLastLoadedUrl());
		View view = web.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(TestSupport.texts(web.getWindow().getDecorView()).contains("优惠活动"));
		// No toast means the title was not taken for an error.
		assertNull(ShadowToast.getLatestToast());

		// a link in the page loads in the WebView itself, which keeps both in its history
		String link = C.BASE_URL + "adv/cgtc.html";
		// false means the WebView loads the link itself rather than the app handling it.
		assertFalse(page.getWebViewClient().shouldOverrideUrlLoading((WebView) view, link));
		page.pushEntryToHistory(page.getLastLoadedUrl());
		page.pushEntryToHistory(link);
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
		// The navigation bar's left button closes the screen whatever the history holds.
		web.findViewById(R.id.navi_left_button_layout).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void errorTitleAndTimeOutHideThePage() throws Exception {
		Activity main = main(R.id.rbtn_one);
		main.findViewById(R.id.package_zyzh).performClick();
		Activity web = TestSupport.open(TestSupport.nextStarted(main));
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(C.BASE_URL + "adv/zyzhtc.html", shadowOf(view).getLastLoadedUrl());
		// An error title hides the WebView and shows the request-failed toast.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Error 404--Not Found");
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(web.getString(R.string.request_faile), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.package_tcjs).performClick();
		web = TestSupport.open(TestSupport.nextStarted(main));
		view = (WebView) web.findViewById(R.id.webview);
		ShadowToast.reset();
		// Called by hand, since Robolectric starts no page load; this starts the timeout.
		shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
		TestSupport.idleFor(C.webviewtimeout * 1000L - 100);
		assertEquals(View.VISIBLE, view.getVisibility());
		TestSupport.idleFor(200);
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(web.getString(R.string.request_faile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pukRowNeedsLoginAndBoundPhone() throws Exception {
		Activity main = main(R.id.rbtn_five);
		main.findViewById(R.id.puk_query).performClick();
		// With no one logged in, the row starts the login screen.
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());

		TestSupport.login("user@example.com", "abc123");
		main.findViewById(R.id.puk_query).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.email_operation), shadowOf(dialog).getMessage());
		// An email login gets a dialog and no web page, since the PUK query needs a bound phone
		// number.
		assertNull(shadowOf(main).getNextStartedActivity());

		TestSupport.login("17000000001", "123456");
		main.findViewById(R.id.puk_query).performClick();
		Activity web = TestSupport.open(TestSupport.nextStarted(main));
		ShadowWebView page = page(web);
		// The telPhone parameter is the encrypted number, URL-encoded.
		assertEquals(C.BASE_URL + "search/pukSelect?telPhone=" + java.net.URLEncoder.encode(Java3DESUtil.encryptThreeDESECB("17000000001"), "UTF-8"),
				page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.findViewById(R.id.webview).getVisibility());
		assertTrue(TestSupport.texts(web.getWindow().getDecorView()).contains("PUK查询"));
	}

	@Test
	public void pickTheNetItemCarriesAccountAndChosenArea() throws Exception {
		TestSupport.login("17000000001", "123456");
		Activity main = main(R.id.rbtn_three);
		main.findViewById(R.id.home_navi_city_layout).performClick();
		// The city dialog fills in after an answer arrives, so the test waits until city5 exists
		// in it.
		assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.city5) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.city5).performClick();
		tapItem((AdapterView<?>) main.findViewById(R.id.home_gridview), "选号入网");
		Activity web = TestSupport.open(TestSupport.nextStarted(main));
		ShadowWebView page = page(web);
		// The account id comes from the logged-in user, and the province and city codes from the
		// chosen city.
		assertEquals(C.BASE_URL + "sale/subsUser/toSubsUserPage?netacctId=100000001&provinceCode=51&cityCode=510",
				page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void pageHandsOverPaymentNumberAndPayResultCloses() throws Exception {
		Activity main = main(R.id.rbtn_one);
		main.findViewById(R.id.package_tcjs).performClick();
		Activity web = TestSupport.open(TestSupport.nextStarted(main));
		WebView view = (WebView) web.findViewById(R.id.webview);
		// A URL starting with tn: is taken over by the app (true) and opens the payment dialog.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tn:201405061234567890"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(web.getString(R.string.rechar_UPPlay), shadowOf(dialog).getMessage());

		// Request code 10 with the result "fail" shows the failure toast and closes the screen.
		shadowOf(web).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals(web.getString(R.string.rechar_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());
	}
}
