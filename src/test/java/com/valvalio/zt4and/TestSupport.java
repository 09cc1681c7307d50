package com.valvalio.zt4and;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.crm.CrmServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Host-side help for the tests and the launcher: starts the CRM stand-in once, reports the app's
 * own task as a device does, and lets the main looper run while the HTTP client's answers arrive.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the CRM stand-in (once) and reports the app's task with the given top activity. */
	public static void host(Class<? extends Activity> top) {
		// Also points the server's handler at this class loader's CrmServer instance.
		CrmServer.start();
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, top);
		task.baseActivity = task.topActivity;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A single task, with the given activity as both top and base.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Runs the main looper, with its clock, until the condition holds or 10 s have passed. */
	public static boolean idleUntil(Callable<Boolean> condition) {
		// The deadline uses the wall clock, not the looper clock, so HTTP threads get real time to
		// answer.
		long end = System.currentTimeMillis() + 10000;
		try {
			// A condition that already holds returns at once, without running the looper.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				// Each round moves the looper clock 50 ms, so delayed posts run while waiting. The
				// sleep yields real time to other threads.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Wrapped, so conditions may throw checked exceptions.
			throw new RuntimeException(e);
		}
		return true;
	}

	/** Logs in on the login screen against the CRM stand-in, as a user does. */
	public static void login(String id, String password) {
		// The task must name LoginActivity before it is built.
		host(LoginActivity.class);
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone_no)).setText(id);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		// Only a finished login screen counts as success. No finish within 10 s fails.
		if (!idleUntil(() -> login.isFinishing())) {
			throw new AssertionError("login failed");
		}
	}

	/** Runs the main looper for the given time of its clock. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the next activity the given one starts, or null. */
	public static Intent nextStarted(final Activity activity) {
		// A holder, because the anonymous class cannot assign a local variable.
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the found intent must
				// be kept here.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Creates, starts and resumes the activity an intent names, as the system does. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// An intent that no activity matches resolves to null, and this line then throws
		// NullPointerException.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(resolve(intent).getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The component an intent starts: its own one, or the activity whose filter takes its action. */
	public static ComponentName resolve(Intent intent) {
		// An explicit component always wins over the intent's action.
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		Context context = RuntimeEnvironment.getApplication();
		android.content.pm.ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
		return info == null ? null : new ComponentName(info.packageName, info.name);
	}

	/** The texts a user sees on the screen. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts are trimmed, and blank ones are dropped. Order is depth-first, with a parent
			// before its children.
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
