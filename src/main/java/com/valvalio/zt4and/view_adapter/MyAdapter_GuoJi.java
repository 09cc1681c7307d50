/*
 * Lists international roaming and call products. Each row shows the product name and its order
 * status, in green or red.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.GuoJi;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.List;

/**
 * 国际漫游、国际长途产品列表：名称和订购状态
 */
public class MyAdapter_GuoJi extends BaseAdapter {
	private Context context;
	/**
	 * Items are stored as Object and cast to GuoJi in getView, so the list must hold only GuoJi.
	 */
	private List<Object> mylist;

	public MyAdapter_GuoJi(Context context, List<Object> mylist) {
		this.context = context;
		this.mylist = mylist;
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
			convertView = View.inflate(context, R.layout.zt_lv_item_guoji, null);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
		// The cast happens on every draw, including rows that are recycled.
		GuoJi guoJi = (GuoJi) mylist.get(position);
		tv_name.setText(guoJi.getProductName());
		// 已订购显示绿色，其他状态红色
		if ("已订购".equals(guoJi.getProOrderStautus())) {
			tv_type.setTextColor(context.getResources().getColor(R.color.text_green));
		} else {
			// The literal is the receiver of equals, so a null status takes this red branch
			// without throwing.
			tv_type.setTextColor(context.getResources().getColor(R.color.text_red));
		}
		// For example, the status 已订购 is shown as " ( 已订购 ) ".
		tv_type.setText(" ( " + guoJi.getProOrderStautus() + " ) ");
		return convertView;
	}
}
