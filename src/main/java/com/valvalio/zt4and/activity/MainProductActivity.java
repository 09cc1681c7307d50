/*
 * Fetches the user's current main product and the list of main products on offer. It shows the
 * current one in a header and the offer in a list; tapping a row slides the list out for a detail
 * panel, and confirming submits a change. The views are looked up only in initView, which runs
 * after the fetch succeeds, so every view field stays null until then. The adapter and click
 * listener read products and currentProduct, the click listener sets clickPosition, and confirm
 * and submit read all three. A successful change re-runs onCreate, which sets the layout again and
 * repeats the fetch.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.domain.MainProduct;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewHolder;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：主产品变更
 * 
 * */
public class MainProductActivity extends CommActivity {
	private LinearLayout detailLayout;

	/**
	 * Created in initView and used by the list adapter to inflate rows.
	 */
	protected LayoutInflater layoutInflater;
	/**
	 * Read by list position everywhere (getCount with get(position)), so the parsed array is
	 * expected to be keyed 0 to size-1.
	 */
	protected SparseArray<MainProduct> products;
	protected MainProduct currentProduct;
	/**
	 * Set by the row click before the detail panel is shown, so confirm and submit act on the row
	 * last opened.
	 */
	protected int clickPosition;

	private TextView textView1, textView2, textView3, textView4;
	private ListView productListView;
	protected TextView productTitleTV, productDescTV;
	protected LinearLayout effWayLayout;
	protected AutoBgButton confirmBtn;

	/**
	 * Public with one View parameter, the form Android needs for a click handler named in a
	 * layout. Back reverses the slide done in onItemClick: list in, detail out, title hidden.
	 */
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			confirm();
			break;

