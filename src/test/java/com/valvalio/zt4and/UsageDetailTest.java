/*
 * Robolectric tests of the usage-detail screens for voice, SMS, data and value-added records. Each
 * test runs with a fresh server and a logged-in user, opens a screen through the intent action
 * kept in a string array, and reads the list rows as the visible texts of each row view. The month
 * buttons ask for earlier months: the second is one month back and the third is two back. rows()
 * waits for the adapter to be replaced each time. The search button opens a day picker whose
 * choice selects the first row of that day. Expected dates are built from YearMonth.now(), so they
 * follow the day the tests run.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.crm.CrmServer;
import com.valvalio.zt4and.domain.ValueAddSerDetail;
import com.valvalio.zt4and.domain.VoiceDetail;
import com.valvalio.zt4and.wheelview.WheelView;

import java.time.YearMonth;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Usage details: voice, SMS, data and value-added records by month, and the day picker. */
@RunWith(RobolectricTestRunner.class)
public class UsageDetailTest {

	@Before
	public void setUp() throws Exception {
		// Reset before logging in, so users and passwords are as loaded from the data file.
		CrmServer.start().reset();
		// login() waits until the login screen finishes, and throws an AssertionError if it does
		// not.
		TestSupport.login("17000000001", "123456");
	}

	/** Opens the screen of a service item: its action resolved through the manifest. */
	static Activity item(int array) throws Exception {
		// Element 3 of the item's array is used as the intent action; open() resolves it through
		// the activity filters.
		Intent intent = new Intent(RuntimeEnvironment.getApplication().getResources().getStringArray(array)[3]);
		return TestSupport.open(intent);
	}

