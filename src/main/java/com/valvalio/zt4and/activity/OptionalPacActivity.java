/*
 * Loads the optional packages on offer and lists them through MyAdapter_OptionalPac, which also
 * receives this activity. When an activity started from here returns with a result code equal to
 * C.OptPackDetailToOptPac, onCreate runs again, which resets the layout and fetches the list anew.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.OptionalPackModel;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.view_adapter.MyAdapter_OptionalPac;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：可选包查询
 * 
 * */
public class OptionalPacActivity extends CommActivity {

	ListView lv_optional_pac;

	/**
	 * Replaced by the parsed list on status "1"; the parser may return null, which shows the
	 * empty-list dialog instead.
	 */
	List<Object> listData = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_optional_pac);
		lv_optional_pac = (ListView) findViewById(R.id.lv_optional_pac);

		getListData();
	}

	private void getListData() {
		ResourceWS.getOptionalPack(getContext(), 
				new BaseResponseHandler(getContext(), R.string.optional_pack_search_loading, true) {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// The whole response is printed to standard output.
				System.out.println(" " + response);
				try {
					if (response.getString("status").equals("1")) {
						listData = ResourceWS.getOptionalPackList(OptionalPackModel.class, response);
						if (listData != null) {
							lv_optional_pac.setAdapter(new MyAdapter_OptionalPac(OptionalPacActivity.this.getContext(), listData, OptionalPacActivity.this));
						} else {
							ViewUtils.failDialog_f(OptionalPacActivity.this, getString(R.string.optional_pack_null));
						}
					} else if (StringB.isBlank(response.getString("msg"))) {
						ViewUtils.failDialog_f(OptionalPacActivity.this, getString(R.string.optional_pack_null));
					} else {
						ViewUtils.failDialog_f(OptionalPacActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					ViewUtils.failDialog_f(OptionalPacActivity.this, getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ViewUtils.failDialog_f(OptionalPacActivity.this, getString(R.string.network_issuse));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; requestCode is ignored.
		if (resultCode == C.OptPackDetailToOptPac)
			onCreate(null);
	}
}
