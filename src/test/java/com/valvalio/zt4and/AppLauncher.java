package com.valvalio.zt4and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the app's host. This starts the CRM stand-in, launches the manifest's
 * launcher activity, lets the main looper run while answers arrive, follows the screens the app
 * moves to and prints each one's class and visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first launcher activity the package manager returns, and it throws when
		// the manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// The intent names its component explicitly, so resolving and opening it always target
		// that one activity.
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Intent intent = main;
		// Stops when a screen starts nothing and the intent becomes null. The cap of five ends a
		// chain of screens that keep starting one another.
		for (int screens = 0; intent != null && screens < 5; screens++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(TestSupport.resolve(intent).getClassName());
			TestSupport.host(cls);
			Activity activity = TestSupport.open(intent);
			TestSupport.idleFor(500);
			print(activity);
			intent = TestSupport.nextStarted(activity);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		System.out.println("   " + TestSupport.texts(activity.getWindow().getDecorView()));
		// The latest dialog may come from an earlier screen, so it is printed only while it is
		// still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
