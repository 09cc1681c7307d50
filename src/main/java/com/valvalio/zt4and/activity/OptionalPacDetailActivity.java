/*
 * Shows one optional package, whose name, description and status arrive as Intent extras, and lets
 * the user subscribe to it or cancel it. onCreate copies the extras into fields and enables at
 * most one of the two buttons, chosen from the status text. Each button click turns the radio pair
 * into subsPoind, wraps it with java2json into a one-element JSON array, and posts it through
 * submitData. A reply with status "1" shows a confirmation whose click returns
 * C.OptPackDetailToOptPac and finishes the activity; any other reply shows a failure dialog.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.OptParams;
import com.valvalio.zt4and.utils.JsonUtils;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可选包办理
 */
public class OptionalPacDetailActivity extends CommActivity {

	private TextView tv_opt_name;
	private TextView tv_opt_dec;
	private TextView tv_opt_status;
	private AutoBgButton btn_sub;
	private AutoBgButton btn_unSub;

	private RadioButton rb_check_im;
	private RadioButton rb_check_next;

	/**
	 * Copied from the launching Intent; pro_ID and changFalg are only read later by java2json to
	 * build the request.
	 */
	private String producName;
	private String pro_ID;
	private String changFalg;
	private String state;
	/**
	 * Set to "0" when the first radio button is checked and "1" otherwise; rewritten on every
	 * click just before java2json reads it.
	 */
	private String subsPoind = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_optional_pac_detail);

		tv_opt_name = (TextView) this.findViewById(R.id.tv_opt_name);
		tv_opt_dec = (TextView) this.findViewById(R.id.tv_opt_dec);
		tv_opt_status = (TextView) this.findViewById(R.id.tv_opt_state);

		btn_sub = (AutoBgButton) this.findViewById(R.id.btn_sub);
		btn_unSub = (AutoBgButton) this.findViewById(R.id.btn_unsub);

		rb_check_im = (RadioButton) this.findViewById(R.id.check_im);
		rb_check_next = (RadioButton) this.findViewById(R.id.check_next);

		// The first radio button is the default, so a click without touching the pair sends "0".
		rb_check_im.setChecked(true);
		rb_check_next.setChecked(false);

		Intent intent = getIntent();
		producName = intent.getStringExtra("name");
		pro_ID = intent.getStringExtra("id");
		changFalg = intent.getStringExtra("flag");
		state = intent.getStringExtra("state");

		tv_opt_name.setText(producName);
		tv_opt_dec.setText(intent.getStringExtra("dec"));
		tv_opt_status.setText(state);

		// The "state" extra must be present, since equals is called on it. Not-subscribed text
		// enables only subscribe, sign-off text enables neither button, and any other text enables
		// only cancel; the green background marks the enabled button.
		if (state.equals(this.getString(R.string.opt_pack_nosub))) {
			btn_sub.setBackgroundResource(R.drawable.zt_green_btn);
			btn_unSub.setBackgroundResource(R.drawable.zt_red_btn);
			btn_sub.setEnabled(true);
			btn_unSub.setEnabled(false);
		} else if (state.equals(this.getString(R.string.opt_pack_sign_off))) {
			btn_sub.setBackgroundResource(R.drawable.zt_red_btn);
			btn_unSub.setBackgroundResource(R.drawable.zt_red_btn);
			btn_sub.setEnabled(false);
			btn_unSub.setEnabled(false);

		} else {
			btn_sub.setBackgroundResource(R.drawable.zt_red_btn);
			btn_unSub.setBackgroundResource(R.drawable.zt_green_btn);
			btn_sub.setEnabled(false);
			btn_unSub.setEnabled(true);
		}

		btn_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeats the enabled state set in onCreate, so a disabled button sends no
				// request.
				if (btn_sub.isEnabled()) {
					if (rb_check_im.isChecked()) {
						subsPoind = "0";
					} else {
						subsPoind = "1";
					}
					// The second argument is the action word that submitData puts into its success
					// and failure messages.
					submitData(java2json(subsPoind), getString(R.string.opt_pack_str_a));
				}
			}

		});

		btn_unSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btn_unSub.isEnabled()) {
					if (rb_check_im.isChecked()) {
						subsPoind = "0";
					} else {
						subsPoind = "1";
					}
					submitData(java2json(subsPoind), getString(R.string.opt_pack_str_b));
				}

			}
		});

	}

	/**
	 * Posts the array, and action plus producName fill the message formats. Status "1" counts as
	 * success. Otherwise the server's "msg" is shown if it is non-blank, else the formatted
	 * failure text. A missing "status" or "msg" key raises JSONException, which shows the generic
	 * service message instead.
	 */
	private void submitData(JSONArray json, final String action) {
		ResourceWS.submitOpt(getContext(), "products/orderOrCountermandProduct", json, new BaseResponseHandler(
				getContext(), null, true) {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				System.out.println(" " + response);
				try {
					if (response.getString("status").equals("1")) {
						CommAlertDialog.showInfoDialog(OptionalPacDetailActivity.this.getContext(), getString(R.string.opt_pack_sub_success, action,
								producName), null, false, new OnDialogClickListener() {
							@Override
							public void onClick(View v) {
								// setResult must come before finish so that the caller receives
								// this result code.
								setResult(C.OptPackDetailToOptPac);
								finish();
							}
						});
					} else {
						if (StringB.isBlank(response.getString("msg"))) {
							ViewUtils.failDialog(OptionalPacDetailActivity.this.getContext(), getString(R.string.opt_pack_sub_fail, action,
									producName));
						} else {
							ViewUtils.failDialog(OptionalPacDetailActivity.this.getContext(), response.getString("msg"));
						}
					}
				} catch (JSONException e) {
					ViewUtils.failDialog(OptionalPacDetailActivity.this.getContext(), getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}

	/**
	 * Wraps changFalg, pro_ID and the given subsPoind into one OptParams and converts that
	 * one-item list with JsonUtils. If the conversion throws, the trace is printed and null is
	 * returned; submitData passes that null on as is.
	 */
	private JSONArray java2json(String subsPoind) {
		List<OptParams> params_list = new ArrayList<OptParams>();
		JSONArray array = null;
		try {
			OptParams optParams = new OptParams();
			optParams.setChangeFlag(changFalg);
			optParams.setProductId(pro_ID);
			optParams.setSubsPoind(subsPoind);
			params_list.add(optParams);
			array = JsonUtils.toJSONArray(params_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

}
