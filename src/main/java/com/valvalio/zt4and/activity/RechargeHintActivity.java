/*
 * Shows the outcome of a recharge payment using the values in its launching intent. It closes
 * itself when the confirm button is pressed, after setting a result code for the caller. onCreate
 * reads the intent extras into fields, and initView then writes them into the text views, so the
 * fields must be filled before initView runs. A weak-referenced handler can also close the screen
 * when it receives any message.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valvalio.zt4and.R;
import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.constant.C;

import java.lang.ref.WeakReference;

public class RechargeHintActivity extends CommActivity implements View.OnClickListener {

    private TextView tv_rechar_serial_num, tv_rechar_serial_time, tv_rechar_serial_state,
            tv_rechar_jine;
    private AutoBgButton btn_rechar_confirm;

    /**
     * Built during field initialisation with this instance; any message it receives finishes the
     * activity.
     */
    private Handler myHandler = new MyHandler(this);

    private TextView pay_status;//支付结果view
    private String jine, msg, date, payId;//支付流水信息

    private static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a closed activity in memory; once the
         * activity has been collected, get() returns null and handleMessage does nothing.
         */
        private WeakReference<RechargeHintActivity> activity;

        public MyHandler(RechargeHintActivity activity) {
            this.activity = new WeakReference<RechargeHintActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RechargeHintActivity rechargeHintActivity = activity.get();
            if (rechargeHintActivity != null) {
                rechargeHintActivity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zt_activity_rechar_hint);
        // A missing amount falls back to "0" so the unit string still gets a number; the other
        // extras stay null when absent, and their views then show no text.
        jine = getIntent().getStringExtra("jine") == null ? "0" : getIntent().getStringExtra(
                "jine");//支付充值款
        msg = getIntent().getStringExtra("msg");//结果描述
        date = getIntent().getStringExtra("date");//支付时间
        payId = getIntent().getStringExtra("payId");//支付流水
        initView();
    }


    private void initView() {
        pay_status = (TextView) findViewById(R.id.pay_status);
        pay_status.setText(msg);

        tv_rechar_serial_num = (TextView) findViewById(R.id.tv_rechar_serial_num);
        tv_rechar_serial_num.setText(payId);
        tv_rechar_serial_time = (TextView) findViewById(R.id.tv_rechar_serial_time);
        tv_rechar_serial_time.setText(date);
        tv_rechar_serial_state = (TextView) findViewById(R.id.tv_rechar_state);
        // The same result description fills both the status header and the state row.
        tv_rechar_serial_state.setText(msg);
        tv_rechar_jine = (TextView) findViewById(R.id.tv_rechar_jine);
        // The amount is passed as the argument of the unit format string, e.g. "0" when no amount
        // was sent.
        tv_rechar_jine.setText(getString(R.string.rechar_hint_unit, jine));

        btn_rechar_confirm = (AutoBgButton) findViewById(R.id.rechar_confirm);
        btn_rechar_confirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechar_confirm:
                // The result code is set before finish so that it is delivered to the caller's
                // onActivityResult.
                setResult(C.RechargeHintToMain);
                finish();
                break;

        }
    }

}
