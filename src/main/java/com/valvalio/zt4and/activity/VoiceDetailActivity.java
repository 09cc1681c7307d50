/*
 * Shows a five-column table of voice-call detail records for one of three months: the current
 * month and the two before it. The month radio buttons call loadVoice with a yyyyMM key. Its
 * response handler fills the ListView and stores detail_index, a SparseArray taken from the same
 * response. SearchClick later hands that index and the list to a PickerTimeDialog for the checked
 * month. Because of this, a search only works once a load has succeeded.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.domain.VoiceDetail;
import com.valvalio.zt4and.utils.DateUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_VoiceDetail;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;
import com.valvalio.zt4and.wheelview.PickerTimeDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceDetailActivity extends CommActivity implements OnClickListener {
    //标题
    private TextView tv_call_type;
    private TextView tv_startstop;
    private TextView tv_voice_dur;
    private TextView tv_phonenum;
    private TextView tv_fees;
    private ListView lv_table_con;
    private MyAdapter_VoiceDetail voiceadapter;
    private RadioButton firstMonth;
    private RadioButton secondMonth;
    private RadioButton thirdMonth;
    private RadioGroup radioGroup;
    /**
     * yyyyMM keys for the current month and the two before it; each is both the request parameter
     * for loadVoice and the source of the month number in SearchClick.
     */
    private String firstMonthStr;
    private String secondMonthStr;
    private String thirdMonthStr;
    /**
     * Index built from the last successful response and handed to the picker dialog; null after a
     * status "2" reply, and also null until the first status "1" reply arrives.
     */
    private SparseArray<Integer> detail_index;

    @SuppressWarnings ("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zt_activity_voice_detail);
        lv_table_con = (ListView) findViewById(R.id.lv_content);
        // Each heading cell is looked up inside the included table-head view, because the ids are
        // scoped to it rather than to the whole layout.
        tv_call_type = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_one);
        tv_startstop = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_two);
        tv_voice_dur = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_three);
        tv_phonenum = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_four);
        tv_fees = (TextView) findViewById(R.id.detaile_table_head).findViewById(R.id.tv_col_five);
        
        // The weights 100, 88, 100, 80 and 92 split the heading row among the five cells in fixed
        // ratios.
        tv_call_type.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,100));
        tv_startstop.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,88));
        tv_voice_dur.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,100));
        tv_phonenum.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,80));
        tv_fees.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,92));

        tv_call_type.setText(getResources().getString(R.string.detail_voice_call_type));
        tv_startstop.setText(getResources().getString(R.string.detail_voice_startstop));
        tv_voice_dur.setText(getResources().getString(R.string.detail_voice_duration));
        tv_phonenum.setText(getResources().getString(R.string.detail_voice_phoneNo));
        tv_fees.setText(getResources().getString(R.string.detail_voice_cost));
        firstMonth = (RadioButton) findViewById(R.id.first_month);
        secondMonth = (RadioButton) findViewById(R.id.second_month);
        thirdMonth = (RadioButton) findViewById(R.id.third_month);
        firstMonth.setOnClickListener(this);
        secondMonth.setOnClickListener(this);
        thirdMonth.setOnClickListener(this);

        // Offsets 0, -1 and -2 give the current month and the two before it; a null pattern is
        // passed for the button labels, while the keys below use "yyyyMM".
        firstMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, 0));
        secondMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -1));
        thirdMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -2));

        firstMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", 0);
        secondMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", -1);
        thirdMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", -2);
        radioGroup = (RadioGroup) findViewById(R.id.detail_head_btn_group);

        // The current month is requested as soon as the screen is built, so the table is filled
        // without a tap.
        loadVoice(firstMonthStr);
    }

    /**
     * Sends the month key to the voice search endpoint; the list and detail_index change only
     * inside the callbacks below.
     */
    public void loadVoice(String month) {
        ResourceWS.getDetail(getContext(),"search/voiceUDRSearchByCycle",month, new BaseResponseHandler(this.getContext(),
                null, true) {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                //成功的情况
                try {
                    // Status "1" is a result and "2" is a server message; any other status leaves
                    // the list and index as they were.
                    if (response.getString("status").equals("1")) {
                        List<Object> detailList = null;
                        detailList = ResourceWS.getDetailList(VoiceDetail.class, response);
                        // The index is replaced even when the list is null, so a search can still
                        // open the picker on an empty result.
                        detail_index = ResourceWS.getDetailIndex(response);
                        if(detailList!=null){
                            voiceadapter = new MyAdapter_VoiceDetail(VoiceDetailActivity.this, detailList);
                            lv_table_con.setAdapter(voiceadapter);
                        }else{
                            lv_table_con.setAdapter(null);
                            CommToast.showInfo(VoiceDetailActivity.this.getContext(), R.string.detail_result_null);
                        }
                        
                    } else if (response.getString("status").equals("2")) {
                        // Clearing the index here makes SearchClick show its no-result toast
                        // instead of opening the picker.
                        lv_table_con.setAdapter(null);
                        detail_index = null;
                        CommToast.showInfo(VoiceDetailActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply missing "status" or "msg" lands here, and the earlier list and index
                    // stay in place.
                    CommToast.showInfo(VoiceDetailActivity.this.getContext(),
                            VoiceDetailActivity.this.getString(R.string.service_issuse));
                    
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure handling is left to the base handler, so the table keeps whatever the
                // previous load showed.
                super.onFailure(error, content);
            }
        });
    }
    
    
    
    @SuppressWarnings("deprecation")
    public void SearchClick(View view) {
    	CommToast.dismiss();
    	int year_cur = 0;
    	int month_cur = 0;
    	
        year_cur = Integer.valueOf(firstMonthStr.substring(0, 4));
        switch(radioGroup.getCheckedRadioButtonId()){
        case R.id.first_month:
        	
        	// Characters 4 to 6 of a yyyyMM key are the month, so a key ending in "03" gives
        	// month_cur 3 and passes index 2 to the picker.
        	month_cur = Integer.valueOf(firstMonthStr.substring(4, 6));
        	if(detail_index != null){
        		new PickerTimeDialog(this).setSelectMonth(month_cur-1).showDateTimePicker(lv_table_con, detail_index);
        	} else {
        		CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
        	}
        	break;
        case R.id.second_month:
        	month_cur = Integer.valueOf(secondMonthStr.substring(4, 6));
        	if(detail_index != null){
        		new PickerTimeDialog(this).setSelectMonth(month_cur-1).showDateTimePicker(lv_table_con, detail_index);
        	} else {
        		CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
        	}
        	break;
        case R.id.third_month:
        	month_cur = Integer.valueOf(thirdMonthStr.substring(4, 6));
        	if(detail_index != null){
        		new PickerTimeDialog(this).setSelectMonth(month_cur-1).showDateTimePicker(lv_table_con, detail_index);
        	} else {
        		CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
        	}
        	break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button reloads its own month; there is no cache, so every tap sends a new request.
        switch (v.getId()) {
            case R.id.first_month:
                loadVoice(firstMonthStr);
                break;
            case R.id.second_month:
                loadVoice(secondMonthStr);
                break;
            case R.id.third_month:
                // When the third button shows this fixed label, no request is sent; the table is
                // cleared and a dialog is shown instead.
                if ((thirdMonth.getText().toString()).equals("2014年04月")) {
                	if(lv_table_con!=null){
                		lv_table_con.setAdapter(null);
                	}
                    CommAlertDialog.showInfoDialog(getContext(), getString(R.string.detail_result_false),
                            null,true,null);
                } else {
                    loadVoice(thirdMonthStr);
                }
                break;
        }
    }


}
