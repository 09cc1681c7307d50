/*
 * Renders ValueAddSerDetail records as four-column table rows: service type, provider name, order
 * time and fee, with alternating background colors.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.ValueAddSerDetail;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.List;

public class MyAdapter_ValueAddedDetail extends BaseAdapter {
	/**
	 * Every element must be a ValueAddSerDetail, or the cast in getView throws ClassCastException.
	 */
	List<Object> mylist;
	Context context;

	public MyAdapter_ValueAddedDetail(Context context, List<Object> list) {
		this.mylist = list;
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context,
					R.layout.zt_valueadded_service_item, null);
		TextView tv_col_proType = ViewHolder
				.get(convertView, R.id.tv_col_one);
		TextView tv_col_providerName = ViewHolder.get(convertView,
				R.id.tv_col_two);
		TextView tv_col_orderTime = ViewHolder.get(convertView,
				R.id.tv_col_three);
		TextView tv_col_fees = ViewHolder.get(convertView, R.id.tv_col_four);

		// The layout params are replaced on every bind, giving the columns weights of 100, 90, 100
		// and 100. These are LinearLayout params, so the four text views must sit inside a
		// LinearLayout.
		tv_col_proType.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100));
		tv_col_providerName.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 90));
		tv_col_orderTime.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100));
		tv_col_fees.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100));

		// 改变背景颜色
		int ids[] = new int[] { R.color.table_bg_white, R.color.table_bg_gray };

		// position % 2 indexes the color array: row 0 is white, row 1 gray, row 2 white. The color
		// is set on every bind, so a recycled row does not keep its old color.
		convertView.setBackgroundColor(convertView.getResources().getColor(
				ids[position % 2]));

		ValueAddSerDetail addSerDetail = (ValueAddSerDetail) mylist
				.get(position);
		tv_col_proType.setText(addSerDetail.getServiceType());
		tv_col_providerName.setText(addSerDetail.getProviderName());
		tv_col_orderTime.setText(addSerDetail.getOrderTime());
		tv_col_fees.setText(addSerDetail.getFee());

		return convertView;

	}

}
