/*
 * Contact list adapter that shows each contact's avatar, nickname and role, grouped under
 * first-letter headers. letterPositions records the first position at which each first letter is
 * rendered. A row shows its header only when it is that recorded position and its letter is not
 * blank. Entries are kept until clearLetterPositions empties the map, because the first position
 * recorded for a letter wins.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ContactData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactListAdapter extends BaseAdapter
{

	
	/**
	 * Maps each first letter to the first position rendered with it; it is filled during getView.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	private Context context;
	private ArrayList<ContactData> contacts;
	 private DisplayImageOptions options;
	
	public ContactListAdapter(Context context, ArrayList<ContactData> contacts)
	{
		this.context = context;
		this.contacts = contacts;
		options = buildOptions();
	}
	
	 /**
	  * Shows the placeholder for empty or failed URIs, scales exactly and decodes RGB_565 bitmaps
	  * at two bytes per pixel, caching in memory and on disk; it is built once in the constructor
	  * and reused for every row.
	  */
	 public DisplayImageOptions buildOptions() {
	      return new DisplayImageOptions.Builder()
	      .showImageForEmptyUri(R.drawable.img_picture_txl)
	      .showImageOnFail(R.drawable.img_picture_txl)
	      .imageScaleType(ImageScaleType.EXACTLY)
	      .bitmapConfig(Bitmap.Config.RGB_565)
	      .cacheInMemory(true)
	      .cacheOnDisk(true)
	      .build();
    }

	public void clearLetterPositions() {
		letterPositions.clear();
	}

	@Override
	public int getCount()
	{
		return contacts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ContactHolder holder = null;

		// Only a newly inflated row looks up its child views; a recycled row takes the holder from
		// its tag.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_contact, null);
			holder = new ContactHolder();
			holder.letterLayout = convertView.findViewById(R.id.rel);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_contact_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_contact_name);
			holder.roleText = (TextView) convertView.findViewById(R.id.item_contact_role);
			holder.capitalText = (TextView) convertView.findViewById(R.id.item_contact_capital_tv);
			convertView.setTag(holder);

		}
		else
		{
			holder = (ContactHolder) convertView.getTag();
		}
		
		// Records a position only the first time a letter is met, so later rows with that letter
		// keep pointing at the first one; for example, letters A, A, B at positions 0, 1, 2 give A
		// to 0 and B to 2, so rows 0 and 2 show headers.
		if(!letterPositions.containsKey(contacts.get(position).getFirstLetter())){
			letterPositions.put(contacts.get(position).getFirstLetter(), position);
		}

		// The lookup always finds a value because the key was inserted just above, and a blank
		// letter never shows a header even at its recorded position.
		if (position == letterPositions.get(contacts.get(position).getFirstLetter())&&!StringUtils.isNullOrBlanK( contacts.get(position).getFirstLetter())) holder.letterLayout.setVisibility(View.VISIBLE);
		else holder.letterLayout.setVisibility(View.GONE);
		holder.capitalText.setText(contacts.get(position).getFirstLetter());
		holder.nameText.setText(contacts.get(position).getNickname());
		// Types other than 1, 2 and 3 show no role.
		switch (contacts.get(position).getType())
		{
		case 1:
			holder.roleText.setText("家长");
			break;
		case 2:
			holder.roleText.setText("教师");
			break;
		case 3:
			holder.roleText.setText("孩子");
			break;
		default:
			holder.roleText.setText("");
			break;
		}
		
		// Runs on every bind, so a recycled row gets the current contact's avatar, and the options
		// supply the placeholder for a missing URL.
		ImageLoader.getInstance().displayImage(contacts.get(position).getHeadUrl(), holder.iconView, options);

		return convertView;
	}

}
