/*
 * Shows a list of NetFlowDetail records as table rows of network type, total flow, start time and
 * fee, with alternating background colors by position.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.NetFlowDetail;

import java.util.List;

public class  MyAdapter_NetFlowAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Declared as Object, but every element must be a NetFlowDetail; getView casts it and throws
	 * ClassCastException otherwise.
	 */
	private List<Object> detailList;
	public MyAdapter_NetFlowAdapter(Context context, List<Object> detailList) {
		this.mContext = context;
		this.detailList = detailList;
	}

	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.zt_activity_net_detail_item, null);
        }
		NetFlowDetail netDetail = (NetFlowDetail) detailList.get(position);
        // The text views are looked up with findViewById on every bind; no holder caches them.
        TextView netType = (TextView) convertView.findViewById(R.id.net_type);
        netType.setText(netDetail.getNetType());
        TextView sumFlow = (TextView) convertView.findViewById(R.id.net_sum_flow);
        sumFlow.setText(netDetail.getSumFlow());
        TextView beginTime = (TextView) convertView.findViewById(R.id.net_begin_time);
        beginTime.setText(netDetail.getBeginTime());
        TextView cost = (TextView) convertView.findViewById(R.id.net_fee);
        cost.setText(netDetail.getFee());
        
        // Odd positions get gray and even ones white: rows 0, 2 and 4 are white, rows 1 and 3
        // gray. Both branches set a color because a recycled row keeps the color from its last
        // bind.
        if(position!=0 && position%2!=0) {
        	convertView.setBackgroundColor(convertView.getResources().getColor(R.color.table_bg_gray));
        }
        else {
        	convertView.setBackgroundColor(convertView.getResources().getColor(R.color.table_bg_white));
        }
		return convertView;
	}

}
