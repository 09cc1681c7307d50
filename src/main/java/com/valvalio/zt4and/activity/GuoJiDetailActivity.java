/*
 * Shows one international product passed in the Intent and lets the user subscribe to it or cancel
 * it. onCreate inflates the layout, initView looks up the views, and setEntity reads the "detail"
 * GuoJi and "title" extras, picks the request path and result code from the title, fills the text
 * views and enables the buttons by order state. A button click builds a one-element JSON array
 * through java2json and posts it with submitData. On status "1" a dialog confirms, and dismissing
 * it returns resultCode to the list screen and finishes.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommNavigation;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.GuoJi;
import com.valvalio.zt4and.domain.OptParams;
import com.valvalio.zt4and.utils.JsonUtils;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuoJiDetailActivity extends CommActivity {

	private TextView tv_descText, tv_effec, tv_region, tv_state;
	private AutoBgButton btn_sub, btn_unSub;
	/**
	 * Sent as the subsPoind field of every request; nothing in this class changes it, so both
	 * buttons send "0".
	 */
	private String subsPoind = "0";
	private String producName;
	private String state;
	/**
	 * changFalg and pro_ID are copied from the GuoJi in setEntity and read later by java2json, so
	 * setEntity must run before any click.
	 */
	private String changFalg;
	private String pro_ID;
	/**
	 * Set from the title extra in setEntity; if the title matches neither list title, requestPath
	 * stays null and resultCode stays 0.
	 */
	private String requestPath;
	private int resultCode;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_guoji_detail);
		
		initView();
		// setEntity writes into the views that initView looks up, so initView has to run first.
		setEntity();
	}

	private void initView() {
		tv_descText = (TextView) findViewById(R.id.tv_desc_cont);
		tv_effec = (TextView) findViewById(R.id.tv_effec_style);
		tv_region = (TextView) findViewById(R.id.tv_region_cont);
		tv_state = (TextView) findViewById(R.id.tv_state_cont);

		btn_sub = (AutoBgButton) findViewById(R.id.btn_sub);
		btn_unSub = (AutoBgButton) findViewById(R.id.btn_unsub);
	}

	private void setEntity() {
		Intent intent = this.getIntent();
		GuoJi guoJi = (GuoJi) intent.getSerializableExtra("detail");

		CommNavigation.setTitle(this, intent.getStringExtra("title"));
		
		// The title is compared with localized strings, so callers must pass exactly the
		// guoji_title_my or guoji_title_ct text.
		if(intent.getStringExtra("title").equals(getString(R.string.guoji_title_my))){
			requestPath="products/roamingProductChange";
			// These are the result codes checked by GuoJiManYouActivity and
			// GuoJiChangTuActivity to reload their lists.
			resultCode = C.ManyouDetailDetailToManyou;
		}else if(intent.getStringExtra("title").equals(getString(R.string.guoji_title_ct))){
			requestPath="products/iDDProductChange";
			resultCode = C.ChangTuDetailToChangTu;
		}
		
		
		tv_descText.setText(guoJi.getProductDesc());
		tv_region.setText(guoJi.getProductDetail());
		// state holds the display text of the order status, and the button checks below compare it
		// with localized strings.
		state = guoJi.getProOrderStautus();
		tv_state.setText(state);

		producName = guoJi.getProductName();
		pro_ID = guoJi.getProductId();
		changFalg = guoJi.getChangeFlag();

		// There are three cases: not subscribed enables only subscribe, signed off disables both,
		// and any other state enables only unsubscribe; green marks the enabled button and red the
		// disabled one.
		if (state.equals(getString(R.string.opt_pack_nosub))) {
			btn_sub.setBackgroundResource(R.drawable.zt_green_btn);
			btn_unSub.setBackgroundResource(R.drawable.zt_red_btn);
			btn_sub.setEnabled(true);
			btn_unSub.setEnabled(false);
		} else if (state.equals(getString(R.string.opt_pack_sign_off))) {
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
				if (btn_sub.isEnabled()) {
					// Subscribe and unsubscribe send the same path and payload; only optName,
					// which appears in the result dialogs, differs.
					submitData(requestPath,
							java2json(subsPoind), getString(R.string.opt_pack_str_a));
				}
			}
		});

		btn_unSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btn_unSub.isEnabled()) {
					submitData(requestPath,
							java2json(subsPoind), getString(R.string.opt_pack_str_b));
				}
			}
		});
	}

	/**
	 * Posts json to path and reports the outcome in dialogs, with optName and producName filling
	 * the success and failure message templates.
	 */
	private void submitData(String path, JSONArray json,final String optName) {
		ResourceWS.submitOpt(getContext(), path, json,
				new BaseResponseHandler(getContext(), null, true) {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						System.out.println(" " + json);

						try {
							if (json.getString("status")
									.equals("1")) {

								CommAlertDialog
										.showInfoDialog(
												getContext(),
												getString(R.string.opt_pack_sub_success,
														optName, producName),
												null, false,
												new OnDialogClickListener(){

											@Override
											public void onClick(View v) {
												// Returning resultCode is what makes the list
												// activity run onCreate again and reload its list.
												GuoJiDetailActivity.this.setResult(resultCode);
												GuoJiDetailActivity.this.finish();
											}});

							} else if (StringB.isBlank(json.getString("msg"))) {
								// A blank msg falls back to the generic failure text built from
								// the operation and product names.
								failDialog(optName, producName);
							} else {
								ViewUtils.failDialog(GuoJiDetailActivity.this,
										json.getString("msg"));
							}
						} catch (JSONException e) {
							ViewUtils
									.failDialog(GuoJiDetailActivity.this,
											getString(R.string.service_issuse));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						// Network failures are left to BaseResponseHandler's own handling.
						super.onFailure(error, content);
					}

				});
	}

	/**
	 * Wraps changFalg, pro_ID and the given subsPoind in a single OptParams and converts that
	 * one-element list with JsonUtils; it returns null if any step throws.
	 */
	private JSONArray java2json(String subsPoind) {
		JSONArray array = null;

		ArrayList<OptParams> paramsList = new ArrayList<OptParams>();
		OptParams optParams;

		try {
			optParams = new OptParams();
			optParams.setChangeFlag(changFalg);
			optParams.setProductId(pro_ID);
			optParams.setSubsPoind(subsPoind);

			paramsList.add(optParams);

			array = JsonUtils.toJSONArray(paramsList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;

	}
	
	/**
	 * Passes no click listener, so unlike the success dialog it neither sets a result nor finishes
	 * the activity.
	 */
	private void failDialog(final String optName, final String proName) {
		CommAlertDialog.showInfoDialog(getContext(), getString(
				R.string.opt_pack_sub_fail, optName, proName), null, false, null);
	}
}
