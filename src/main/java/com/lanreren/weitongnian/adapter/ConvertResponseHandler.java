/*
 * Handles the reply to a goods convert request. After the base handler runs, a ret of 1 shows the
 * reply's msg as a toast and sets the activity result to 1.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.JifenMallActivity;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ConvertResponseHandler extends JsonResponseHandler
{
	final JifenMallGoodsAdapter adapter;

	ConvertResponseHandler(JifenMallGoodsAdapter goodsAdapter, Context context)
	{
		super(context);
		this.adapter = goodsAdapter;
	}

	@Override
	public void onSuccess(JSONObject response)
	{

		super.onSuccess(response);
		try
		{
			int ret = response.getInt("ret");
			// Any other ret value does nothing, and a JSON error only prints its stack trace; the
			// adapter's context must be a JifenMallActivity for the cast below.
			if (ret == 1)
			{
				Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
				((JifenMallActivity) adapter.context).setResult(1);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