		case R.id.back:
			ViewUtils.showAnim(productListView, 90, 0);
			ViewUtils.hideAnim(detailLayout, 0, -90);
			ViewUtils.hide(productTitleTV);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zt_activity_main_product);
		getData();
	}

	private void getData() {
		ResourceWS.getMainProducts(getContext(), new BaseResponseHandler(getContext(), R.string.main_product_search_loading, true) {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
		
				try {
					// Status "1" means success; getString throws JSONException when status or msg
					// is missing, and the catch below turns that into the service-error dialog.
					if (response.getString("status").equals("1")) {
						products = ResourceWS.parseMainProducts(response.optJSONArray("mainProdList"));
						// The single currentProduct object is wrapped in a one-element JSONArray
						// so the same list parser can be reused, and element 0 is taken from its
						// result.
						currentProduct = ResourceWS.parseMainProducts(new JSONArray().put(0, response.optJSONObject("currentProduct"))).get(0);
						initView();
					} else if (StringB.isBlank(response.getString("msg"))) {
						ViewUtils.failDialog_f(MainProductActivity.this, getString(R.string.main_product_search_failed));
					} else {
						ViewUtils.failDialog_f(MainProductActivity.this, response.getString("msg"));
					}
				} catch (Exception e) {
					ViewUtils.failDialog_f(MainProductActivity.this, getString(R.string.service_issuse));	
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ViewUtils.failDialog_f(MainProductActivity.this, getString(R.string.network_issuse));
			}
		});
	}

	protected void initView() {
		layoutInflater = LayoutInflater.from(getContext());

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		productListView = (ListView) findViewById(R.id.product_list);
		productTitleTV = (TextView) findViewById(R.id.product_title);
		detailLayout = (LinearLayout) findViewById(R.id.product_detail);
		effWayLayout = (LinearLayout) findViewById(R.id.eff_way_layout);
		productDescTV = (TextView) findViewById(R.id.product_desc);
		confirmBtn = (AutoBgButton) findViewById(R.id.confirm);

		// The stored phone number goes through decryptThreeDESECB before it is displayed.
		textView1.setText(Java3DESUtil.decryptThreeDESECB(UserManager.getInstance().getUserInfo().getTelPhone()));
		textView2.setText(currentProduct.productName);
		textView3.setText(currentProduct.activeTime);
		textView4.setText(currentProduct.inactiveTime);
		productListView.setAdapter(new ProductListAdapter());
		productListView.setOnItemClickListener(new ProductClickListener());
	}

	private void confirm() {
		// Only contractTag "0" allows the change; any other value, null included, shows the
		// contract hint and nothing is submitted.
		if ("0".equals(currentProduct.contractTag)) {
			CommAlertDialog.showConfirmDialog(
					getContext(),
					getString(R.string.main_product_confirm_hint, products.get(clickPosition).productName),
					getString(R.string.main_product_confirm_ok), 
					getString(R.string.main_product_confirm_cancel), false, false, new OnDialogClickListener() {

						@Override
						public void onLeftClick(View v) {
							// The left button is the confirm choice and the only path to submit.
							submit();
						}
					});
		} else {
			CommAlertDialog.showInfoDialog(getContext(), getString(R.string.main_product_contract_hint), null, true, null);
		}
	}

	protected void submit() {
		HashMap<String, String> data = new HashMap<String, String>();
		// Both the current and the next-month product IDs are sent, along with the chosen product
		// and the net account ID.
		data.put("thisMonthPID", currentProduct.productId);
		data.put("nextMonthPID", currentProduct.nextMonthProductId);
		data.put("subscribePID", products.get(clickPosition).productId);
		data.put("netAcctID", UserManager.getInstance().getUserInfo().getNetacctId());

		ResourceWS.submitMainProducts(getContext(), data, new BaseResponseHandler(getContext(), R.string.main_product_submit_loading, false) {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// get throws when msg is absent, so such a response goes to the service-error
					// dialog before status is even checked.
					System.out.println("MainProduct====>>>>>>response   " + response.get("msg"));
					
					if (response.getString("status").equals("1")) {
						CommAlertDialog.showInfoDialog(MainProductActivity.this.getContext(), 
								getString(R.string.main_product_change_success, products.get(clickPosition).productName),
								null, true,
								new OnDialogClickListener() {
					
									@Override
									public void onClick(View v) {
										// Re-running onCreate reloads the layout and fetches
										// products again, so the header and list show the new
										// state.
										MainProductActivity.this.onCreate(null);
									}
								});
						
					} else if (StringB.isBlank(response.getString("msg"))) {
						ViewUtils.failDialog(MainProductActivity.this.getContext(),
								getString(R.string.main_product_change_faild, products.get(clickPosition).productName));
					} else {
						ViewUtils.failDialog(MainProductActivity.this.getContext(), response.getString("msg"));
					}
				} catch (JSONException e) {
					ViewUtils.failDialog(MainProductActivity.this.getContext(), getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network failures are left to the base handler.
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Decides whether the tapped product may be ordered, records the position and swaps the list
	 * for the detail panel. Because && binds tighter than ||, the test has three blocking cases,
	 * each hiding the confirm button and effective-way layout: with current A and next B, row B is
	 * blocked and row A allowed; with next empty, row A is blocked; with next also A, row A is
	 * blocked.
	 */
	private final class ProductClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 已订购的产品（本月或下月生效）不可再次变更
			if (!"".equals(currentProduct.nextMonthProductId)
					&& products.get(position).productId.equals(currentProduct.nextMonthProductId)
					|| !"".equals(currentProduct.nextMonthProductId)
					&& products.get(position).productId.equals(currentProduct.productId)
					&& currentProduct.productId.equals(currentProduct.nextMonthProductId)
					|| "".equals(currentProduct.nextMonthProductId)
					&& products.get(position).productId.equals(currentProduct.productId)) {
				ViewUtils.hide(confirmBtn);
				ViewUtils.hide(effWayLayout);
			} else {
				ViewUtils.show(effWayLayout);
				ViewUtils.show(confirmBtn);
			}
			// Stored for confirm and submit even when the confirm button is hidden.
			clickPosition = position;
			ViewUtils.hideAnim(productListView, 0, 90);
			ViewUtils.showAnim(detailLayout, -90, 0);
			productTitleTV.setText(products.get(position).productName);
			ViewUtils.show(productTitleTV);
			productDescTV.setText(products.get(position).productDesc);
		}
	}

	/**
	 * Rows come straight from products and are tagged by comparing against currentProduct.
	 */
	private final class ProductListAdapter extends BaseAdapter {
		@Override public int getCount() { return products.size(); }
		@Override public Object getItem(int position) { return products.get(position); }

		@Override
		public long getItemId(int position) { return Long.parseLong(products.get(position).productId); }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only a null convertView is inflated.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.zt_activity_main_product_item, null);
			}

			TextView productNameTV = ViewHolder.get(convertView, R.id.product_name);
			productNameTV.setText(products.get(position).productName);

			TextView productCurrentTV = ViewHolder.get(convertView, R.id.product_current);
			ImageView arrawIV = ViewHolder.get(convertView, R.id.arrow);
			// The current-month tag wins when a row matches both IDs; an empty ID never matches.
			if (!"".equals(currentProduct.productId) && products.get(position).productId.equals(currentProduct.productId)) {
				ViewUtils.hide(arrawIV);
				ViewUtils.show(productCurrentTV);
				productCurrentTV.setText(getString(R.string.main_product_list_current));
			} else if (!"".equals(currentProduct.nextMonthProductId) && products.get(position).productId.equals(currentProduct.nextMonthProductId)) {
				ViewUtils.hide(arrawIV);
				ViewUtils.show(productCurrentTV);
				productCurrentTV.setText(getString(R.string.main_product_list_next_month));
			} else {
				// The text is cleared and the arrow restored because a recycled row may still
				// carry a tag from another product.
				ViewUtils.hide(productCurrentTV);
				productCurrentTV.setText("");
				ViewUtils.show(arrawIV);
			}
			return convertView;
		}
	}
}
