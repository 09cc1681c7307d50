/*
 * Checks the feedback screen opened from the customer service tab. A sent text arrives at
 * CrmServer, the screen closes and a toast confirms it. Blank text or a failing send leaves the
 * screen open with a toast. open clicks a row and builds the activity from the recorded intent;
 * send finds the send button as the last child of the content field's parent and clicks it.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.MainActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.crm.CrmServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback, from the customer service tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void sentTextReachesServerAndScreenCloses() throws Exception {
		ActivityController<MainActivity> main = LoginTest.startMain();
		// The login runs from the settings tab, so the tab is switched afterwards to rbtn_four,
		// where the feedback rows are.
		LoginTest.login(main, "17000000001", "123456", false);
		LoginTest.tab(main, R.id.rbtn_four);
		Activity feedback = open(main, R.id.cus_feedback_voice);
		assertTrue(TestSupport.texts(feedback.getWindow().getDecorView()).contains("通话问题反馈"));
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("通话时经常断线");
		send(feedback);
		// Sending is asynchronous, so the test idles until CrmServer's lastComplaint equals the
		// text before checking that the screen finishes and the toast shows.
		assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "通话时经常断线".equals(CrmServer.start().lastComplaint());
			}
		}));
		assertTrue(TestSupport.idleUntil(LoginTest.finished(feedback)));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void needsLoginAndBlankTextOrFailedSendKeepsTheScreen() throws Exception {
		ActivityController<MainActivity> main = LoginTest.startMain();
		LoginTest.tab(main, R.id.rbtn_four);
		main.get().findViewById(R.id.cus_feedback_sms).performClick();
		// Without a login, the row starts LoginActivity rather than the feedback screen.
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main.get()).getComponent().getClassName());

		// LoginTest.login uses the settings tab's row, so the tab switches to rbtn_five before
		// logging in and back to rbtn_four afterwards.
		LoginTest.tab(main, R.id.rbtn_five);
		LoginTest.login(main, "17000000001", "123456", false);
		LoginTest.tab(main, R.id.rbtn_four);
		Activity feedback = open(main, R.id.cus_feedback_sms);
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("  ");
		// Whitespace-only text counts as blank: the toast appears right after the click, and 1000
		// ms of idling later the screen is still open.
		send(feedback);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.idleFor(1000);
		assertTrue(!feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.feedback_content)).setText("短信收不到");
		// failNext makes CrmServer fail the next request, so this send gets the network toast;
		// another second of idling shows that no later toast replaces it and the screen stays
		// open.
		CrmServer.start().failNext();
		send(feedback);
		assertTrue(TestSupport.idleUntil(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast())));
		TestSupport.idleFor(1000);
		assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(!feedback.isFinishing());
	}

	private static Activity open(ActivityController<MainActivity> main, int row) throws Exception {
		main.get().findViewById(row).performClick();
		return TestSupport.open(TestSupport.nextStarted(main.get()));
	}

	private static void send(Activity feedback) {
		ViewGroup form = (ViewGroup) feedback.findViewById(R.id.feedback_content).getParent();
		// The button is found by position and its label is then asserted, so a layout change fails
		// here instead of clicking some other view.
		Button button = (Button) form.getChildAt(form.getChildCount() - 1);
		assertEquals("发送", button.getText().toString());
		button.performClick();
	}
}
