/*
 * Robolectric tests of online recharge and card recharge. setUp resets CrmServer and logs in
 * before each test. Each test opens the recharge screen through UsageDetailTest.item with a
 * resource array, fills in the fields, clicks next, and waits with await for a dialog or a toast.
 * payResult imitates the plugin's answer through onActivityResult and returns the texts of the
 * RechargeHintActivity that this opens.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.activity.RechargeHintActivity;
import com.valvalio.zt4and.crm.CrmServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Online recharge (UnionPay, which answers unpaid here) and card recharge. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void setUp() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17000000001", "123456");
	}

	/** The message of the showing dialog, or null. */
	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when there is no dialog or it has been dismissed. String.valueOf turns a
		// null message into "null" instead of throwing.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Runs the main looper until the showing dialog's texts or the latest toast hold the text. */
	static void await(final String text) {
		// Passes when the latest toast equals the text exactly, or when a showing dialog has a
		// view whose text equals it. texts(...).contains compares whole list elements.
		assertTrue(text, TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return text.equals(ShadowToast.getTextOfLatestToast())
						|| d != null && d.isShowing() && TestSupport.texts(d.getWindow().getDecorView()).contains(text);
			}
		}));
	}

	/**
	 * Presses a button on the latest dialog without resetting ShadowAlertDialog, so a later await
	 * may still see this dialog until it is dismissed.
	 */
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		TestSupport.idleFor(100);
	}

	/** The result screen opened for a pay result delivered as the plugin does: its texts. */
	static List<String> payResult(Activity a, String result) throws Exception {
		// Request code 10 with RESULT_OK and a pay_result extra. getNextStartedActivity consumes
		// the intent, so each call reads only the screen that this result opened.
		shadowOf(a).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RechargeHintActivity.class.getName(), next.getComponent().getClassName());
		return TestSupport.texts(TestSupport.open(next).getWindow().getDecorView());
	}

	@Test
	public void onlineRechargeIsUnpaidAndOffersThePlugin() throws Exception {
		Activity a = UsageDetailTest.item(R.array.payment_recharge);
		assertEquals("17000000001", ((TextView) a.findViewById(R.id.rechar_phonenum)).getText().toString());
		((EditText) a.findViewById(R.id.rechar_jine)).setText("50");
		a.findViewById(R.id.rechar_next).performClick();
		await("50元");
		click(DialogInterface.BUTTON_NEGATIVE); // 支付
		await(a.getString(R.string.rechar_UPPlay));
		JSONArray payments = CrmServer.start().payments();
		// The last payment record is the one the pay step just created, holding the number and the
		// amount.
		JSONObject payment = payments.getJSONObject(payments.length() - 1);
		assertEquals("17000000001", payment.getString("telPhone"));
		assertEquals("50", payment.getString("payFee"));
		click(DialogInterface.BUTTON_NEGATIVE); // 安装
		assertEquals("支付控件安装失败", ShadowToast.getTextOfLatestToast());

		String payId = payment.getString("payId");
		// The result screen's texts are read by index: 1 is the state, 2 is the payId, and 3 is
		// the time. A failed payment shows 0元 and leaves the recharge screen open; only success
		// finishes it.
		List<String> fail = payResult(a, "fail");
		assertEquals("支付失败", fail.get(1));
		assertEquals(payId, fail.get(2));
		assertTrue(fail.contains("0元"));
		assertFalse(a.isFinishing());
		assertEquals("您已取消支付", payResult(a, "cancel").get(1));
		List<String> success = payResult(a, "success");
		assertEquals("支付成功", success.get(1));
		assertEquals(payId, success.get(2));
		// The time must read as "HH:mm yyyy-MM-dd" digits.
		assertTrue(success.get(3).matches("\\d\\d:\\d\\d \\d{4}-\\d\\d-\\d\\d"));
		assertTrue(success.contains("50元"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void onlineRechargeChecksNumberAndAmount() throws Exception {
		int payments = CrmServer.start().payments().length();
		Activity a = UsageDetailTest.item(R.array.payment_recharge);
		EditText phone = (EditText) a.findViewById(R.id.rechar_phonenum), amount = (EditText) a.findViewById(R.id.rechar_jine);
		a.findViewById(R.id.rechar_next).performClick();
		assertEquals("请输入充值金额", message());
		amount.setText("9");
		a.findViewById(R.id.rechar_next).performClick();
		assertEquals("充值金额应在10元至1000元之间", message());
		// Entering 1500 leaves 1000 in the field, so the field caps the amount before next is
		// pressed.
		amount.setText("1500");
		assertEquals("1000", amount.getText().toString());
		// Both an empty number and a ten-digit number are refused with the same message.
		for (String number : new String[] {"", "1700000000"}) {
			phone.setText(number);
			a.findViewById(R.id.rechar_next).performClick();
			assertEquals("请输入正确的充值号码", message());
		}
		// None of the refused attempts may create a payment record.
		assertEquals(payments, CrmServer.start().payments().length());
	}

	@Test
	public void cardRechargeAddsTheCardValue() throws Exception {
		Activity a = UsageDetailTest.item(R.array.payment_card);
		assertEquals("17000000001", ((TextView) a.findViewById(R.id.rechar_card_phonenum)).getText().toString());
		((TextView) a.findViewById(R.id.rechar_jine)).setText("1111222233334444");
		a.findViewById(R.id.rechar_card_next).performClick();
		await("50元");
		click(DialogInterface.BUTTON_NEGATIVE); // 支付
		// The starting balance 88.50 plus the card's 50 gives 138.50, both in the message and on
		// the server.
		await("号码17000000001充值成功，当前余额138.50元");
		assertEquals("138.50", CrmServer.start().user("17000000001").getString("balance"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void cardRechargeRefusals() throws Exception {
		Activity a = UsageDetailTest.item(R.array.payment_card);
		TextView password = (TextView) a.findViewById(R.id.rechar_jine);
		a.findViewById(R.id.rechar_card_next).performClick();
		assertEquals("请输入充值卡密码", message());
		click(DialogInterface.BUTTON_POSITIVE);
		password.setText("9999000011112222");
		a.findViewById(R.id.rechar_card_next).performClick();
		await("该充值卡已使用");
		password.setText("1234");
		a.findViewById(R.id.rechar_card_next).performClick();
		// The wrong-password refusal shows no dialog (message() is null), so it must have arrived
		// as the toast that await accepts. The balance stays at 88.50.
		await("充值卡密码错误");
		assertNull(message());
		assertEquals("88.50", CrmServer.start().user("17000000001").getString("balance"));
	}
}
