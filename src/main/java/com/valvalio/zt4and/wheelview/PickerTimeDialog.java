/*
 * Builds a bottom dialog with a wheel of day labels for one month. On confirm, it scrolls a
 * ListView to the first record of the chosen day. Labels follow the key order of dayIndex, so
 * wheel index i pairs with keyAt(i) and valueAt(i). setSelectMonth should run before
 * showDateTimePicker; otherwise month 0 is used.
 */
package com.valvalio.zt4and.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;

/**
 * 详单按日查询：选择所给月份中有记录的某一天，确定后列表滚到该日的第一条
 */
public class PickerTimeDialog {
	private Context context;
	private int month;

	public PickerTimeDialog(Context context) {
		this.context = context;
	}

	/**
	 * @param month 月份，从0开始
	 */
	public PickerTimeDialog setSelectMonth(int month) {
		this.month = month;
		return this;
	}

	/**
	 * @param dayIndex 日 -> 该日第一条记录在列表中的位置
	 */
	public void showDateTimePicker(final ListView listView, final SparseArray<Integer> dayIndex) {
		final String[] days = new String[dayIndex.size()];
		int maxLength = 0;
		for (int i = 0; i < days.length; i++) {
			// For example, month 2 with keys 5 and 12 gives "3月5日" and "3月12日"; month is 0-based,
			// so 1 is added.
			days[i] = (month + 1) + "月" + dayIndex.keyAt(i) + "日";
			// The longest label is passed to the wheel adapter as its maximum length.
			maxLength = Math.max(maxLength, days[i].length());
		}
		final int maximumLength = maxLength;
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = View.inflate(context, R.layout.zt_time_slide_layout, null);
		final TextView title = (TextView) view.findViewById(R.id.Txt_big_center);
		final WheelView wheel = (WheelView) view.findViewById(R.id.day);
		wheel.setAdapter(new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return days[index];
			}

			@Override
			public int getItemsCount() {
				return days.length;
			}

			@Override
			public int getMaximumLength() {
				return maximumLength;
			}
		});
		// 标题显示当前选中的日期
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				// The title changes only when the wheel moves; it is not set here for the first
				// item.
				title.setText(days[newValue]);
			}
		});
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_datetime_sure) {
					// SparseArray keeps its keys sorted, so valueAt at the wheel index is the list
					// position of the day shown.
					listView.setSelection(dayIndex.valueAt(wheel.getCurrentItem()));
				}
				// Both buttons close the dialog; only the confirm button scrolls.
				dialog.dismiss();
			}
		};
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(click);
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(click);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Full width and content height, pinned to the bottom of the screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popuStyle_bottomtoTop);
		dialog.show();
	}
}
