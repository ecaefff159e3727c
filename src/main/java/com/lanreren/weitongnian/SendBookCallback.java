/*
 * Handles the send-message reply for BookInfoActivity. On success it appends a local entry built
 * from the current user and input text, scrolls to it and clears the input. Either outcome
 * re-enables the send button.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.BookInfoData;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import java.util.Date;

import org.json.JSONObject;

class SendBookCallback extends JsonResponseHandler {
	final BookInfoActivity activity;

	SendBookCallback(BookInfoActivity bookInfoActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = bookInfoActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.sendButton.setEnabled(true);
		BookInfoData info = new BookInfoData();
		info.setAuthorRole(MainActivity.currentUser.getType());
		// The time string comes from the adapter's own format, which keeps it comparable with
		// server entries in BookSendTimeComparator.
		info.setSendTime(activity.adapter.fullDateFormat
				.format(new Date()));
		info.setContent(activity.inputEdit.getText()
				.toString());
		// Type 2 is set on every locally added message.
		info.setType(2);
		info.setSendTime(activity.adapter.fullDateFormat
				.format(new Date()));
		info.setNickName(MainActivity.currentUser.getNickName());
		info.setHeadUri(MainActivity.currentUser.getHeadUri());
		activity.dialogues.add(info);
		activity.adapter.notifyDataSetChanged();
		// Scrolling to size minus one shows the newly appended entry.
		activity.listView.getRefreshableView().setSelection(
				activity.dialogues.size() - 1);
		// The input is cleared only after its text has been copied into the entry above.
		activity.inputEdit.setText("");
	}
	
	@Override
	public void onError(JSONObject json) {
		activity.sendButton.setEnabled(true);
	}

	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}
}
