/*
 * Stand-in for the UnionPay payment plugin SDK (UPPayAssistEx), which can't be had here.
 * It answers unpaid: startPay starts nothing and reports the plugin as not installed (-1), and
 * installUPPayPlugin installs nothing (false).
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

	/**
	 * Every argument is ignored, and no payment plugin is ever launched.
	 */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return -1;
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
