/*
 * Shows data usage detail records for the current month and the two before it, each behind a month
 * button. The current month loads on create; a button click stores its ID in currentMouthId,
 * highlights it and loads that month. Each successful load replaces detail_index, which
 * SearchClick hands to PickerTimeDialog for the month in currentMouthId; with no index it shows a
 * no-result toast instead.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.domain.NetFlowDetail;
import com.valvalio.zt4and.utils.DateUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_NetFlowAdapter;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;
import com.valvalio.zt4and.wheelview.PickerTimeDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：流量详单查询类
 * 
 * */
public class NetFlowDetailActivity extends CommActivity {
	private Button firstMonth;
	private Button secondMonth;
	private Button thirdMonth;
	/**
	 * Lets setSelectBackGroundIDSColor reset all three buttons before marking one.
	 */
	private int[] MONTH_IDS = { R.id.first_month, R.id.second_month,
			R.id.third_month };
	private ListView msgListView;
	private String firstMonthStr;
	private String secondMonthStr;
	private String thirdMonthStr;
	/**
	 * Null until a load returns status "1", and reset to null on status "2".
	 */
	private SparseArray<Integer> detail_index;
	/**
	 * Stays 0 until a month button is clicked; SearchClick treats 0 as the first month, matching
	 * the load done on create.
	 */
	int currentMouthId;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			currentMouthId = view.getId();
			switch (view.getId()) {
			case R.id.first_month:

				loadNetFlow(firstMonthStr);
				setSelectBackGroundIDSColor(R.id.first_month);

				System.out.println("firstMonthStr :" + firstMonthStr);
				break;
			case R.id.second_month:

				loadNetFlow(secondMonthStr);
				setSelectBackGroundIDSColor(R.id.second_month);

				System.out.println("secondMonthStr :" + secondMonthStr);
				break;
			case R.id.third_month:
				setSelectBackGroundIDSColor(R.id.third_month);
				// When the third button shows one fixed month label, the list is cleared and a
				// no-result dialog is shown without any request.
				if (thirdMonth.getText().toString().equals("2014年04月")) {
					if (msgListView != null) {
						msgListView.setAdapter(null);
					}
					CommAlertDialog.showInfoDialog(getContext(),
							getString(R.string.detail_result_false), null,
							true, null);
				} else {
					loadNetFlow(thirdMonthStr);
				}
				System.out.println("thirdMonthStr :" + thirdMonthStr);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_net_detail);
		initView();
		loadNetFlow(DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", 0));
	}

	private void initView() {
		thirdMonth = (Button) findViewById(R.id.third_month);
		thirdMonth.setOnClickListener(clickListener);
		secondMonth = (Button) findViewById(R.id.second_month);
		secondMonth.setOnClickListener(clickListener);
		firstMonth = (Button) findViewById(R.id.first_month);
		// The first button starts highlighted because onCreate loads the current month.
		firstMonth.setBackgroundResource(R.color.detail_head_bg_pressed);
		firstMonth.setOnClickListener(clickListener);
		msgListView = (ListView) findViewById(R.id.message_listView);
		firstMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(),
				null, 0));
		secondMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(),
				null, -1));
		thirdMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(),
				null, -2));
		// Labels use the default format and these request values use yyyyMM, with the same offsets
		// 0, -1 and -2, so each button's text matches the month it queries.
		firstMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(),
				"yyyyMM", 0);
		secondMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(),
				"yyyyMM", -1);
		thirdMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(),
				"yyyyMM", -2);
	}

	/**
	 * 按月份加载流量详单
	 */
	public void loadNetFlow(String month) {
		ResourceWS.getDetail(getContext(), "search/netDataUDRSearchByCycle", month,
				new BaseResponseHandler(getContext(), null, true) {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {

						try {
							// Status "1" with a list fills it; with a null list the list is
							// cleared and a toast shown, though detail_index is still taken from
							// the response.
							if (response.getString("status").equals("1")) {
								List<Object> detailList = ResourceWS
										.getDetailList(NetFlowDetail.class, response);
								detail_index = ResourceWS
										.getDetailIndex(response);
								if (detailList != null) {
									setData(detailList);
								} else {
									if (msgListView != null) {
										msgListView.setAdapter(null);
									}
									CommToast.showInfo(NetFlowDetailActivity.this.getContext(),
											R.string.detail_result_null);

								}
							} else if (response.getString("status").equals("2")) {
								detail_index = null;
								if (msgListView != null) {
									msgListView.setAdapter(null);
								}
								CommToast.showInfo(NetFlowDetailActivity.this,
										response.getString("msg"));
							}

						} catch (JSONException e) {
							CommToast.showInfo(NetFlowDetailActivity.this.getContext(),
									getString(R.string.service_issuse));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	private void setData(List<Object> detailList) {
		msgListView.setAdapter(new MyAdapter_NetFlowAdapter(this, detailList));
	}

	/**
	 * 点击查询事件
	 */
	public void SearchClick(View view) {

		if (currentMouthId==0) {
			currentMouthId=R.id.first_month;
		}
		switch (currentMouthId) {
		case R.id.first_month:

			// Characters 4 and 5 of the yyyyMM value are the month digits; month 7 passes 6 to
			// setSelectMonth.
			int month_cur = Integer.valueOf(firstMonthStr.substring(4, 6));
			if (detail_index != null) {
				new PickerTimeDialog(this).setSelectMonth(month_cur - 1)
						.showDateTimePicker(msgListView, detail_index);
			} else {
				CommToast.showInfo(getContext(),
						getResources().getString(R.string.detail_no_result_search));
			}
			break;
		case R.id.second_month:
			int month_sec = Integer.valueOf(secondMonthStr.substring(4, 6));
			if (detail_index != null) {
				new PickerTimeDialog(this).setSelectMonth(month_sec - 1)
						.showDateTimePicker(msgListView, detail_index);
			} else {
				CommToast.showInfo(getContext(),
						getResources().getString(R.string.detail_no_result_search));
			}
			break;
		case R.id.third_month:

			int month_th = Integer.valueOf(thirdMonthStr.substring(4, 6));
			if (detail_index != null) {
				new PickerTimeDialog(this).setSelectMonth(month_th - 1)
						.showDateTimePicker(msgListView, detail_index);
			} else {
				CommToast.showInfo(getContext(),
						getResources().getString(R.string.detail_no_result_search));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resets every month button to the plain color, then marks the selected one as pressed.
	 */
	private void setSelectBackGroundIDSColor(int selectID) {
		for (int monthId : MONTH_IDS) {
			findViewById(monthId).setBackgroundResource(R.color.detail_head_bg);
		}
		findViewById(selectID).setBackgroundResource(
				R.color.detail_head_bg_pressed);
	}
}
