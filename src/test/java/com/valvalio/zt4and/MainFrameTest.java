/*
 * Checks MainActivity's tab frame: the home banner and grid, five tabs held as child fragments of
 * the fl_Container fragment, login-gated entries, the back-key warning, and the city dialog that
 * stores a Province. It also checks the HomeFrameFragment_new activity with its own bottom menu.
 * setUp resets CrmServer and opens MainActivity through TestSupport. tab clicks a tab and asserts
 * that only its fragment is visible and that the title bar matches; the other helpers read
 * drawables, the city dialog and started intents.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.zt4and.Fragment.HomeFrameFragment_new;
import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.MainActivity;
import com.valvalio.zt4and.crm.CrmServer;
import com.valvalio.zt4and.domain.Province;
import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main frame with its five tabs, the city choice, and the activity variant of the frame. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	/**
	 * Opened fresh in setUp; activityVariantSwitchesTabsWithItsMenu rebinds it to the other
	 * activity, so nextClass then reads that one.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.host(MainActivity.class);
		CrmServer.start().reset();
		main = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private FragmentManager tabs() {
		// The tab fragments are children of the fragment in fl_Container, so only its child
		// manager finds them by tag.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_Container).getChildFragmentManager();
	}

	/**
	 * tag names the fragment that must be visible while every other one is hidden. A null title
	 * means the home bar shows instead of the titled bar; for example, Home passes null and pack
	 * passes its title.
	 */
	private void tab(int id, String tag, String title) {
		main.findViewById(id).performClick();
		TestSupport.idleFor(100);
		Fragment shown = tabs().findFragmentByTag(tag);
		assertTrue(tag, shown.isVisible());
		for (Fragment f : tabs().getFragments())
			assertTrue(f == shown || f.isHidden());
		assertEquals(title != null, main.findViewById(R.id.navi_other).isShown());
		assertEquals(title == null, main.findViewById(R.id.navi_home).isShown());
		if (title != null)
			assertEquals(title, ((TextView) main.findViewById(R.id.navi_title)).getText().toString());
	}

	private static int image(View view) {
		// Drawables are compared by the resource id the shadow recorded when they were created.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static Dialog cityDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the latest dialog only while it shows and contains a city2 view, otherwise null,
		// so any other dialog does not count as the city choice.
		return d != null && d.isShowing() && d.findViewById(R.id.city2) != null ? d : null;
	}

	private String nextClass() {
		// Throws a NullPointerException instead of returning null when nothing was started.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeBannerGridTabsLoginAndBack() throws Exception {
		assertTrue(tabs().findFragmentByTag("Home").isVisible());
		View banner = main.findViewById(R.id.home_gallery), dots = main.findViewById(R.id.viewflowindic);
		assertTrue(dots.isShown());
		int first = image(banner.findViewById(R.id.ad_imgView));
		// After 4600 ms of idling, the banner's image must come from a different resource than the
		// first one.
		TestSupport.idleFor(4600);
		assertNotEquals(first, image(banner.findViewById(R.id.ad_imgView)));
		GridView grid = (GridView) main.findViewById(R.id.home_gridview);
		assertEquals(8, grid.getAdapter().getCount());
		assertTrue(TestSupport.texts(grid).contains("通话详单"));

		tab(R.id.rbtn_one, "pack", "套餐");
		tab(R.id.rbtn_four, "custom_service", "客服");
		tab(R.id.rbtn_five, "Setting", "更多");
		tab(R.id.rbtn_three, "Home", null);

		// the service tab and the login icon need a login
		View service = main.findViewById(R.id.rbtn_two);
		// The service tab is driven by a touch down, not a click; while logged out, that touch
		// starts LoginActivity.
		assertTrue(service.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertEquals(LoginActivity.class.getName(), nextClass());
		main.findViewById(R.id.home_navi_login_img).performClick();
		assertEquals(LoginActivity.class.getName(), nextClass());

		// initLogin sets a user directly, with the number fields passed through
		// Java3DESUtil.encryptThreeDESECB. After that, the same touch starts nothing and the tab
		// can be selected.
		UserManager.getInstance().initLogin(new UserInfo(Java3DESUtil.encryptThreeDESECB("17000000001"), "", "0",
				Java3DESUtil.encryptThreeDESECB("17000000001"), "100000001"));
		main.findViewById(R.id.home_navi_login_layout).performClick();
		assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
		service.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNull(shadowOf(main).getNextStartedActivity());
		tab(R.id.rbtn_two, "Service", "服务");

		// back once only warns
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void cityChoiceKeepsItsProvinceAndFailureToasts() throws Exception {
		main.findViewById(R.id.home_navi_city_layout).performClick();
		// The city list loads asynchronously, so the wait ends only once a showing dialog contains
		// city2.
		assertTrue(TestSupport.idleUntil(() -> cityDialog() != null));
		Dialog dialog = cityDialog();
		dialog.findViewById(R.id.city2).performClick();
		// Choosing city2 closes the dialog, sets the bar text and saves a Province; the saved
		// name, province code and city code are read back through UserManager.getProvince and
		// joined with | for one comparison.
		assertFalse(dialog.isShowing());
		assertEquals("北京", ((TextView) main.findViewById(R.id.home_navi_city_text)).getText().toString());
		Province p = UserManager.getProvince(main);
		assertEquals("北京|11|110", p.getProvinceName() + "|" + p.getProvinceCode() + "|" + p.getCityCode());

		// failNext makes the next request fail, so opening the choice shows the failure toast and
		// no city dialog.
		CrmServer.start().failNext();
		main.findViewById(R.id.home_navi_city_layout).performClick();
		assertTrue(TestSupport.idleUntil(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(cityDialog());
	}

	@Test
	public void activityVariantSwitchesTabsWithItsMenu() throws Exception {
		// main now refers to the other activity, whose own FragmentManager holds the tab fragments
		// directly.
		main = Robolectric.buildActivity(HomeFrameFragment_new.class).setup().get();
		FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
		assertTrue(fm.findFragmentByTag("Home").isVisible());
		assertEquals(R.drawable.zt_menu_home_press, image(main.findViewById(R.id.main_tab_center_imageview)));
		// menu and tags are parallel arrays: clicking menu[i] must make the fragment tagged
		// tags[i] visible.
		int[] menu = { R.id.main_tab_shop_layout, R.id.main_tab_business_layout, R.id.main_tab_service_layout, R.id.main_tab_more_layout };
		String[] tags = { "pack", "Service", "custom_service", "Setting" };
		for (int i = 0; i < menu.length; i++) {
			main.findViewById(menu[i]).performClick();
			assertTrue(tags[i], fm.findFragmentByTag(tags[i]).isVisible());
		}
		assertEquals(R.drawable.zt_menu_more_press, image(main.findViewById(R.id.main_tab_more_imageview)));
		assertEquals(R.drawable.zt_menu_taocan, image(main.findViewById(R.id.main_tab_shop_imageview)));
		assertEquals(R.drawable.zt_menu_home, image(main.findViewById(R.id.main_tab_center_imageview)));
		// After switching away, Home is detached rather than merely hidden.
		assertTrue(fm.findFragmentByTag("Home").isDetached());
		main.findViewById(R.id.main_tab_business_layout).performClick();
		// Counts receivers after the business tab opens, then leaves and returns; an equal count
		// shows that rebuilding the tab's view added no login receiver.
		int receivers = loginReceivers();
		main.findViewById(R.id.main_tab_more_layout).performClick();
		main.findViewById(R.id.main_tab_business_layout).performClick();
		assertEquals(receivers, loginReceivers());
		main.findViewById(R.id.main_tab_center_imageview).performClick();
		assertTrue(fm.findFragmentByTag("Home").isVisible());

		main.findViewById(R.id.home_navi_login_layout).performClick();
		assertEquals(LoginActivity.class.getName(), nextClass());
		main.findViewById(R.id.home_navi_city_layout).performClick();
		// Here the city dialog is used without waiting, and city15 sets the bar text to 天津.
		ShadowDialog.getLatestDialog().findViewById(R.id.city15).performClick();
		assertEquals("天津", ((TextView) main.findViewById(R.id.home_navi_city_text)).getText().toString());
	}

	/** The receivers registered for the login broadcast: a tab's view, made again, must not add one. */
	@SuppressWarnings("unchecked")
	private static int loginReceivers() throws Exception {
		// LocalBroadcastManager keeps receivers per action in its private mActions map, which is
		// read by reflection; an action with no entry counts as zero.
		Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
		actions.setAccessible(true);
		List<?> receivers = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())))
				.get("action_login_success");
		return receivers == null ? 0 : receivers.size();
	}
}
