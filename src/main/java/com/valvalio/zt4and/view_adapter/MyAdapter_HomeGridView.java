/*
 * Fills a service grid with one cell per ServiceItem, showing its icon resource and name. Recycled
 * cells reuse views cached by ViewHolder.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.ServiceItem;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.List;

/**
 * 服务九宫格：图标和名称
 */
public class MyAdapter_HomeGridView extends BaseAdapter {
	private Context context;
	private List<ServiceItem> list;

	public MyAdapter_HomeGridView(Context context, List<ServiceItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.zt_home_gridview_item, null);
		// The first call on a new cell runs findViewById and caches the result; later calls on the
		// recycled cell read the cache.
		ImageView imageItem = ViewHolder.get(convertView, R.id.imageItem);
		TextView itemCon = ViewHolder.get(convertView, R.id.itemCon);
		ServiceItem item = list.get(position);
		// getIconId is passed as a drawable resource id, so it must name an existing resource.
		imageItem.setImageResource(item.getIconId());
		// Both values are set on each call, so a recycled cell never keeps the previous item's
		// icon or name.
		itemCon.setText(item.getServName());
		return convertView;
	}
}
