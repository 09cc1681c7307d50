/*
 * Binds each TabHost tab to a Fragment class. addTab gives the tab an empty placeholder view and
 * records a TabInfo under the tab's tag. onTabChanged swaps fragments in the container: it
 * detaches the one shown before, then attaches the selected one or creates it. The tabs map and
 * lastTab are the shared state, and lastTab is the TabInfo whose fragment is attached now. The
 * constructor registers this object as the change listener, so it must exist before any tab is
 * added.
 */
package com.valvalio.zt4and.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * 把TabHost的标签绑定到Fragment：切换标签时在容器中显示对应的Fragment，并通知监听者
 */
public class FragmentTabManager implements TabHost.OnTabChangeListener {

	public interface OnTabChangedListener {
		void onTabChanged(String tag);
	}

	/**
	 * Per-tab record; fragment stays null until the tab is first selected, unless a fragment with
	 * the same tag already exists in the FragmentManager.
	 */
	private static class TabInfo {
		Class<?> clss;
		Bundle args;
		Fragment fragment;
	}

	private final FragmentActivity activity;
	private final TabHost tabHost;
	private final int containerId;
	private final OnTabChangedListener listener;
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	private TabInfo lastTab;

	public FragmentTabManager(FragmentActivity activity, TabHost tabHost,
			int containerId, OnTabChangedListener listener) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = containerId;
		this.listener = listener;
		tabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// 内容由Fragment显示，标签本身只要一个空View
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(activity);
			}
		});
		TabInfo info = new TabInfo();
		info.clss = clss;
		info.args = args;
		// 恢复状态时已有的Fragment先分离，由当前标签决定显示哪个
		FragmentManager fm = activity.getSupportFragmentManager();
		info.fragment = fm.findFragmentByTag(tabSpec.getTag());
		// A fragment that the FragmentManager restored would otherwise stay attached next to the
		// one onTabChanged attaches; detaching it lets the selected tab decide what shows.
		if (info.fragment != null && !info.fragment.isDetached()) {
			fm.beginTransaction().detach(info.fragment).commit();
		}
		tabs.put(tabSpec.getTag(), info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tag) {
		TabInfo newTab = tabs.get(tag);
		// Reselecting the tab already shown skips the transaction but still notifies the listener
		// below.
		if (lastTab != newTab) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(activity, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, tag);
			} else {
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
			ft.commit();
			// Runs the transaction at once, so the new fragment is in place before the listener is
			// called.
			fm.executePendingTransactions();
		}
		listener.onTabChanged(tag);
	}
}
