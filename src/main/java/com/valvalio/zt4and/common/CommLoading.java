/*
 * Shows one loading dialog held in a static field. show first dismisses any current dialog, then
 * inflates the loading layout with optional text. The cancel row and its divider are shown only
 * when cancelable. dismiss closes the dialog and forgets it, and the cancel row also calls it.
 */
package com.valvalio.zt4and.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvalio.zt4and.activity.R;

/**
 * 加载中提示框
 */
public class CommLoading {
	private static Dialog loading;

	/**
	 * @param textRes 提示文字，为 null 时用默认文字
	 * @param cancelable 可否取消（返回键或取消按钮）
	 */
	public static void show(Context context, Integer textRes, Boolean cancelable) {
		dismiss();
		View view = LayoutInflater.from(context).inflate(R.layout.zt_comm_loading, null);
		if (textRes != null)
			((TextView) view.findViewById(R.id.loading_text)).setText(textRes);
		// cancelable is unboxed here, so callers must pass a non-null value.
		int visibility = cancelable ? View.VISIBLE : View.GONE;
		view.findViewById(R.id.loading_separate_line).setVisibility(visibility);
		View cancel = view.findViewById(R.id.loading_cancel_view);
		cancel.setVisibility(visibility);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		loading = new Dialog(context, R.style.loading_dialog);
		loading.setContentView(view);
		// The same flag decides whether the back key closes the dialog.
		loading.setCancelable(cancelable);
		loading.show();
	}

	public static void dismiss() {
		if (loading != null && loading.isShowing())
			loading.dismiss();
		loading = null;
	}
}