	/** Waits for the list to show a new adapter, and returns the texts of its rows. */
	static String rows(final ListView list, final Adapter old) {
		// With old null, this waits for the first adapter. With the current adapter, it waits for
		// a replacement, since the tests rely on each month being shown through a new adapter.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != old && list.getAdapter() != null;
			}
		});
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no view to reuse builds a fresh row. Its visible, non-blank texts print
			// as a list, so each row gives a line like "[a, b, c]".
			s.append(TestSupport.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return s.toString();
	}

	static String month(int back) {
		// YearMonth prints as yyyy-MM, the same prefix the server puts before the day in each
		// row's time. For example, back 1 in January gives December of the year before.
		return YearMonth.now().minusMonths(back).toString();
	}

	static int monthNumber(int back) {
		// The month number has no leading zero, as in the picker's "M月d日" title.
		return YearMonth.now().minusMonths(back).getMonthValue();
	}

	/** Picks the wheel's item in the day picker, confirms, and returns the title it showed. */
	static String pickDay(int item) {
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(item);
		// The title is read before confirming, because the dialog closes on confirm.
		String title = ((TextView) picker.findViewById(R.id.Txt_big_center)).getText().toString();
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertFalse(picker.isShowing());
		return title;
	}

	@Test
	public void voiceMonthsAndDayPicker() throws Exception {
		Activity a = item(R.array.call_detail_list);
		ListView list = (ListView) a.findViewById(R.id.lv_content);
		String rows = rows(list, null);
		assertEquals(VoiceDetail.class, list.getItemAtPosition(0).getClass());
		assertTrue(rows, rows.startsWith("[主叫, " + month(0) + "-01 09:12:00, 00:02:10, 13800000000, 0.20]\n[被叫, " + month(0) + "-01 18:40:11"));
		a.findViewById(R.id.second_month).performClick();
		rows = rows(list, list.getAdapter());
		// The month before holds five voice rows, the last of them on day 25.
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(rows, rows.endsWith("[呼转, " + month(1) + "-25 11:02:47, 00:03:20, 13600000000, 0.40]\n"));
		a.findViewById(R.id.third_month).performClick();
		rows = rows(list, list.getAdapter());
		assertTrue(rows, rows.contains("[主叫, " + month(2) + "-12 20:15:30, 00:12:05, 17000000009, 1.30]"));
		// the search button: the days of the month shown (1, 3, 12, 25); day 12 starts at row 3
		((ViewGroup) a.findViewById(R.id.detail_head_btn_group).getParent()).getChildAt(1).performClick();
		// Day 12 has its first row at position 3, so rows 0 to 2 belong to days 1 and 3.
		assertEquals(monthNumber(2) + "月12日", pickDay(2));
		assertEquals(3, list.getSelectedItemPosition());
	}

	@Test
	public void smsAndDataScreens() throws Exception {
		Activity a = item(R.array.message_detail_list);
		ListView list = (ListView) a.findViewById(R.id.message_listView);
		assertTrue(rows(list, null).startsWith("[" + month(0) + "-01 10:01:00, 13800000000, 0.10]"));
		a.findViewById(R.id.third_month).performClick();
		String rows = rows(list, list.getAdapter());
		// Two months back, the SMS list ends with the row of day 20.
		assertTrue(rows, rows.endsWith("[" + month(2) + "-20 22:10:00, 10010, 0.00]\n"));
		// the month buttons are plain buttons here: the picker follows the last one pressed (days 1, 5, 20)
		((ViewGroup) a.findViewById(R.id.third_month).getParent()).getChildAt(3).performClick();
		assertEquals(monthNumber(2) + "月20日", pickDay(2));
		// Day 20 is item 2 among days 1, 5 and 20, and its first row is at position 3.
		assertEquals(3, list.getSelectedItemPosition());

		a = item(R.array.data_detail_list);
		// The data screen uses the same list id as the SMS screen.
		list = (ListView) a.findViewById(R.id.message_listView);
		assertTrue(rows(list, null).startsWith("[4G, 12.5MB, " + month(0) + "-01 00:00:05, 0.00]"));
	}

	@Test
	public void eachUserHasOwnRecordsAndAfterAnEmptyMonthSearchOpensNoPicker() throws Exception {
		// The second user replaces the one logged in by setUp, so every screen below shows that
		// user's records.
		TestSupport.login("17010000002", "654321");
		// The year comes from the month one back, so a run in January expects the year before. The
		// format matches the server's empty-month message.
		final String empty = YearMonth.now().minusMonths(1).getYear() + "年" + monthNumber(1) + "月无详单记录";
		// Each pair holds a screen's item array and its list id.
		int[][] screens = { { R.array.call_detail_list, R.id.lv_content }, { R.array.message_detail_list, R.id.message_listView },
				{ R.array.data_detail_list, R.id.message_listView } };
		// Each screen shows one row in the current month for this user.
		String[] rows = { "[被叫, " + month(0) + "-01 07:30:00, 00:05:00, 02188888888, 0.00]\n", "[" + month(0) + "-01 08:15:00, 17000000001, 0.10]\n",
				"[4G, 48.0MB, " + month(0) + "-01 06:00:00, 0.00]\n" };
		for (int i = 0; i < screens.length; i++) {
			Activity a = item(screens[i][0]);
			ListView list = (ListView) a.findViewById(screens[i][1]);
			assertEquals(rows[i], rows(list, null));
			a.findViewById(R.id.second_month).performClick();
			final String message = i == 1 ? a.getString(R.string.detail_result_null) : empty; // the SMS screen shows its own
			assertTrue(TestSupport.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast())));
			// After an empty month the list has no adapter, so the current month's rows do not
			// stay on screen.
			assertNull(list.getAdapter());
			ViewGroup head = (ViewGroup) a.findViewById(R.id.third_month).getParent();
			(i == 0 ? ((ViewGroup) head.getParent()).getChildAt(1) : head.getChildAt(3)).performClick();
			// Read without waiting: with no rows shown, the search button only shows this toast
			// and opens no picker.
			assertEquals(a.getString(R.string.detail_no_result_search), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void valueAddedEmptyMonthShowsItsMessage() throws Exception {
		Activity a = item(R.array.value_added_list);
		// This user has no value-added records in the current month, so the empty message appears
		// as soon as the screen opens.
		final String empty = YearMonth.now().getYear() + "年" + monthNumber(0) + "月无详单记录";
		assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return empty.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		ListView list = (ListView) a.findViewById(R.id.lv_content);
		assertNull(list.getAdapter());
		((ViewGroup) a.findViewById(R.id.detail_head_rg).getParent()).getChildAt(1).performClick();
		assertEquals(a.getString(R.string.detail_no_result_search), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.second_month).performClick();
		// The adapter is still null, so rows(list, null) waits for the first one.
		assertEquals("[彩铃, 音乐服务商, " + month(1) + "-03 09:00:00, 5.00]\n[手机报, 新闻服务商, " + month(1) + "-15 16:20:00, 3.00]\n",
				rows(list, null));
		// The adapter holds ValueAddSerDetail objects, not plain texts.
		assertEquals(ValueAddSerDetail.class, list.getItemAtPosition(1).getClass());
	}
}
