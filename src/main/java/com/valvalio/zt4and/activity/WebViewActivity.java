/*
 * Shows a server page in a CommonWebView. The page is chosen by the intent's "title" and "path"
 * extras, and user details are added to the URL depending on the title. A status listener hides
 * the view and shows a toast when a load fails, times out, or the page title looks like an error
 * page. A payment number sent by the page starts a payment; its result comes back in
 * onActivityResult, which shows a toast and closes the screen. The back key and back button step
 * through web history before closing.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valvalio.zt4and.chagre.Pay;
import com.valvalio.zt4and.common.CommNavigation;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.common.CommonWebView;
import com.valvalio.zt4and.common.CommonWebView.WebViewStatusListener;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;

public class WebViewActivity extends CommActivity {

    private CommonWebView webView;
    private LinearLayout layout_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zt_layout_webview);
        // Resize the window for the soft keyboard so page inputs stay visible, and keep the
        // keyboard hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        layout_web = (LinearLayout) findViewById(R.id.layout_web);
        webView = (CommonWebView) findViewById(R.id.webview);
        CommNavigation.setTitle(this, getIntent().getStringExtra("title"));
        webView.getSettings().setUseWideViewPort(true);
        webView.setStatusListener(new WebViewStatusListener() {
            @Override
            public void onRecevieError() {
                showError();
            }

            @Override
            public void onTimeOut() {
                showError();
            }

            @Override
            public boolean onShouldOverrideUrlLoading(String url) {
                
                // Returns false for every URL, so no URL is handled in this listener.
                return false;
            }

            @Override
            public void onPageFinished() {
            }

            @Override
            public void onReceivedTitle(String title) {
                
                // Matches by substring, so any title that contains one of these error texts hides
                // the page.
                if(title.contains("Error 404--Not Found") || 
                        title.contains("405  Not Allowed") ||
                        title.contains(getString(R.string.webview_error_page)) || 
                        title.contains(getString(R.string.webview_cannot_find)) ||
                        title.contains("Error report"))
                        {
                            showError();
                        }
            }

            @Override
            public void onLoadTn(String tn) {
                // The payment result is delivered to onActivityResult below.
                Pay.startPay(WebViewActivity.this, tn);
            }
        });
        // Nothing is loaded when there is no network; the toast from the check is the only
        // feedback.
        if (ViewUtils.checkNetworkWithToast(getContext())) {
        	// Three fixed titles load the path as it stands, with no user parameters.
        	if(getIntent().getStringExtra("title").equals("套餐介绍")||getIntent().getStringExtra("title").equals("自由组合套餐")|| getIntent().getStringExtra("title").equals("优惠活动"))
        	{
        		 webView.loadUrl(C.BASE_URL + getIntent().getStringExtra("path"));
                 Log.d("cifco", C.BASE_URL + getIntent().getStringExtra("path"));
        	
        	}
        	else if(getIntent().getStringExtra("title").equals("选号入网"))
        	{
        		String provinceCode=UserManager.getInstance().getProvince(this).getProvinceCode();
        		String cityCode=UserManager.getInstance().getProvince(this).getCityCode();
        		
        		// Blank province or city codes fall back to "11" and "110" so that both parameters
        		// are always sent.
        		if(StringB.isBlank(provinceCode)){
        			provinceCode="11";
        		}
        		if(StringB.isBlank(cityCode)){
        			cityCode="110";
        		}
        		
        		
        		// The net account id is appended directly after the path, so this path must end
        		// where that value belongs; the two codes follow as "&" parameters.
        		webView.loadUrl(C.BASE_URL + getIntent().getStringExtra("path")+UserManager.getInstance().getUserInfo().getNetacctId()+"&provinceCode="+provinceCode+"&cityCode="+cityCode);
                Log.d("cifco", "base url : "+C.BASE_URL+ getIntent().getStringExtra("path")+UserManager.getInstance().getUserInfo().getNetacctId()+"&provinceCode="+provinceCode+"&cityCode="+cityCode);
                

        	}
        	else
        	{
        		// Every other title gets the user's phone number as a URL-encoded "telPhone" query
        		// parameter.
        		webView.loadUrl(C.BASE_URL + getIntent().getStringExtra("path")+"?telPhone="+StringB.encodeParam(UserManager.getInstance().getUserInfo().getTelPhone()));
                Log.d("cifco", C.BASE_URL+ getIntent().getStringExtra("path")+"?telPhone="+StringB.encodeParam(UserManager.getInstance().getUserInfo().getTelPhone()));
                
        	}
        } 
    }
    
    /**
     * Hides the page rather than showing the error content, and leaves only the toast.
     */
    public void showError(){
        webView.setVisibility(View.GONE);
        CommToast.showInfo(getContext(), getString(R.string.request_faile));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed and then detached from its container, so it is no longer held by
        // the layout.
        webView.destroy();
        layout_web.removeView(webView);
        layout_web.removeAllViews();
    }

    public void backClick(View view){
        // Steps back through page history first, and closes the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret ; 
        // The back key is used up while history remains; other keys, and back with no history,
        // take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);
        
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned data closes this screen after the toast; a pay_result other than the three
        // known values gives an empty message.
        if (data != null) {
            String msg = "";
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                msg = getString(R.string.rechar_sucesses);
            } else if (payResult.equalsIgnoreCase("fail")) {
                msg = getString(R.string.rechar_fail);
            } else if (payResult.equalsIgnoreCase("cancel")) {
                msg = getString(R.string.rechar_user_cancle);
            }
            // The toast is centred and shifted by the gap_50 dimension.
            CommToast.showInfo(this, msg, Gravity.CENTER, 0, getResources().getDimensionPixelSize(R.dimen.gap_50));
            finish();
        }
    }
}
