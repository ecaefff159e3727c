/*
 * Handles the result of one image upload for a new class-group post by marking the image at index
 * in the static list NewClassGroupActivity.selectedImages as finished, then calling submitText
 * when the activity's allUploaded check passes. Upload failure, server error, parse failure and
 * success all mark the slot finished, so a failed image never holds back the text submission.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.ImageUploadCallback;

import org.json.JSONObject;

class ClassGroupImageUploadCallback extends ImageUploadCallback {
	
	final NewClassGroupActivity activity;
	/**
	 * Position of this image in selectedImages; every branch indexes the list with it, so the
	 * entry must still be there when the callback runs.
	 */
	final int index;
	
	ClassGroupImageUploadCallback(
			NewClassGroupActivity activity,
			String url,
			String filePath,
			Context context,
			int index) {
	    super(url, filePath, context);
	    this.activity = activity;
	    this.index = index;
	}

	@Override
	public void onUploadFailed(Integer result) {
	    NewClassGroupActivity.selectedImages.get(index).setUploadOver(true);
	    if (activity.allUploaded()) {
		    activity.submitText();
	    }
	}
	
	@Override
	public void onUploadSuccess(Integer result, String response) {
	    try {
		    JSONObject json = new JSONObject(response);
		    // A nonzero ret shows the mapped error message; the image still counts as finished but
		    // gets no id from this response.
		    if (json.getInt("ret") != 0) {
		        Toast.makeText(activity, ErrorCodeMapper.getResultMessage(json.getInt("ret")), Toast.LENGTH_SHORT).show();
		    } else {
			    NewClassGroupActivity.selectedImages.get(index).setId(json.getString("id"));
		    }
			NewClassGroupActivity.selectedImages.get(index).setUploadOver(true);
			if (activity.allUploaded()) {
				activity.submitText();
			}
	    } catch (Exception e) {
		    e.printStackTrace();
		    // A reply that isn't valid JSON, or lacks ret or id, leaves the image with an empty id
		    // before it is marked finished.
		    NewClassGroupActivity.selectedImages.get(index).setId("");
		    NewClassGroupActivity.selectedImages.get(index).setUploadOver(true);
		    if (activity.allUploaded()) {
		    	activity.submitText();
		    }
	    }
	}

}
