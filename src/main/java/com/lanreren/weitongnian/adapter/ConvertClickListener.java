/*
 * Click handler bound to one goods row; a click asks the adapter to send the convert request for
 * the stored position.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;

class ConvertClickListener implements View.OnClickListener
{
	final JifenMallGoodsAdapter adapter;
	final int position;

	ConvertClickListener(JifenMallGoodsAdapter goodsAdapter, int position)
	{
		this.adapter = goodsAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 网络请求
		adapter.convertGood(position);
	}

}
