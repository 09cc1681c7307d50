/*
 * Binds SmsDetail records to table rows that show send time, the other party's number and the fee,
 * with white and gray rows alternating. The list is kept as passed, and getView casts each element
 * to SmsDetail.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.SmsDetail;

import java.util.List;

public class SmsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Object> msgList;

	public SmsAdapter(Context context, List<Object> messageList) {
		mContext = context;
		msgList = messageList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than record identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is offered; a reused row has every text and its
			// background overwritten below.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.zt_activity_sms_detail_item, null);
		}

		SmsDetail sms = (SmsDetail) msgList.get(position);

		TextView beginTime = (TextView) convertView
				.findViewById(R.id.begin_time);
		beginTime.setText(sms.getSendTime());

		TextView phoneNumber = (TextView) convertView
				.findViewById(R.id.somebody_phone_number);
		phoneNumber.setText(sms.getOtherPhoneNum());

		TextView cost = (TextView) convertView.findViewById(R.id.cost);
		cost.setText(sms.getFee());

		// Even positions, including 0, get white and odd positions get gray, e.g. position 5 is
		// gray; the colour is set on every call because convertView may be recycled.
		if (0 == position || position % 2 == 0) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.table_bg_white));
		} else {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.table_bg_gray));
		}
		return convertView;
	}
}
