/*
 * Binds a list of VoiceDetail records to rows of a five-column table, one row per record. getView
 * inflates a row or reuses a recycled one, sets each column's layout weight, shades rows
 * alternately, and copies call type, start time, call duration, the other party's number and the
 * fee into the columns. Every element of the list must be a VoiceDetail, because getView casts
 * without checking.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.VoiceDetail;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.List;

//本类用来填充语音流量详单展示
public class MyAdapter_VoiceDetail extends BaseAdapter {

	/**
	 * Stored as passed, not copied, so getCount and getView see any later changes the caller makes
	 * to this list.
	 */
	List<Object> mylist = null;
	Context context;

	public MyAdapter_VoiceDetail(Context cxt, List<Object> list) {
		mylist = list;
		context = cxt;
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
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered; a recycled row keeps the
		// previous record's texts and colour until the steps below overwrite them.
		if (view == null) {
			view = View.inflate(context, R.layout.zt_voice_detail_item, null);
		}

		TextView tv_col_callType = ViewHolder.get(view, R.id.tv_col_one);
		TextView tv_col_beginTime = ViewHolder.get(view, R.id.tv_col_two);
		TextView tv_col_voiceTime = ViewHolder.get(view, R.id.tv_col_three);
		TextView tv_col_otherPhoneNum = ViewHolder.get(view, R.id.tv_col_four);
		TextView tv_col_fees = ViewHolder.get(view, R.id.tv_col_five);

		// Replaces the XML layout parameters on every bind, giving the five columns weights of
		// 100, 88, 100, 80 and 92; LinearLayout.LayoutParams requires each TextView to sit inside
		// a LinearLayout.
		tv_col_callType.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100f));
		tv_col_beginTime.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 88f));
		tv_col_voiceTime.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100f));
		tv_col_otherPhoneNum.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 80f));
		tv_col_fees.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 92f));

		Resources resources = view.getResources();
		int[] resId = new int[] { R.color.table_bg_white, R.color.table_bg_gray };
		// Even positions pick the white entry and odd positions the gray one, e.g. position 3
		// gives 3 % 2 = 1, which is gray. Setting the colour on each call stops a recycled row
		// from keeping its old shade.
		int itemValue = position % 2;
		view.setBackgroundColor(resources.getColor(resId[itemValue]));

		// When StringB.isBlank judges the call type blank, the placeholder "未知" is shown instead.
		if (StringB.isBlank(((VoiceDetail) mylist.get(position))
				.getCallType())) {
			tv_col_callType.setText("未知");
		} else {
			tv_col_callType.setText(((VoiceDetail) mylist.get(position))
					.getCallType());
		}
		tv_col_beginTime.setText(((VoiceDetail) mylist.get(position))
				.getBeginTime());
		tv_col_voiceTime.setText(((VoiceDetail) mylist.get(position))
				.getVoiceTime());
		tv_col_otherPhoneNum.setText(((VoiceDetail) mylist.get(position))
				.getOtherPhoneNum());
		tv_col_fees
				.setText(((VoiceDetail) mylist.get(position)).getFee());

		return view;
	}

}
