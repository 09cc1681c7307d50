package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.zt4and.common.CommNavigation;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.GuoJi;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_GuoJi;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the products loaded from "products/iDDListAll" and opens GuoJiDetailActivity for the one
 * tapped.
 */
public class GuoJiChangTuActivity extends CommActivity {

	private ListView listView;
	private List<Object> guoJiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zt_activity_guoji);

		initView();

		loadCT();
	}

	private void initView() {
		CommNavigation.setTitle(this, getResources().getString(
				R.string.guoji_title_ct));
		listView = (ListView) findViewById(R.id.lv_guoji);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				intent.setClass(getContext(), GuoJiDetailActivity.class);
				Bundle bundle = new Bundle();
				// The tapped position indexes guoJiList directly, so the adapter must be built from this
				// same list in setEntity.
				GuoJi guoJi = (GuoJi) guoJiList.get(position);
				bundle.putSerializable("detail", guoJi);
				// GuoJiDetailActivity compares this title with guoji_title_ct to choose its
				// request path and result code, so both must use the same string.
				intent.putExtra("title", getResources().getString(
						R.string.guoji_title_ct));
				intent.putExtras(bundle);
				// The request code is not checked on return; only the result code is checked in
				// onActivityResult.
				startActivityForResult(intent, C.ChangTuToChangTuDetail);
				
			}
		});

	}

	private void loadCT() {

		ResourceWS.getGuoJi(getContext(), "products/iDDListAll",
				new BaseResponseHandler(getContext(),
						R.string.guoji_loading_changtu, true) {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						System.out.println("GuoJiChangTuActivity===>>>>>"
								+ json);

						try {
							// Only status "1" counts as success; any other status shows msg, or
							// guoji_null_ct when msg is blank.
							if (json.getString("status")
									.equals("1")) {

								// Keeps the list in guoJiList so that item clicks can look up the same
								// objects the adapter shows.
								guoJiList = ResourceWS.getGuoJi(GuoJi.class, json,
										"iDDGroup");

								setEntity(guoJiList);

							} else if (StringB.isBlank(json
									.getString("msg"))) {

								ViewUtils.failDialog_f(
										GuoJiChangTuActivity.this,
										getString(R.string.guoji_null_ct));

							} else {

								ViewUtils.failDialog_f(
										GuoJiChangTuActivity.this, json
												.getString("msg"));
							}

						} catch (JSONException e1) {
							// A missing "status" or "msg" key ends up here with the service_issuse
							// message.
							ViewUtils.failDialog_f(GuoJiChangTuActivity.this,
									getString(R.string.service_issuse));
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						ViewUtils.failDialog_f(GuoJiChangTuActivity.this,
								getString(R.string.network_issuse));

					}
				});

	}

	private void setEntity(List<Object> objList) {

		MyAdapter_GuoJi adapter = new MyAdapter_GuoJi(getContext(), objList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GuoJiDetailActivity sets this code after a successful change here; running onCreate
		// again rebuilds the view and reloads the list.
		if(resultCode==C.ChangTuDetailToChangTu){
			this.onCreate(null);
		}
	}
}
