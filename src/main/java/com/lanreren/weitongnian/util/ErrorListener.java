package com.lanreren.weitongnian.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanreren.weitongnian.view.LoadingDialog;

/**
 * Handles a request that got no reply (network or HTTP failure): closes the dialog it was built
 * with, tells the user, then calls onVolleyError, which subclasses override.
 */
public class ErrorListener implements Response.ErrorListener {

	private final Context context;
	private final LoadingDialog dialog;

	public ErrorListener(Context context) {
		this(context, null);
	}

	public ErrorListener(Context context, LoadingDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogUtils.dismissProgressDialog(dialog);
		Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
		onVolleyError(error);
	}

	public void onVolleyError(VolleyError error) {
	}

}
