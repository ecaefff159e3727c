/*
 * Fills an emoji grid from BiaoQingData entries. Each cell is a freshly built ImageView showing
 * the drawable whose resource id the entry holds. Cell sizes are derived from the screen width and
 * density stored in MainActivity.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.BiaoQingData;

import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter {
	
	private Context context;
	
	private ArrayList<BiaoQingData> emojis;
	
	public EmojiAdapter(Context context,ArrayList<BiaoQingData> emojis){
		this.context=context;
		this.emojis=emojis;
	}
	
	
	
	/**
	 * Exposes the backing list so that callers can find the emoji behind a grid position.
	 */
	public ArrayList<BiaoQingData> getEmojis() {
		return emojis;
	}



	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView=new ImageView(context);
		// Width is a seventh of the screen, so 1080 px gives 154 px; height is 50 dp, so a density
		// of 3.0 gives 150 px.
		convertView.setLayoutParams(new AbsListView.LayoutParams(MainActivity.screenWidth/7, (int) (50.0F*MainActivity.screenDensity)));
		((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		((ImageView)convertView).setImageResource(emojis.get(position).getId());
		return convertView;
	}

}
