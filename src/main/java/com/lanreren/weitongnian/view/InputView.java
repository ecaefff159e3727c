/*
 * Bottom input bar that puts a text field above an emoji pager. initViews builds a 4-by-21 table
 * of emoji tags, inflates the input panel and the pager with heights scaled by the screen density,
 * wires the touch and click listeners, then gives the pager a page factory. getEmojiList turns one
 * row of tags into data items whose drawable ids are found by reflection on DrawableIds, and the
 * two keyboard helpers show or hide the soft input for the text field.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanreren.common.DrawableIds;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.BiaoQingData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.TagViewPagerPhotos;

import java.util.ArrayList;

public class InputView extends LinearLayout
{
	private View bottomPanel;
	/**
	 * Four pages, each holding 20 numbered tags followed by a final "cancle" tag in slot 20.
	 */
	private String[][] emojiTags = new String[4][21];
	ImageView switchButton;
	TagViewPagerPhotos emojiPager; 
	EditText inputEditText;
	
	public InputView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}
	public InputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	public InputView(Context context)
	{
		super(context);
		initViews();
	}
	
	private void initViews()
	{
		for (int i = 0; i < 4; i++)
		{
			// Page i covers j from 20i to 20i+19; for example page 1, slot 0 has j = 20 and
			// becomes "_021".
			for (int j = i * 20; j < (i + 1) * 20; j++)
			{
				emojiTags[i][j - i * 20] = "_" + padWithZeros((j + 1) + "");
			}
			emojiTags[i][20] = "cancle";
		}
		bottomPanel = View.inflate(getContext(), R.layout.bottom_input_panel, null);
		// Height of 60 scaled by MainActivity.screenDensity; a density of 2.0 gives 120 pixels.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(60 * MainActivity.screenDensity));
		bottomPanel.setLayoutParams(params);
		LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(158 * MainActivity.screenDensity));
		// The pager gets a fixed 158 scaled by the same density, below the panel added first.
		emojiPager = (TagViewPagerPhotos) View.inflate(getContext(), R.layout.layout_biaoqing, null);
		emojiPager.setLayoutParams(pagerParams);
		addView(bottomPanel);
		addView(emojiPager);
		switchButton = (ImageView) bottomPanel.findViewById(R.id.imageView1);
		inputEditText = (EditText) bottomPanel.findViewById(R.id.bottom_input_edittext);
		inputEditText.setOnTouchListener(new InputTouchListener(this));
		switchButton.setOnClickListener(new InputClickListener(this));
		initEmojiPager();
	}
	
	private void initEmojiPager()
	{
		emojiPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal,
				12, 4, 2, 4);
		emojiPager.setAutoNext(false, 0);
		emojiPager.setOnGetView(new EmojiPageFactory(this));
		emojiPager.setAdapter(4, 0);
	}
	
	/**
	 * Left-pads to three characters: "7" becomes "007" and "42" becomes "042"; longer strings come
	 * back unchanged.
	 */
	public String padWithZeros(String origin)
	{
		if (origin.length() == 1)
		{
			origin = "00" + origin;
		}else if (origin.length() == 2)
		{
			origin = "0" + origin;
		}
		return origin;
	}
	
	protected ArrayList<BiaoQingData> getEmojiList(int index)
	{
		ArrayList<BiaoQingData> dataList = new ArrayList<BiaoQingData>();
		try
		{

			// If a tag has no matching DrawableIds field, the exception ends the loop, and the
			// returned list holds only the items built before that tag.
			for (int i = 0; i < emojiTags[index].length; i++)
			{
				BiaoQingData data = new BiaoQingData();
				data.setTag(emojiTags[index][i]);
				// resource id is looked up by the tag's field name
				data.setId(Integer.parseInt(DrawableIds.class.getDeclaredField
				(emojiTags[index][i]).get(null).toString()));

				dataList.add(data);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return dataList;
	}
	
	public void hideKeyboard()
	{
		// Hiding uses the field's window token, so it has effect only while the field is attached
		// to a window.
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
	}
	
	public void showKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(inputEditText, 0);
	}
}
