package com.lanreren.weitongnian.view;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanreren.weitongnian.adapter.EmojiAdapter;
import com.lanreren.weitongnian.javabean.BiaoQingData;
import com.lanreren.weitongnian.util.EmojiUtils;
import com.zhaojin.myviews.TagViewPagerPhotos.OnGetView;

/**
 * Builds one emoji page: a grid of seven columns holding the page's 20 emoji and the "cancle"
 * delete key. A tap puts the emoji's token, e.g. "[_012]", at the cursor, shown as its image; the
 * delete key removes the token or the character before the cursor.
 */
class EmojiPageFactory implements OnGetView, AdapterView.OnItemClickListener
{
	private static final String EMOJI_TOKEN = "\\[_[0-1][0-9]{2}\\]";

	final InputView inputView;

	EmojiPageFactory(InputView inputview)
	{
		this.inputView = inputview;
	}

	@Override
	public View getView(ViewGroup group, int position)
	{
		GridView grid = new GridView(group.getContext());
		grid.setNumColumns(7);
		grid.setAdapter(new EmojiAdapter(group.getContext(), inputView.getEmojiList(position)));
		grid.setOnItemClickListener(this);
		group.addView(grid);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		BiaoQingData emoji = ((EmojiAdapter) parent.getAdapter()).getEmojis().get(position);
		Editable text = inputView.inputEditText.getText();
		// An edit text that never had a cursor reports -1; the text then grows at its end.
		int cursor = inputView.inputEditText.getSelectionStart();
		if (cursor < 0)
		{
			cursor = text.length();
		}
		if ("cancle".equals(emoji.getTag()))
		{
			if (cursor > 0)
			{
				int start = cursor - 1;
				if (cursor >= 6 && text.subSequence(cursor - 6, cursor).toString().matches(EMOJI_TOKEN))
				{
					start = cursor - 6;
				}
				text.delete(start, cursor);
			}
		} else
		{
			text.insert(cursor, EmojiUtils.buildEmojiText(inputView.getContext(), "[" + emoji.getTag() + "]", EMOJI_TOKEN));
		}
	}
}
