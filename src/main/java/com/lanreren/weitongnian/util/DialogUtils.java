package com.lanreren.weitongnian.util;

import android.content.Context;

import com.lanreren.weitongnian.view.LoadingDialog;

public class DialogUtils {
	
	/**
	 * Creates the dialog on the first call; every call shows it with its text. Keep the returned
	 * dialog to reuse it.
	 */
	public static LoadingDialog showProgressDialog(LoadingDialog progressDialog, Context activity, String text) {
		if(progressDialog==null) {
			progressDialog = LoadingDialog.createDialog(activity);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
		
		return progressDialog;
	}
	
	public static void dismissProgressDialog(LoadingDialog dialog) {
		if(dialog!=null) {
			dialog.dismiss();
		}
	}

}
