/*
 * Shows a table of value-added service records for the current month or either of the two months
 * before it, selected by three radio buttons. initView fills the button labels and keeps matching
 * "yyyyMM" strings; each button click calls loadData, which requests that month, binds the
 * resulting list and stores the group index from the response. searchClick hands that index to a
 * PickerTimeDialog to jump within the list, and shows a toast instead whenever the last load left
 * the index null.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.zt4and.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.domain.ValueAddSerDetail;
import com.valvalio.zt4and.utils.DateUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_ValueAddedDetail;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;
import com.valvalio.zt4and.wheelview.PickerTimeDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增值业务详情
 * 
 */
public class ValueAddSerDetailActivity extends CommActivity implements View.OnClickListener  {
	
	private MyAdapter_ValueAddedDetail myadapter;
	private ListView lv_content;
	private TextView tv_serviceType;
	private TextView tv_productName;
	private TextView tv_orderTime;
	private TextView tv_fees;
	
	private RadioButton firstMonth;
	private RadioButton secondMonth;
	private RadioButton thirdMonth;
	private RadioGroup rg_month;
	private String firstMonthStr;
	private String secondMonthStr;
	private String thirdMonthStr;
	
	//记录每组的第一个item，用于分组条目
	private SparseArray<Integer> detail_index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_valueadded_service_detail);
		initView();
		// initView must run first, because it is what sets firstMonthStr.
		loadData(firstMonthStr);
	}
	
	private void initView(){
		
		lv_content = (ListView) findViewById(R.id.lv_content);	
		
		// All four header cells come from the same included table head, and each one gets a fixed
		// weight (100, 90, 100, 100) to share the row.
		tv_serviceType = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_one);
		tv_productName = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_two);
		tv_orderTime = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_three);
		tv_fees = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_four);
		
		tv_serviceType.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,100));
		tv_productName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,90));
		tv_orderTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,100));
		tv_fees.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,100));
		
		tv_serviceType.setText(ValueAddSerDetailActivity.this.getResources().getString(R.string.detail_valueadded_service_type));
		tv_productName.setText(ValueAddSerDetailActivity.this.getResources().getString(R.string.detail_valueadded_service_product_name));
		tv_orderTime.setText(ValueAddSerDetailActivity.this.getResources().getString(R.string.detail_valueadded_service_order_time));
		tv_fees.setText(ValueAddSerDetailActivity.this.getResources().getString(R.string.detail_valueadded_service_cost));
		
		rg_month = (RadioGroup) findViewById(R.id.detail_head_rg);
		firstMonth = (RadioButton)findViewById(R.id.first_month);
		secondMonth = (RadioButton)findViewById(R.id.second_month);
		thirdMonth = (RadioButton)findViewById(R.id.third_month);
		
		firstMonth.setOnClickListener(this);
		secondMonth.setOnClickListener(this);
		thirdMonth.setOnClickListener(this);
		
		// Offsets 0, -1 and -2 step back whole months from now; the labels use DateUtils' default
		// pattern, while the "yyyyMM" strings below are sent to the server and later cut for their
		// month digits.
		firstMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, 0));
		secondMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(),null, -1));
		thirdMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -2));
		
		firstMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(),"yyyyMM", 0);
		secondMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(),"yyyyMM", -1);
		thirdMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(),"yyyyMM", -2);
		
	}
	
	private void loadData(String month){
		
		ResourceWS.getDetail(getContext(), "search/valueAddedServiceUDRSearchByCycle", month,
				new BaseResponseHandler(getContext(), null, true) {
			
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// Status "1" with a list rebinds a new adapter; a null list clears both list
					// and index and shows a no-result toast. Status "2" shows the server's "msg".
					// Any other status leaves the previous list and index as they were.
					if(response.getString("status").equals("1")){
						List<Object> list = ResourceWS.getDetailList(ValueAddSerDetail.class, response);
						detail_index = ResourceWS.getDetailIndex(response);
						if(list!=null){
							myadapter = new MyAdapter_ValueAddedDetail(ValueAddSerDetailActivity.this,list);
							lv_content.setAdapter(myadapter);
						}else{
							detail_index = null;
							lv_content.setAdapter(null);
							CommToast.showInfo(ValueAddSerDetailActivity.this.getContext(), R.string.detail_result_null);
						}
					}else if(response.getString("status").equals("2")){//接口异常提示
						lv_content.setAdapter(null);
						detail_index = null;
						CommToast.showInfo(ValueAddSerDetailActivity.this.getContext(), response.getString("msg"));
					}

				} catch (JSONException e) {
					// A malformed response only shows a toast; the list and index keep their
					// earlier contents.
					CommToast.showInfo(
							ValueAddSerDetailActivity.this.getContext(),
							ValueAddSerDetailActivity.this.getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Failure handling is left entirely to BaseResponseHandler.
				super.onFailure(error, content);
			}

		});
		
	}

	public void searchClick(View view){
		
		int month_cur ;
		int month_sec;
		int month_th;
		// When no button is checked the id is -1, no case matches and nothing happens.
		switch (rg_month.getCheckedRadioButtonId()) {
		case R.id.first_month:
			
			// Characters 4 to 5 of "yyyyMM" are the month, so "05" gives 5 and the picker receives
			// the zero-based 4.
			month_cur = Integer.valueOf(firstMonthStr.substring(4,6));
			if(detail_index!=null){
				new PickerTimeDialog(this).setSelectMonth(month_cur-1).showDateTimePicker(lv_content,detail_index);
			}else{
				CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
			}
			break;
			
		case R.id.second_month:

			month_sec = Integer.valueOf(secondMonthStr.substring(4,6));
			if(detail_index!=null){
				new PickerTimeDialog(this).setSelectMonth(month_sec-1).showDateTimePicker(lv_content,detail_index);
			}else{
				CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
			}
			break;
			
		case R.id.third_month:
			month_th = Integer.valueOf(thirdMonthStr.substring(4,6));
			if(detail_index!=null){
				new PickerTimeDialog(this).setSelectMonth(month_th-1).showDateTimePicker(lv_content,detail_index);
			}else{
				CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
			}
			break;

		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.first_month:
			loadData(firstMonthStr);
			break;
		case R.id.second_month:
			loadData(secondMonthStr);
			break;
		case R.id.third_month:
			// When the third label equals one fixed month text, no request is made: the list and
			// index are cleared and a no-data dialog is shown instead.
			if(thirdMonth.getText().toString().equals("2014年04月")){
				if(lv_content!=null){
					lv_content.setAdapter(null);
				}
				detail_index = null;
				//提示无数据
				CommAlertDialog.showInfoDialog(getContext(), getString(R.string.detail_result_false), null, true, null);
			}else{
				loadData(thirdMonthStr);
			}
			break;

		default:
			break;
		}
	
	}
	
}
