/*
 * Adapter for assortment rows, each showing a product name, a check box and a flag label. The
 * check state comes from the static isSelected map, which every constructor rebuilds from
 * AssortmentActivity.states. The flag label follows the states map passed to the constructor.
 * Because isSelected is static, the most recently built adapter or setIsSelected call decides what
 * every instance shows.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvalio.zt4and.activity.AssortmentActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.Assortment;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class MyAdapter_Assort_addvalued extends BaseAdapter {
	List<Assortment> mylist;
	Context context;
	/**
	 * Map from position to checked state, shared by all instances and replaced on each
	 * construction.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public MyAdapter_Assort_addvalued(Context context, List<Assortment> list,
			HashMap<Integer, Boolean> sts) {
		this.mylist = list;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		// Replaces the empty map made by the field initializer further down, which runs before
		// this constructor body.
		this.states = sts;
		initDate();
	}

	/**
	 * AssortmentActivity.states must hold a Boolean for every position from 0 to size-1; a missing
	 * entry unboxes null and throws.
	 */
	private void initDate() {
		for (int i = 0; i < mylist.size(); i++) {
			if (AssortmentActivity.states.get(i)) {
				getIsSelected().put(i, true);

			} else {
				getIsSelected().put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.zt_lv_item_assort_addvalued, null);
		CheckBox ra_cb = ViewHolder.get(convertView, R.id.iv_cb);
		TextView tv_productName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_flag = ViewHolder.get(convertView, R.id.tv_flag);
		tv_flag.setVisibility(View.GONE);
		tv_productName.setText(mylist.get(position).getProductName());
		// Unboxing requires isSelected to have an entry for this position.
		ra_cb.setChecked(getIsSelected().get(position));

		// The background is set in both branches because a recycled row keeps the drawable from
		// its last bind.
		if (ra_cb.isChecked()) {
			ra_cb.setBackgroundResource(R.drawable.zt_assort_selected_xz);
		} else {
			ra_cb.setBackgroundResource(R.drawable.zt_assort_normal_xz);
		}

		// The constructor's states map must also have an entry for every position.
		if (states.get(position)) {
			tv_flag.setVisibility(View.VISIBLE);
		} else {
			tv_flag.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyAdapter_Assort_addvalued.isSelected = isSelected;
	}

	HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
}
