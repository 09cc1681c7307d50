/*
 * Checks the loss report screen reached through ProductTest.item. A normal line can be reported
 * lost, a lost line restored, and an unknown service status closes the screen after a dialog.
 * change opens the screen, waits for the state to load and checks the state and button labels. It
 * then presses the button and confirms the serviceStatus that CrmServer stored.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.crm.CrmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loss report: report loss on a normal line, restore a stopped one, an unknown state. */
@RunWith(RobolectricTestRunner.class)
public class LossHangTest {

	@Test
	public void reportLossThenRestoreAndUnknownState() throws Exception {
		CrmServer.start().reset();
		TestSupport.login("17000000001", "123456");
		// The two calls must run in this order, since each leaves the serviceStatus the next one
		// expects: 2 after reporting loss, then 1 after restoring.
		change("正常", "挂失", "2");
		change("已挂失", "解挂", "1");

		// Writing status 3 straight into CrmServer's user record sets a state for which the screen
		// offers neither action.
		CrmServer.start().user("17000000001").put("serviceStatus", "3");
		Activity activity = ProductTest.item("挂失/解挂");
		AlertDialog fail = ProductTest.dialog();
		assertEquals("当前号码状态不能办理挂失或解挂", ProductTest.message(fail));
		ProductTest.press(fail, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/** Opens the screen, checks the state and the button, presses it and closes the success dialog. */
	private static void change(String state, String button, String serviceStatus) throws Exception {
		Activity activity = ProductTest.item("挂失/解挂");
		final TextView stateView = (TextView) activity.findViewById(R.id.tv_state);
		// The state view stays empty until the server replies, so the wait ends on its first text.
		assertTrue(TestSupport.idleUntil(() -> stateView.getText().length() > 0));
		assertEquals(state, stateView.getText().toString());
		TextView action = (TextView) activity.findViewById(R.id.loss_btn);
		assertEquals(button, action.getText().toString());
		action.performClick();
		AlertDialog done = ProductTest.dialog();
		assertEquals("办理成功", ProductTest.message(done));
		assertEquals(serviceStatus, CrmServer.start().user("17000000001").getString("serviceStatus"));
		ProductTest.press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Once the success dialog is confirmed, the screen must be finishing with result code 15.
		assertEquals(15, shadowOf(activity).getResultCode());
	}
}
