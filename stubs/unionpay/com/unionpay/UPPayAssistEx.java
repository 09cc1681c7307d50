/*
 * Stand-in for the UnionPay payment plugin SDK (UPPayAssistEx), which can't be had here.
 * It answers unpaid: startPay starts nothing and reports the plugin as not installed (-1), and
 * installUPPayPlugin installs nothing (false). Only a test's own call to setAnswers changes that.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	private static int payAnswer = -1;
	private static boolean installAnswer = false;

	/** For tests only: the answers startPay and installUPPayPlugin give from now on. */
	public static void setAnswers(int pay, boolean install) {
		payAnswer = pay;
		installAnswer = install;
	}

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return payAnswer;
	}

	public static boolean installUPPayPlugin(Context context) {
		return installAnswer;
	}
}
