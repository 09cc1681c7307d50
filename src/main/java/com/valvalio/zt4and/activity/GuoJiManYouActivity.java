/*
 * Loads the user's international roaming products from the server and shows them in a ListView;
 * tapping an item opens GuoJiDetailActivity for that product. onCreate sets the layout, initView
 * sets the title and click listener, and loadMY requests "products/roamingListAll". On status "1"
 * it stores the parsed list and builds the adapter from it. When the detail screen returns the
 * roaming result code, onCreate runs again to rebuild the screen and fetch a fresh list.
 */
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

public class GuoJiManYouActivity extends CommActivity {

	private ListView listView;
	/**
	 * Null until the first successful load; rows exist only once setEntity has set the adapter, so
	 * the click listener reads this list only after it is filled.
	 */
	private List<Object> guoJiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zt_activity_guoji);

		initView();

		loadMY();
	}

	private void initView() {
		CommNavigation.setTitle(this, getResources().getString(
				R.string.guoji_title_my));
		listView = (ListView) findViewById(R.id.lv_guoji);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(getContext(), GuoJiDetailActivity.class);
				Bundle bundle = new Bundle();
				// The tapped position indexes guoJiList directly, so the adapter must be built from this
				// same list.
				GuoJi guoJi = (GuoJi) guoJiList.get(position);
				bundle.putSerializable("detail", guoJi);
				// GuoJiDetailActivity compares this title with guoji_title_my to choose its
				// request path and result code.
				intent.putExtra("title", getResources().getString(
						R.string.guoji_title_my));
				intent.putExtras(bundle);
				startActivityForResult(intent, C.ManyouToManyouDetail);
			}
		});

	}

	private void loadMY() {

		ResourceWS.getGuoJi(getContext(), "products/roamingListAll",
				new BaseResponseHandler(getContext(), null, true) {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						System.out.println("GuoJiManYouActivity===>>>>>" + json);

						try {
							// Only status "1" counts as success; otherwise the server's msg is
							// shown, or guoji_null_my when msg is blank.
							if (json.getString("status")
									.equals("1")) {

								// The products are read from the "roamingGroup" field of the
								// response.
								guoJiList = ResourceWS.getGuoJi(GuoJi.class, json,
										"roamingGroup");

								setEntity(guoJiList);

							} else if (StringB.isBlank(json
									.getString("msg"))) {

								ViewUtils.failDialog_f(
										GuoJiManYouActivity.this,
										getString(R.string.guoji_null_my));
							} else {

								ViewUtils.failDialog_f(
										GuoJiManYouActivity.this, json
												.getString("msg"));
							}
						} catch (JSONException e) {
							// A missing status or msg field lands here and is reported as a
							// service problem.
							ViewUtils.failDialog_f(GuoJiManYouActivity.this,
									getString(R.string.service_issuse));
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Any transport failure shows the network error dialog.
						ViewUtils.failDialog_f(GuoJiManYouActivity.this,
								getString(R.string.network_issuse));
					}
				});
	}

	/**
	 * A new adapter replaces the old one on each call, so after a reload only the latest list is
	 * shown.
	 */
	private void setEntity(List<Object> objList) {

		MyAdapter_GuoJi adapter = new MyAdapter_GuoJi(getContext(), objList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GuoJiDetailActivity sets this code after a successful roaming change; running onCreate
		// again reloads the list.
		if (resultCode == C.ManyouDetailDetailToManyou) {
			this.onCreate(null);
		}
	}
}
