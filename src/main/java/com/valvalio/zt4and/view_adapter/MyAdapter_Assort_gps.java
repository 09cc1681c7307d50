/*
 * Reuses the SMS list adapter for the data-traffic list, giving it its own static selection map
 * and the activity's current data-traffic choice.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;

import com.valvalio.zt4and.activity.AssortmentActivity;
import com.valvalio.zt4and.domain.Assortment;

import java.util.HashMap;
import java.util.List;

/**
 * 流量的单选列表，同短信列表，选中表为本类自己的
 */
public class MyAdapter_Assort_gps extends MyAdapter_Assort_sms {
	private static HashMap<Integer, Boolean> isSelected;

	public MyAdapter_Assort_gps(Context context, List<Assortment> list, int orderedPos) {
		// Each construction creates a new map and publishes it through getIsSelected before the
		// parent fills it. The parent's static map is untouched because the protected constructor
		// is used.
		super(context, list, orderedPos, isSelected = new HashMap<Integer, Boolean>(), AssortmentActivity.curitem_gps);
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
