/*
 * Modal spinner dialog that shows an 80dp-square progress bar in a custom style. A tap outside the
 * dialog does not close it, but it can still be cancelled. Showing through createAndShow and
 * dismissing both swallow any exception.
 */
package com.melvolix.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melvolix.picturelib.R;
import com.melvolix.picturelib.Utils;

public class LoadingDialog extends Dialog {
	
	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		ProgressBar prg = new ProgressBar(context);
		int dp80 = (int) Utils.convertDpToPx(context, 80);
		addContentView(prg, new ViewGroup.LayoutParams(dp80, dp80));
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}
	
	public static LoadingDialog createAndShow(Context context) {
		LoadingDialog dialog = new LoadingDialog( context );
		try {
			dialog.show();
		} catch (Exception ee) {}
		return dialog;
	}
	
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {}
	}
}
