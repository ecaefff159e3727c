package com.lanreren.weitongnian.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanreren.common.DrawableIds;
import com.lanreren.weitongnian.adapter.EmojiAdapter;
import com.lanreren.weitongnian.javabean.BiaoQingData;
import com.lanreren.weitongnian.util.EmojiUtils;

import java.util.ArrayList;

/**
 * Emoji keyboard: a seven-column grid of the emoji _001 to _080 and a delete key. attach ties it to
 * an input, where a tapped emoji goes in as its "[_NNN]" token shown as the image, and to a button
 * that switches between this grid and the soft keyboard.
 */
public class BiaoQingView extends GridView implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private static final String DELETE_TAG = "cancle";
	private final ArrayList<BiaoQingData> emojis = new ArrayList<BiaoQingData>();
	private EditText input;

	public BiaoQingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setNumColumns(7);
		try
		{
			for (int i = 1; i <= 80; i++)
			{
				BiaoQingData data = new BiaoQingData();
				data.setTag(i < 10 ? "_00" + i : "_0" + i);
				// the drawable id is the DrawableIds field of the same name
				data.setId(DrawableIds.class.getDeclaredField(data.getTag()).getInt(null));
				emojis.add(data);
			}
		} catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		BiaoQingData delete = new BiaoQingData();
		delete.setTag(DELETE_TAG);
		delete.setId(android.R.drawable.ic_input_delete);
		emojis.add(delete);
		setAdapter(new EmojiAdapter(context, emojis));
		setOnItemClickListener(this);
	}

	/**
	 * Starts hidden; the button shows it in place of the soft keyboard, and hides it again.
	 */
	public void attach(EditText input, ImageView button)
	{
		this.input = input;
		button.setOnClickListener(this);
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getVisibility() == VISIBLE)
		{
			setVisibility(GONE);
			input.requestFocus();
			imm.showSoftInput(input, 0);
		} else
		{
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Editable text = input.getText();
		int start = Math.max(input.getSelectionStart(), 0);
		int end = Math.max(input.getSelectionEnd(), 0);
		if (DELETE_TAG.equals(emojis.get(position).getTag()))
		{
			if (start != end)
			{
				text.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0)
			{
				// an emoji token before the cursor goes as a whole
				EmojiImageSpan[] spans = text.getSpans(start - 1, start, EmojiImageSpan.class);
				text.delete(spans.length > 0 ? text.getSpanStart(spans[0]) : start - 1, start);
			}
			return;
		}
		String token = "[" + emojis.get(position).getTag() + "]";
		text.replace(Math.min(start, end), Math.max(start, end),
				EmojiUtils.buildEmojiText(getContext(), token, "\\[_[0-1][0-9]{2}\\]"));
	}
}
