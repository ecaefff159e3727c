/*
 * Lists goods with a name, price label and image, and sends a POST convert request when a row's
 * convert button is clicked. Each row's button gets a ConvertClickListener holding that row's
 * position. A click calls convertGood, which builds the request from the current user and the good
 * at that position and queues it on the adapter's own Volley queue. ConvertResponseHandler handles
 * the reply and ErrorListener handles failures.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.JifenMallGood;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class JifenMallGoodsAdapter extends BaseAdapter
{

	public List<JifenMallGood> goods;
	
	
	/**
	 * Package-private so that ConvertResponseHandler can show its toast and set the activity
	 * result through it.
	 */
	Context context;

	private com.android.volley.RequestQueue requestQueue;
	private DisplayImageOptions options;

	public JifenMallGoodsAdapter(Context context, List<JifenMallGood> goods)
	{
		this.context = context;
		this.goods = goods;
		
		// One request queue per adapter, created at construction and used by every convert
		// request.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
	}

	private DisplayImageOptions buildOptions()
	{
		// The corner radius is 70 times the screen density divided by 2, truncated to an int; for
		// example, density 2.0 gives 70 and density 1.5 gives 52.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.jf_gift).showImageOnFail(R.drawable.jf_gift).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer((int)(70.0F * MainActivity.screenDensity / 2.0F))).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 网络请求
	 * 
	 * @param position
	 */
	protected void convertGood(int position)
	{
		// The keys and values go to ApiUrlBuilder as parallel arrays, its result is the request
		// URL, and the body is null; MainActivity.currentUser must be set and position must be
		// inside goods.
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiUrlBuilder.buildUrl("/jifen/convert", new String[]
		{ "uid", "token", "goodId", "unitId" }, new String[]
		{ MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), String.valueOf(goods.get(position).getId()), MainActivity.currentUser.getUnitId() }), (String) null, new ConvertResponseHandler(this, context), new ErrorListener(context));
		requestQueue.add(request);
	}

	@Override
	public int getCount()
	{

		return goods.size();
	}

	@Override
	public Object getItem(int position)
	{

		return goods.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rebuilt on every getView call, so MainActivity.screenDensity is read at bind time.
		options = buildOptions();

		GoodHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_jifen_mall_good, null);
			holder = new GoodHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.jifen_mall_item_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.jifen_mall_item_img);
			holder.priceText = (TextView) convertView.findViewById(R.id.jifen_mall_item_price);
			holder.convertButton = (ImageView) convertView.findViewById(R.id.jifen_mall_item_convert);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GoodHolder) convertView.getTag();
		}

		holder.nameText.setText(goods.get(position).getName());
		// The price follows a fixed label; below, a new ConvertClickListener is set on each bind
		// so that a recycled button converts the good now shown rather than the one it was first
		// built for.
		holder.priceText.setText("所需积分:" + String.valueOf(goods.get(position).getPrice()));

		// 兑换
		holder.convertButton.setOnClickListener(new ConvertClickListener(this, position));
		// 图片
		ImageLoader.getInstance().displayImage(goods.get(position).getImg(), holder.imageView, options);

		return convertView;
	}

}
