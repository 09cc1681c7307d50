/*
 * Shows products as a single-choice list, with a selected or normal icon on each row and a flag on
 * the row already ordered. Selection lives in a map from position to Boolean. The public
 * constructor creates it, stores it in the static isSelected and keeps it as this instance's
 * selected map. getView reads it on every draw, so changes to the map appear once the list is
 * refreshed.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.AssortmentActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.Assortment;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Single choice that may be cleared: isSelected is static, so the activity sees the latest
 * instance's choices.
 */
public class MyAdapter_Assort_sms extends BaseAdapter {
	List<Assortment> mylist;
	Context context;
	private int orderedPos;
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * The map this instance draws from. For this class it is the same object as isSelected; for a
	 * subclass it is the subclass's own map.
	 */
	private HashMap<Integer, Boolean> selected;

	public MyAdapter_Assort_sms(Context context, List<Assortment> list, int orderedPos) {
		// The activity's current item is read once, at construction.
		this(context, list, orderedPos, isSelected = new HashMap<Integer, Boolean>(), AssortmentActivity.curitem_sms);
	}

	/**
	 * @param selected 该类的选中表，current 为活动中当前选中的一项
	 */
	protected MyAdapter_Assort_sms(Context context, List<Assortment> list, int orderedPos,
			HashMap<Integer, Boolean> selected, int current) {
		this.mylist = list;
		this.context = context;
		this.orderedPos = orderedPos;
		this.selected = selected;
		// 只有活动中当前选中的一项为选中状态
		for (int i = 0; i < mylist.size(); i++) {
			// For example, current 2 with four items gives {0: false, 1: false, 2: true, 3:
			// false}. A current outside the range leaves every row unselected.
			selected.put(i, i == current);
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
			convertView = View.inflate(context, R.layout.zt_lv_item_assort, null);
		ImageView iv = ViewHolder.get(convertView, R.id.iv);
		TextView tv_productName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_flag = ViewHolder.get(convertView, R.id.tv_flag);
		tv_productName.setText(mylist.get(position).getProductName());
		// Entries exist for every position the constructor saw.
		if (selected.get(position)) {
			iv.setBackgroundResource(R.drawable.zt_assort_selected_xz);
		} else {
			iv.setBackgroundResource(R.drawable.zt_assort_normal_xz);
		}
		// 标记已定制的一项
		tv_flag.setVisibility(orderedPos == position ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
