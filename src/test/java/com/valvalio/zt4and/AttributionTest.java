/*
 * Checks number attribution on the screen opened from the settings tab's attribute row, with no
 * login needed. A number CrmServer knows fills the area code, place and number views. An unknown
 * number shows a dialog and leaves those views empty, and blank or wrongly sized input is rejected
 * before any request. Every test goes through open, which starts MainActivity via
 * LoginTest.startMain (resetting CrmServer), and query, which types into the number field and
 * presses the query button.
 */
package com.valvalio.zt4and;

import static com.valvalio.zt4and.LoginTest.dialogShows;
import static com.valvalio.zt4and.LoginTest.message;
import static com.valvalio.zt4and.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valvalio.zt4and.activity.MainActivity;
import com.valvalio.zt4and.activity.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Number attribution, from the settings tab (no login needed). */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

	@Test
	public void numberShowsAreaCodeAndPlace() throws Exception {
		final Activity a = open();
		query(a, "17010000002");
		// The reply arrives asynchronously, so the test idles until the area code view shows 021;
		// the place and number views are checked only after that.
		assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "021".equals(text(a, R.id.attr_quhao));
			}
		}));
		assertEquals("上海", text(a, R.id.attr_addr));
		assertEquals("17010000002", text(a, R.id.tv_attr_num));

		query(a, "13800000000");
		assertTrue(TestSupport.idleUntil(dialogShows("未查到号码13800000000的归属地")));
		// The three result views are joined into one string, so a single equality with the empty
		// string proves that each of them is empty.
		assertEquals("", text(a, R.id.attr_quhao) + text(a, R.id.attr_addr) + text(a, R.id.tv_attr_num));
	}

	@Test
	public void blankOrNot11DigitsShowsDialog() throws Exception {
		Activity a = open();
		query(a, "");
		assertEquals("请输入手机号码", message());
		// Besides the dialog, the empty case must set an animation on the number field.
		assertNotNull(a.findViewById(R.id.ed_num).getAnimation());
		// Ten digits, one fewer than the eleven-digit numbers above, gives the format dialog
		// instead of a request.
		query(a, "1700000000");
		assertEquals("手机号码格式不正确", message());
		// settle gives any request that went out anyway time to return; the unchanged message and
		// the still empty area code show that none was answered.
		LoginTest.settle();
		assertEquals("手机号码格式不正确", message());
		assertEquals("", text(a, R.id.attr_quhao));
	}

	private static Activity open() throws Exception {
		ActivityController<MainActivity> main = LoginTest.startMain();
		main.get().findViewById(R.id.attribute).performClick();
		// Clicking the row only records the started intent; TestSupport.open then builds the
		// activity from it.
		return TestSupport.open(TestSupport.nextStarted(main.get()));
	}

	private static void query(Activity a, String number) {
		((EditText) a.findViewById(R.id.ed_num)).setText(number);
		a.findViewById(R.id.query_btn).performClick();
	}
}
