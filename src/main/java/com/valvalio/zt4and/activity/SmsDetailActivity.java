/*
 * Lists SMS usage details for one of three months, picked with three header buttons, and lets the
 * user jump within the loaded list through a date picker. The buttons show month labels, and the
 * matching yyyyMM strings are kept in fields. A tap stores the button's id, highlights the button
 * and passes its yyyyMM string to loadSms. loadSms asks the web service for that month; on success
 * it fills the list and the detail_index that SearchClick hands to the picker, while a status of
 * "2" clears both. onCreate loads offset 0 first, with the first button already highlighted.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalio.zt4and.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.domain.SmsDetail;
import com.valvalio.zt4and.utils.DateUtils;
import com.valvalio.zt4and.view_adapter.SmsAdapter;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;
import com.valvalio.zt4and.wheelview.PickerTimeDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsDetailActivity extends CommActivity {
    private ListView msgListView;
    private Button firstMonth, secondMonth, thirdMonth;
    private String firstMonthStr, secondMonthStr, thirdMonthStr;
    /**
     * Set from each successful response and cleared when the service reports no data; while it is
     * null, SearchClick shows a toast instead of opening the picker.
     */
    private SparseArray<Integer> detail_index;
    /**
     * Ids of the three month buttons, used to reset all their backgrounds before one is
     * highlighted.
     */
    private int[] MONTH_IDS = new int[]{R.id.first_month, R.id.second_month, R.id.third_month};
    /**
     * Id of the last tapped month button; it stays 0 until the first tap, and SearchClick reads 0
     * as the first month.
     */
    int currentMouthId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zt_activity_sms_detail);
        initView();
        // Loads the month at offset 0, which matches the first button highlighted in initView.
        loadSms(DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", 0));
    }


    private void initView() {

        thirdMonth = (Button) findViewById(R.id.third_month);
        thirdMonth.setOnClickListener(clickListener);
        secondMonth = (Button) findViewById(R.id.second_month);
        secondMonth.setOnClickListener(clickListener);
        firstMonth = (Button) findViewById(R.id.first_month);
        firstMonth.setBackgroundResource(R.color.detail_head_bg_pressed);
        firstMonth.setOnClickListener(clickListener);
        LinearLayout layout = (LinearLayout) findViewById(R.id.message_header);

        msgListView = (ListView) findViewById(R.id.message_listView);

        // Offsets 0, -1 and -2 from the current time fill the three buttons in order; a null
        // pattern gives the labels, and "yyyyMM" gives the request strings below.
        firstMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, 0));
        secondMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -1));
        thirdMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -2));

        firstMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", 0);
        secondMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", -1);
        thirdMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", -2);
    }

    public void loadSms(String months) {
        // The result arrives in the handler callbacks; only statuses "1" and "2" change the
        // screen, and any other status leaves the list as it was.
        ResourceWS.getDetail(getContext(), "search/smsUDRSearchByCycle", months, new BaseResponseHandler((getContext()), null, true) {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                System.out.println("response :" + response);
                try {
                    if (response.getString("status").equals("1")) {
                        // detail_index is replaced even when the list comes back null, in which
                        // case the previous adapter stays on screen.
                        List<Object> detailList = ResourceWS.getDetailList(SmsDetail.class, response);
                        detail_index = ResourceWS.getDetailIndex(response);
                        if (detailList != null) {
                            setData(detailList);
                        }
                    } else if (response.getString("status").equals("2")) {
                        detail_index = null;
                        if (msgListView != null) {
                            msgListView.setAdapter(null);
                        }
                        CommToast.showInfo(getContext(), R.string.detail_result_null);
                    }

                } catch (JSONException e) {
                    // Also reached when the response has no "status" string, since getString
                    // throws in that case, so the user sees the service-problem toast.
                    CommToast.showInfo(getContext(), getString(R.string.service_issuse));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failures are left entirely to the base handler.
                super.onFailure(error, content);
            }
        });

    }


    /**
     * Besides setting the adapter, this refreshes the button labels and yyyyMM strings from the
     * current time, so they follow the clock at the moment of each successful load.
     */
    private void setData(List<Object> list) {
        firstMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, 0));
        secondMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -1));
        thirdMonth.setText(DateUtils.getMonthStr(System.currentTimeMillis(), null, -2));
        msgListView.setAdapter(new SmsAdapter(this, list));
        firstMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", 0);
        secondMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", -1);
        thirdMonthStr = DateUtils.getMonthStr(System.currentTimeMillis(), "yyyyMM", -2);
    }

    public void SearchClick(View view) {

        if (currentMouthId == 0) {
            currentMouthId = R.id.first_month;
        }
        switch (currentMouthId) {
            case R.id.first_month:
                // Characters 4 to 6 of a yyyyMM string are the month; for example, "202403" gives
                // 3, which is passed to setSelectMonth as 2.
                int month_cur = Integer.valueOf(firstMonthStr.substring(4, 6));
                if (detail_index != null) {
                    new PickerTimeDialog(this).setSelectMonth(month_cur - 1).showDateTimePicker(msgListView, detail_index);
                } else {
                    CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
                }
                break;
            case R.id.second_month:
                int month_sec = Integer.valueOf(secondMonthStr.substring(4, 6));
                if (detail_index != null) {
                    new PickerTimeDialog(this).setSelectMonth(month_sec - 1).showDateTimePicker(msgListView, detail_index);
                } else {
                    CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
                }
                break;

            case R.id.third_month:
                int month_th = Integer.valueOf(thirdMonthStr.substring(4, 6));
                if (detail_index != null) {
                    new PickerTimeDialog(this).setSelectMonth(month_th - 1).showDateTimePicker(msgListView, detail_index);
                } else {
                    CommToast.showInfo(getContext(), getResources().getString(R.string.detail_no_result_search));
                }
                break;
        }

    }

    /**
     * Each month button records its id for SearchClick, reloads its month and highlights itself;
     * the highlight is applied at once, before the response arrives.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            currentMouthId = v.getId();
            switch (v.getId()) {
                case R.id.first_month:
                    loadSms(firstMonthStr);
                    setSelectBackGroundIDSColor(R.id.first_month);
                    System.out.println("firstMonthStr :" + firstMonthStr);
                    break;
                case R.id.second_month:
                    loadSms(secondMonthStr);
                    setSelectBackGroundIDSColor(R.id.second_month);
                    System.out.println("secondMonthStr :" + secondMonthStr);
                    break;
                case R.id.third_month:
                    setSelectBackGroundIDSColor(R.id.third_month);
                    // The third button's label is compared with a fixed text; on a match, the list
                    // is emptied and a dialog is shown instead of sending a request.
                    if (thirdMonth.getText().toString().equals("2014年04月")) {
                        if (msgListView != null) {
                            msgListView.setAdapter(null);
                        }
                        CommAlertDialog.showInfoDialog(getContext(), getString(R.string.detail_result_false), null, true, null);
                    } else {
                        loadSms(thirdMonthStr);
                    }
                    System.out.println("thirdMonthStr :" + thirdMonthStr);
                    break;
            }
        }
    };

    /**
     * Resets all three buttons to the normal background and then marks the chosen one, so exactly
     * one button is highlighted.
     */
    private void setSelectBackGroundIDSColor(int selectBtid) {
        for (int id : MONTH_IDS) {
            findViewById(id).setBackgroundResource(R.color.detail_head_bg);
        }
        findViewById(selectBtid).setBackgroundResource(R.color.detail_head_bg_pressed);
    }
}
