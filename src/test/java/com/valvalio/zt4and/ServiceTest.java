/*
 * Tests of the home and service tab grids and of the search screen. setUp opens a fresh
 * MainActivity over a reset CrmServer and does not log in, so the first item that needs a login
 * starts LoginActivity. click finds an item by building each adapter row and searching its texts.
 * target consumes the next started intent and names its class, and login fills in and submits the
 * real login screen.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.*;
import com.valvalio.zt4and.crm.CrmServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The service grids of the home and service tabs, and the search from the home search icon. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private Activity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.host(MainActivity.class);
		CrmServer.start().reset();
		main = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private static void click(Activity activity, int list, String name) {
		AbsListView view = (AbsListView) activity.findViewById(list);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row for each position, so items that are not laid
			// out can still be found. The position also serves as the id.
			View item = view.getAdapter().getView(i, null, view);
			if (TestSupport.texts(item).contains(name)) {
				view.performItemClick(item, i, i);
				return;
			}
		}
		// When no row matches, the failure message lists the texts the list does show.
		fail(name + " not in " + TestSupport.texts(view));
	}

	private static String target(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Returns null when the click started nothing, which is how the tests assert that an item
		// was blocked.
		return next == null ? null : TestSupport.resolve(next).getClassName();
	}

	private static void login(Activity from, String id, String password) throws Exception {
		Activity login = TestSupport.open(shadowOf(from).getNextStartedActivity());
		assertTrue(login instanceof LoginActivity);
		((TextView) login.findViewById(R.id.login_phone_no)).setText(id);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		// Waits until the login screen finishes, meaning the login was accepted.
		assertTrue(TestSupport.idleUntil(login::isFinishing));
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void homeGridAsksForLoginThenOpensScreensAndPages() throws Exception {
		click(main, R.id.home_gridview, "通话详单");
		login(main, "17000000001", "123456");
		// Clicking the same item again after the login must now open its screen, with the item's
		// name as the title extra.
		click(main, R.id.home_gridview, "通话详单");
		Intent voice = shadowOf(main).getNextStartedActivity();
		assertEquals("通话详单", voice.getStringExtra("title"));
		assertTrue(TestSupport.open(voice) instanceof VoiceDetailActivity);
		click(main, R.id.home_gridview, "选号入网");
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("sale/subsUser/toSubsUserPage?netacctId=", page.getStringExtra("path"));
		assertEquals("选号入网", page.getStringExtra("title"));
	}

	@Test
	public void noBoundPhoneGetsTheDialogForItemsThatNeedOne() throws Exception {
		click(main, R.id.home_gridview, "交话费");
		// An email account has no bound phone. Items that need one show the email_operation dialog
		// and start nothing, while 交话费 still opens recharge.
		login(main, "user@example.com", "abc123");
		click(main, R.id.home_gridview, "主套餐");
		assertEquals(main.getString(R.string.email_operation), dialogMessage());
		assertNull(target(main));
		click(main, R.id.home_gridview, "交话费");
		assertEquals(RechargeActivity.class.getName(), target(main));

		main.findViewById(R.id.rbtn_two).performClick();
		TestSupport.idleFor(100);
		// The reset ensures that dialogMessage reads a dialog shown by the next click, not the
		// earlier one.
		ShadowAlertDialog.reset();
		click(main, R.id.service_gridview, "实时话费");
		assertEquals(main.getString(R.string.email_operation), dialogMessage());
		assertNull(target(main));
	}

	@Test
	public void serviceTabShowsThreeCategories() throws Exception {
		click(main, R.id.home_gridview, "主套餐");
		login(main, "17000000001", "123456");
		main.findViewById(R.id.rbtn_two).performClick();
		TestSupport.idleFor(100);
		// The service tab holds 11 items by default, the transact category 10, and the charge
		// category 3.
		assertEquals(11, ((AbsListView) main.findViewById(R.id.service_gridview)).getAdapter().getCount());
		click(main, R.id.service_gridview, "余额查询");
		assertEquals("com.valvalio.zt4and.activity.NoContentActivity", target(main));

		main.findViewById(R.id.service_unicon_transact).performClick();
		assertEquals(10, ((AbsListView) main.findViewById(R.id.service_gridview)).getAdapter().getCount());
		click(main, R.id.service_gridview, "下载中期通");
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// the page on the operator's server (C.BASE_URL's default): only a browser would fetch it
		assertEquals("http://203.0.113.15:19210/MVNO-CRM-HBH/adv/zqt.html", browser.getDataString());

		main.findViewById(R.id.service_unicon_charge).performClick();
		assertEquals(3, ((AbsListView) main.findViewById(R.id.service_gridview)).getAdapter().getCount());
		click(main, R.id.service_gridview, "交话费");
		assertEquals(RechargeActivity.class.getName(), target(main));
	}

	@Test
	public void searchFiltersByNameAndOpensLikeTheGrid() throws Exception {
		main.findViewById(R.id.home_search).performClick();
		Activity search = TestSupport.open(shadowOf(main).getNextStartedActivity());
		assertTrue(search instanceof SearchActivity);
		TextView field = (TextView) search.findViewById(R.id.tv_search);
		View hint = search.findViewById(R.id.tv_search_result_title);
		field.setText("详单");
		TestSupport.idleFor(100); // the rows are laid out
		// "详单" matches four items, and the empty-result hint stays hidden while there are rows.
		assertEquals(4, ((AbsListView) search.findViewById(R.id.lv_search_result)).getChildCount());
		assertFalse(hint.isShown());
		// A query with no match empties the list and shows the hint with search_none_hint.
		field.setText("没有这项");
		assertEquals(0, ((AbsListView) search.findViewById(R.id.lv_search_result)).getChildCount());
		assertTrue(hint.isShown());
		assertEquals(search.getString(R.string.search_none_hint), ((TextView) hint).getText().toString());

		field.setText("套餐介绍");
		click(search, R.id.lv_search_result, "套餐介绍");
		assertEquals(WebViewActivity.class.getName(), target(search));
		field.setText("短信问题");
		// The feedback item needs a login: the first click opens the login screen, and the second
		// opens FeedBackActivity with the item's name as feedbak_title.
		click(search, R.id.lv_search_result, "短信问题反馈");
		login(search, "17000000001", "123456");
		click(search, R.id.lv_search_result, "短信问题反馈");
		Intent feedback = shadowOf(search).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("短信问题反馈", feedback.getStringExtra("feedbak_title"));
	}
}
