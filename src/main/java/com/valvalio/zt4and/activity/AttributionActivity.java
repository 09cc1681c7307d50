/*
 * Looks up where a mobile number belongs. The query button validates the typed number and sends it
 * through ResourceWS.getAttribute. The response handler then fills the number, area-code and city
 * text views, or clears all three on an error status, a JSON parse failure or a request failure.
 * One shake animation and the alert dialog serve both validation failures. MyHandler finishes the
 * activity on any message it receives, holding the activity only weakly.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.ClearEditText;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.domain.Attribute;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionActivity extends CommActivity implements
		View.OnClickListener {
	private EditText ed_phonenum;
	private AutoBgButton query_btn;
	private Animation shakeAnimation;
	private TextView tv_attr_num;
	private TextView tv_attr_quhao;
	private TextView tv_attr_addr;
	private MyHandler myHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.zt_activity_attribution);
		ed_phonenum = (EditText) this.findViewById(R.id.ed_num);
		query_btn = (AutoBgButton) this.findViewById(R.id.query_btn);
		tv_attr_addr = (TextView) this.findViewById(R.id.attr_addr);
		tv_attr_num = (TextView) this.findViewById(R.id.tv_attr_num);
		tv_attr_quhao = (TextView) this.findViewById(R.id.attr_quhao);
		// Built once and reused: both invalid-input branches in voilidate start this same
		// animation on the input field.
		shakeAnimation = ClearEditText.shakeAnimation(3);
		query_btn.setOnClickListener(this);
	}

	/**
	 * 定义验证规则
	 */
	private boolean voilidate() {
		boolean valid = false;
		String phoneNum = StringB.NulltoBlank(ed_phonenum.getText().toString());
		if (StringB.isBlank(phoneNum)) {
			ed_phonenum.startAnimation(shakeAnimation);
			ed_phonenum.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(),
					getString(R.string.attri_hint_phnum_empty), null,
					false, null);
		} else if (StringB.length(phoneNum) != 11) {
			// Reached when the text is not blank but StringB.length is not 11, e.g. a seven-digit
			// entry such as 1380013; only an entry of length 11 sets valid to true.
			ed_phonenum.startAnimation(shakeAnimation);
			ed_phonenum.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(),
					getString(R.string.attri_hint_phnum_error), null,
					false, null);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_btn:
			// 点击查询按钮,验证输入框
			if (voilidate()) {
				this.getreSult();
			}
			break;

		default:
			break;
		}

	}

	private void getreSult() {
		ResourceWS.getAttribute(getContext(),
				ed_phonenum.getText().toString(),
				new BaseResponseHandler(getContext(), null, true) {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							System.out.println(" "+response);
							// Status "1" means success; the first Attribute in the parsed list
							// supplies both the area code and the city name.
							if (response.getString("status").equals("1")) {
								List<Attribute> listdata = ResourceWS
										.getAttribute_data(response);
								tv_attr_quhao
										.setText(listdata.get(0).getCity_code());
								// The number shown is the input field's text at response time,
								// read again from the EditText rather than taken from the value
								// that was sent.
								tv_attr_num.setText(ed_phonenum.getText()
										.toString());
								tv_attr_addr.setText(listdata.get(0)
										.getCity_name());
							} else {
								// A blank server message falls back to the attri_fail string, so
								// the dialog does not show empty text; either way the three result
								// fields are cleared so no earlier lookup stays visible.
								if (StringB.isBlank(response.getString("msg"))) {
									ViewUtils
											.failDialog(
													AttributionActivity.this,
													getString(R.string.attri_fail));

								} else {
									ViewUtils.failDialog(
											AttributionActivity.this,
											response.getString("msg"));

								}
								tv_attr_quhao.setText("");
								tv_attr_num.setText("");
								tv_attr_addr.setText("");

							}
						} catch (JSONException e) {
							ViewUtils.failDialog(AttributionActivity.this,
									getString(R.string.service_issuse));
							tv_attr_quhao.setText("");
							tv_attr_num.setText("");
							tv_attr_addr.setText("");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The base handler's failure handling runs first, then the result fields
						// are cleared just as on an error status.
						super.onFailure(error, content);
						tv_attr_quhao.setText("");
						tv_attr_num.setText("");
						tv_attr_addr.setText("");
					}
				});

	}

	/**
	 * Keeps only a weak reference so a queued message does not keep the activity alive; if the
	 * activity has already been collected, the message is ignored.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<AttributionActivity> activity;

		public MyHandler(AttributionActivity activity) {
			this.activity = new WeakReference<AttributionActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AttributionActivity target = activity.get();
			if (target != null) {
				target.finish();
			}
		}
	}
}
