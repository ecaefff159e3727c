package com.lanreren.weitongnian.view;

import android.view.View;

/**
 * Switches the input bar between the emoji pager and the soft keyboard.
 */
class InputClickListener implements View.OnClickListener
{
	final InputView inputView;

	InputClickListener(InputView inputview)
	{
		this.inputView = inputview;
	}

	@Override
	public void onClick(View v)
	{
		if (inputView.emojiPager.getVisibility() == View.VISIBLE)
		{
			inputView.emojiPager.setVisibility(View.GONE);
			inputView.inputEditText.requestFocus();
			inputView.showKeyboard();
		} else
		{
			inputView.hideKeyboard();
			inputView.emojiPager.setVisibility(View.VISIBLE);
		}
	}
}
