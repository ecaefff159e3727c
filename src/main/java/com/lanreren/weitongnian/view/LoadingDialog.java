package com.lanreren.weitongnian.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning progress dialog with a one-line message, shown while a request or upload runs.
 */
public class LoadingDialog extends ProgressDialog
{
	public LoadingDialog(Context context)
	{
		super(context);
	}

	public static LoadingDialog createDialog(Context context)
	{
		return new LoadingDialog(context);
	}
}
