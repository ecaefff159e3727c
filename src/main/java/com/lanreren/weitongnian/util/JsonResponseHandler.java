package com.lanreren.weitongnian.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanreren.weitongnian.AppBaseActivity;
import com.lanreren.weitongnian.view.LoadingDialog;

import org.json.JSONObject;

/**
 * Dispatches a server reply on its "ret" code: 1 goes to onSuccess, 4 (signed in elsewhere) to
 * onRet4, any other code to onError after its message is shown. The dialog it was built with is
 * closed first.
 */
public class JsonResponseHandler implements Response.Listener<JSONObject> {

	private final Context context;
	private final LoadingDialog dialog;

	public JsonResponseHandler(Context context) {
		this(context, null);
	}

	public JsonResponseHandler(Context context, LoadingDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		DialogUtils.dismissProgressDialog(dialog);
		int ret = response.optInt("ret");
		if (ret == 1) {
			onSuccess(response);
			return;
		}
		Toast.makeText(context, ErrorCodeMapper.getResultMessage(ret), Toast.LENGTH_SHORT).show();
		if (ret == 4) {
			onRet4(response);
		} else {
			onError(response);
		}
	}

	public void onSuccess(JSONObject response) {
	}

	public void onError(JSONObject response) {
	}

	/**
	 * Shows the exit dialog when the context is a AppBaseActivity.
	 */
	public void onRet4(JSONObject response) {
		if (context instanceof AppBaseActivity) {
			((AppBaseActivity) context).showExitDialog();
		}
	}

}
