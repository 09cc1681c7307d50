/*
 * Starts a UnionPay payment for the transaction number tn. When the plugin is missing or needs an
 * upgrade, it shows a confirm dialog that offers to install the plugin, and shows a toast if the
 * install fails.
 */
package com.valvalio.zt4and.chagre;

import android.app.Activity;
import android.view.View;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.unionpay.UPPayAssistEx;

public class Pay {

	  private static final int PLUGIN_NOT_INSTALLED = -1;
	  private static final int PLUGIN_NEED_UPGRADE = 2; 
	  
	public static void startPay(final Activity context, String tn) {
		// The return code is compared only with the two plugin constants; any other value returns
		// without showing a dialog.
		int ret = UPPayAssistEx.startPay(context, null, null, tn, "00");
		
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			CommAlertDialog.showConfirmDialog(context,
					context.getString(R.string.rechar_UPPlay),
					context.getString(R.string.rechar_confirm),
					context.getString(R.string.alert_dialog_cancel), true,
					new OnDialogClickListener() {
						@Override
						public void onLeftClick(View v) {
							 // Install the UnionPay plugin when it is missing or outdated
							 boolean flag = UPPayAssistEx.installUPPayPlugin(context);
							 if(!flag){
									CommToast.showInfo(context, context.getString(R.string.rechar_install_fail));
							    }
						}
					});
		}
	}

}
