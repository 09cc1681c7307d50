/*
 * Builds one freshly inflated guide view per image, in the order of PAGES, so each call returns
 * new views.
 */
package com.valvalio.zt4and.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.zt4and.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class PageUtil {

	private static final int[] PAGES = { R.drawable.zt_cifco_guide_01, R.drawable.zt_cifco_guide_02,
			R.drawable.zt_cifco_guide_03 };

	/**
	 * 每张引导图一页
	 */
	public static List<View> getPageList(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		List<View> pageList = new ArrayList<View>();
		for (int page : PAGES) {
			// No parent is passed, so the item is not attached here; the container that shows it
			// adds it later.
			View view = inflater.inflate(R.layout.zt_page_item, null);
			((ImageView) view.findViewById(R.id.imgPage)).setImageResource(page);
			pageList.add(view);
		}
		return pageList;
	}
}
