/*
 * Builds and shows standard AlertDialogs. The info dialog has one positive button; confirm dialogs
 * use the negative button on the left and the positive one on the right, with either text or a
 * custom view. Every variant passes through show, which applies the cancel settings and keeps the
 * dialog in one static field, so dismiss closes only the latest. Empty button labels fall back to
 * string resources through text, and listeners receive the tapped Button.
 */
package com.valvalio.zt4and.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.zt4and.activity.R;

/**
 * 统一的提示框：信息框（一个按钮）和确认框（左右两个按钮），按钮点击后关闭
 */
public class CommAlertDialog {
	/**
	 * Most recently shown dialog; each show overwrites it, so earlier dialogs can no longer be
	 * closed through dismiss.
	 */
	private static AlertDialog dialog;

	/**
	 * 信息框
	 * 
	 * @param content 提示内容
	 * @param btnText 按钮文字，为空时用“确定”
	 * @param cancelable 可否取消，null 为可以
	 * @param listener 按钮事件 onClick，可为 null
	 */
	public static AlertDialog showInfoDialog(Context context, String content, String btnText, Boolean cancelable,
			OnDialogClickListener listener) {
		// A null touchOutside leaves the platform's default outside-touch behaviour.
		return showInfoDialog(context, content, btnText, cancelable, null, listener);
	}

	/**
	 * @param touchOutside 点击框外可否关闭
	 */
	public static AlertDialog showInfoDialog(Context context, String content, String btnText, Boolean cancelable,
			Boolean touchOutside, final OnDialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content).setPositiveButton(
				text(context, btnText, R.string.alert_dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The listener is optional; which is the positive button's id, so
						// getButton returns that button.
						if (listener != null)
							listener.onClick(((AlertDialog) d).getButton(which));
					}
				});
		return show(builder, cancelable, touchOutside);
	}

	/**
	 * 确认框
	 * 
	 * @param content 提示内容
	 * @param leftText 左按钮文字（onLeftClick），为空时用“取消”
	 * @param rightText 右按钮文字（onRightClick），为空时用“确定”
	 */
	public static AlertDialog showConfirmDialog(Context context, String content, String leftText, String rightText,
			boolean cancelable, OnDialogClickListener listener) {
		// Passes content as the message and no custom view; touchOutside null keeps the default.
		return confirm(context, null, content, leftText, rightText, cancelable, null, listener);
	}

	public static AlertDialog showConfirmDialog(Context context, String content, String leftText, String rightText,
			boolean cancelable, boolean touchOutside, OnDialogClickListener listener) {
		return confirm(context, null, content, leftText, rightText, cancelable, touchOutside, listener);
	}

	/**
	 * 内容为自定义 View 的确认框
	 */
	public static AlertDialog showConfirmDialog(Context context, View view, String leftText, String rightText,
			boolean cancelable, OnDialogClickListener listener) {
		// The custom view replaces the message, which is passed as null.
		return confirm(context, view, null, leftText, rightText, cancelable, null, listener);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// Cleared even when the dialog is already hidden, so a second call does nothing.
		dialog = null;
	}

	// 左按钮为 NEGATIVE，右按钮为 POSITIVE
	private static AlertDialog confirm(Context context, View view, String content, String leftText, String rightText,
			Boolean cancelable, Boolean touchOutside, final OnDialogClickListener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (listener == null)
					return;
				View v = ((AlertDialog) d).getButton(which);
				// BUTTON_NEGATIVE maps to the left callback; any other id, here only the positive
				// button, maps to the right.
				if (which == DialogInterface.BUTTON_NEGATIVE)
					listener.onLeftClick(v);
				else
					listener.onRightClick(v);
			}
		};
		// The public overloads pass either a view or content, with the other one null.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view).setMessage(content)
				.setNegativeButton(text(context, leftText, R.string.alert_dialog_cancel), click)
				.setPositiveButton(text(context, rightText, R.string.alert_dialog_confirm), click);
		return show(builder, cancelable, touchOutside);
	}

	private static String text(Context context, String text, int defaultRes) {
		// Null or empty text selects the resource; e.g. leftText "" gives the alert_dialog_cancel
		// string.
		return TextUtils.isEmpty(text) ? context.getString(defaultRes) : text;
	}

	private static AlertDialog show(AlertDialog.Builder builder, Boolean cancelable, Boolean touchOutside) {
		// A null cancelable counts as true, so only Boolean.FALSE makes the dialog non-cancelable;
		// the boolean overloads autobox into this.
		dialog = builder.setCancelable(cancelable == null || cancelable).create();
		// Applied only when given, so a null keeps the default set by create.
		if (touchOutside != null)
			dialog.setCanceledOnTouchOutside(touchOutside);
		dialog.show();
		return dialog;
	}
}
