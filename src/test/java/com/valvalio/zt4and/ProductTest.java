/*
 * Robolectric tests of the product screens. Each test resets CrmServer, logs in, and opens a
 * service item from the "2.2" list through item(). It then drives lists, detail screens and
 * dialogs, and checks both the UI text and the user record stored on the server. The helpers share
 * one pattern: wait with TestSupport.idleUntil for lists and dialogs that appear later, clear
 * ShadowAlertDialog before pressing a button so that dialog() waits for the next dialog, and idle
 * after each click. detail must run before reloaded, because detail only peeks at the request that
 * the list started and reloaded consumes it to hand back the result.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.crm.CrmServer;
import com.valvalio.zt4and.domain.Assortment;
import com.valvalio.zt4and.domain.ServiceItem;
import com.valvalio.zt4and.manager.UserManager;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Main product, optional packages, roaming and long-distance packages, free combination. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/** Opens the service item of the transact grid ("2.2") with the given name, as the grid does. */
	static Activity item(String name) throws Exception {
		// Needs a prior login, because the items come from the UserManager singleton. The intent's
		// action is the item's operContent, and the title extra is the item's name. An unknown
		// name fails the test with that name as the message.
		for (ServiceItem item : UserManager.getInstance().getServiceItems("2.2")) {
			if (item.getServName().equals(name)) {
				return TestSupport.open(new Intent(item.getOperContent()).putExtra("title", item.getServName()));
			}
		}
		throw new AssertionError(name);
	}

	/** The latest dialog, once shown. */
	static AlertDialog dialog() {
		// Requires the latest dialog to exist and be showing; if idleUntil gives up, the assertion
		// fails the test instead of returning a stale or null dialog.
		assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * The reset runs before the click, so any dialog that the click shows becomes the only one
	 * dialog() can find, and the pressed dialog is never returned again.
	 */
	static void press(AlertDialog dialog, int button) {
		ShadowAlertDialog.reset();
		dialog.getButton(button).performClick();
		TestSupport.idleFor(100);
	}

	/**
	 * Lists fill after a load, so this waits for both an adapter and at least one laid-out row
	 * before any row is read.
	 */
	static ListView loaded(Activity activity, int listId) {
		final ListView list = (ListView) activity.findViewById(listId);
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
		return list;
	}

	static String row(ListView list, int position) {
		// Renders a row as the list of its texts, for example "[基础套餐A, 当前套餐]", which the tests
		// compare as a whole string.
		return TestSupport.texts(list.getChildAt(position)).toString();
	}

	static void tap(ListView list, int position) {
		// Clicks the laid-out child itself and then idles a full second, giving the screen time to
		// load the detail for that row.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		TestSupport.idleFor(1000);
	}

	@Test
	public void mainProductChangeIsMarkedForNextMonth() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17000000001", "123456");
		Activity activity = item("主套餐");
		ListView list = loaded(activity, R.id.product_list);
		assertTrue(TestSupport.texts(activity.findViewById(android.R.id.content)).contains("基础套餐A"));
		assertEquals("[基础套餐A, 当前套餐]", row(list, 0));
		assertEquals("[基础套餐B]", row(list, 1));

		tap(list, 1);
		assertEquals("月费39元，含国内语音200分钟、国内流量3GB。", text(activity, R.id.product_desc));
		View confirm = activity.findViewById(R.id.confirm);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		// In this flow the negative button confirms the change. After it, the server record must
		// hold product 1002 as nextMonthProduct.
		confirm.performClick();
		AlertDialog ask = dialog();
		assertEquals("确定将主套餐变更为“基础套餐B”吗？次月生效。", message(ask));
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog done = dialog();
		assertEquals("主套餐已变更为“基础套餐B”，次月生效", message(done));
		assertEquals("1002", CrmServer.start().user("17000000001").getString("nextMonthProduct"));
		press(done, DialogInterface.BUTTON_POSITIVE);

		// Closing the success dialog reloads the list. Row 1 must then carry the next-month
		// marker, and tapping it hides the confirm button so the change cannot be requested twice.
		loaded(activity, R.id.product_list);
		assertTrue(TestSupport.idleUntil(() -> row((ListView) activity.findViewById(R.id.product_list), 1).contains("下月套餐")));
		tap((ListView) activity.findViewById(R.id.product_list), 1);
		assertEquals(View.GONE, activity.findViewById(R.id.confirm).getVisibility());
	}

	@Test
	public void mainProductContractUserAndFailedSearch() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17010000002", "654321");
		Activity activity = item("主套餐");
		ListView list = loaded(activity, R.id.product_list);
		assertEquals("[畅享套餐59, 当前套餐]", row(list, 2));
		tap(list, 0);
		activity.findViewById(R.id.confirm).performClick();
		assertEquals("合约期内不能变更主套餐", message(dialog()));
		// A refused change leaves nextMonthProduct empty on the server.
		assertEquals("", CrmServer.start().user("17010000002").getString("nextMonthProduct"));

		ShadowAlertDialog.reset();
		// Changing the stored number makes the logged-in number unknown to the server. Opening the
		// screen again must show the not-found dialog, and its OK button must finish the screen.
		CrmServer.start().user("17010000002").put("telPhone", "17010009999");
		Activity failed = item("主套餐");
		AlertDialog fail = dialog();
		assertEquals("号码17010000002不存在", message(fail));
		press(fail, DialogInterface.BUTTON_POSITIVE);
		assertTrue(failed.isFinishing());
	}

	@Test
	public void optionalPackagesSubscribeAndUnsubscribe() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17000000001", "123456");
		Activity activity = item("可选业务包");
		ListView list = loaded(activity, R.id.lv_optional_pac);
		assertEquals("[流量包]", row(list, 0));
		assertEquals("[流量包10元500M, ( 已订购 )]", row(list, 1));
		assertEquals("[流量包20元1G, ( 未订购 )]", row(list, 2));
		// Subscribed rows are shown in text_green and unsubscribed rows in text_red.
		int green = activity.getResources().getColor(R.color.text_green);
		assertEquals(green, ((TextView) list.getChildAt(1).findViewById(R.id.tv_type)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.text_red), ((TextView) list.getChildAt(2).findViewById(R.id.tv_type)).getCurrentTextColor());

		// Clicks the row's item_layout view rather than calling performItemClick, because that
		// view handles the tap on this screen.
		list.getChildAt(2).findViewById(R.id.item_layout).performClick();
		Activity detail = detail(activity, "订购“流量包20元1G”成功", true);
		assertTrue(CrmServer.start().user("17000000001").getJSONObject("orders").has("3002"));
		// Row 2 must switch to subscribed and keep the green color once the result reaches the
		// list.
		list = reloaded(activity, detail, R.id.lv_optional_pac, 2, "已订购");
		assertEquals(green, ((TextView) list.getChildAt(2).findViewById(R.id.tv_type)).getCurrentTextColor());

		list.getChildAt(1).findViewById(R.id.item_layout).performClick();
		detail = detail(activity, "退订“流量包10元500M”成功", false);
		assertTrue(!CrmServer.start().user("17000000001").getJSONObject("orders").has("3001"));
		reloaded(activity, detail, R.id.lv_optional_pac, 1, "未订购");
	}

	@Test
	public void roamingSubscribeAndLongDistanceUnsubscribe() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17000000001", "123456");
		Activity roaming = item("国际漫游");
		ListView list = loaded(roaming, R.id.lv_guoji);
		assertEquals("[港澳台漫游包, ( 已订购 )]", row(list, 0));
		assertEquals("[日韩漫游包, ( 未订购 )]", row(list, 1));
		tap(list, 1);
		Activity detail = detail(roaming, "订购“日韩漫游包”成功", true);
		assertEquals("[每日25元，漫游流量500MB。, 日本、韩国, 未订购]", Arrays.asList(text(detail, R.id.tv_desc_cont),
				text(detail, R.id.tv_region_cont), text(detail, R.id.tv_state_cont)).toString());
		assertTrue(CrmServer.start().user("17000000001").getJSONObject("orders").has("5002"));
		reloaded(roaming, detail, R.id.lv_guoji, 1, "已订购");

		Activity calls = item("国际长途");
		list = loaded(calls, R.id.lv_guoji);
		assertEquals("[北美长途包, ( 已订购 )]", row(list, 0));
		tap(list, 0);
		detail = detail(calls, "退订“北美长途包”成功", false);
		assertEquals("美国、加拿大", text(detail, R.id.tv_region_cont));
		assertTrue(!CrmServer.start().user("17000000001").getJSONObject("orders").has("6001"));
		reloaded(calls, detail, R.id.lv_guoji, 0, "未订购");
	}

	@Test
	public void freeCombinationFollowsChoicesChecksBalanceAndOrders() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17000000001", "123456");
		Activity activity = item("自由组合");
		ListView list = loaded(activity, R.id.lv_assort);
		assertEquals("[语音100分钟, 已订购]", row(list, 0));
		assertEquals("[语音200分钟]", row(list, 1));
		assertEquals(Assortment.class, list.getItemAtPosition(1).getClass());
		// The sums show the description, the fee tier, and the monthly cost. Voice 100 is the
		// initial choice, so SMS and data read 0.
		assertEquals("[语音100分钟，短信0条，流量0MB, 对应档位20元, 10元/月]", sums(activity));

		// Each tap selects that row in its category: voice 200 replaces voice 100, then SMS 100
		// and caller ID are added. "已订购" marks the current subscription, not the selection. The
		// totals then move to the 30 tier and 26 per month.
		tap(list, 1);
		((RadioGroup) activity.findViewById(R.id.nav_bar)).check(R.id.assort_sms);
		list = loaded(activity, R.id.lv_assort);
		assertEquals("[短信100条, 已订购]", row(list, 0));
		tap(list, 0);
		((RadioGroup) activity.findViewById(R.id.nav_bar)).check(R.id.assort_addvalued);
		list = loaded(activity, R.id.lv_assort);
		assertEquals("[来电显示, 已订购]", row(list, 0));
		assertEquals("[彩铃, 已订购]", row(list, 1));
		tap(list, 0);
		assertEquals("[语音200分钟，短信100条，流量0MB,来电显示, 对应档位30元, 26元/月]", sums(activity));

		// A balance of 5.00 is below the 30 needed, so the app refuses and prints the balance as
		// 5.0.
		CrmServer.start().user("17000000001").put("balance", "5.00");
		activity.findViewById(R.id.btn_sub_assort).performClick();
		AlertDialog low = dialog();
		assertEquals("本次需30元，您的余额5.0元不足，请先充值", message(low));
		press(low, DialogInterface.BUTTON_POSITIVE);

		CrmServer.start().user("17000000001").put("balance", "88.50");
		activity.findViewById(R.id.btn_sub_assort).performClick();
		AlertDialog confirm = dialog();
		// The confirmation text is read from the dialog's views rather than from its message.
		assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).contains("确定办理该组合吗？月消费26元/月"));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		AlertDialog done = dialog();
		assertEquals("组合套餐办理成功", message(done));
		// The server stores the three chosen product ids, in this order, as the combo.
		assertEquals("[\"12002\",\"14001\",\"15001\"]", CrmServer.start().user("17000000001").getJSONArray("combo").toString());
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void freeCombinationWithoutVoiceProductsStillListsTheOthers() throws Exception {
		CrmServer.start().reset();
		// Empties the first group's product list, so the voice tab shows an adapter with zero
		// rows. The other tabs must still load, and a tap must not close the screen.
		CrmServer.start().data().getJSONObject("freedom").getJSONArray("groups").getJSONObject(0).put("groupProductList", new JSONArray());
		TestSupport.login("17000000001", "123456");
		Activity activity = item("自由组合");
		ListView list = (ListView) activity.findViewById(R.id.lv_assort);
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null));
		assertEquals(0, list.getAdapter().getCount());
		((RadioGroup) activity.findViewById(R.id.nav_bar)).check(R.id.assort_sms);
		assertEquals("[短信100条, 已订购]", row(loaded(activity, R.id.lv_assort), 0));
		tap(list, 0);
		assertFalse(activity.isFinishing());
	}

	/** Opens the detail screen the list started, presses its enabled button, reads the success dialog and closes it. */
	private static Activity detail(Activity list, String success, boolean subscribe) throws Exception {
		// Peeking leaves the started request in place for reloaded to consume later.
		Activity detail = TestSupport.open(shadowOf(list).peekNextStartedActivityForResult().intent);
		View sub = detail.findViewById(R.id.btn_sub), unsub = detail.findViewById(R.id.btn_unsub);
		// Compares both enabled states as one string, so a failure shows both buttons at once:
		// only the button for the expected action may be enabled.
		assertEquals("[" + subscribe + ", " + !subscribe + "]", "[" + sub.isEnabled() + ", " + unsub.isEnabled() + "]");
		(subscribe ? sub : unsub).performClick();
		AlertDialog done = dialog();
		assertEquals(success, message(done));
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		return detail;
	}

	/** Hands the detail screen's result back to the list and waits until the row shows the state. */
	private static ListView reloaded(Activity activity, Activity detail, int listId, int position, String state) {
		// Consumes the request that the list started and delivers the detail screen's result code
		// with no data. The list is expected to reload in response.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, shadowOf(detail).getResultCode(), null);
		// Waits until the row at the given position exists and shows the new state.
		assertTrue(TestSupport.idleUntil(() -> {
			ListView list = (ListView) activity.findViewById(listId);
			return list.getChildCount() > position && row(list, position).contains(state);
		}));
		return (ListView) activity.findViewById(listId);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String sums(Activity activity) {
		return Arrays.asList(text(activity, R.id.tv_desc_cont), text(activity, R.id.tv_fees_cont), text(activity, R.id.tv_month_consum)).toString();
	}
}
