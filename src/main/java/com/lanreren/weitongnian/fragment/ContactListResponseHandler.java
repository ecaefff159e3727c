/*
 * Handles the /class/childs reply for ContactListFragment. It rebuilds the fragment's contacts
 * list from the response's "list" array and gives each entry a first-letter index and type 3. It
 * then sorts the entries by that letter with ContactFirstLetterComparator and refreshes the
 * adapter and the covers.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactListResponseHandler extends JsonResponseHandler {
	final ContactListFragment fragment;

	ContactListResponseHandler(ContactListFragment contactListFragment, Context context) {
		super(context);
		fragment = contactListFragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Clearing before parsing makes a repeated reply replace the list rather than append to
		// it.
		if (!fragment.contacts.isEmpty()) {
			fragment.contacts.clear();
		}
		try {
			JSONArray array = response.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				ContactData c = JsonParser.parseObject(array.getJSONObject(i).toString(), ContactData.class);
				// A blank or null name gets an empty index; otherwise the index comes from the
				// name's first character alone.
				if (StringUtils.isNullOrBlanK(c.getChildName())) {
					c.setFirstLetter("");
				} else {
					c.setFirstLetter(StringUtils.getPYIndexStr(c.getChildName().substring(0, 1)));
				}
				c.setType(3);
				fragment.contacts.add(c);
			}
			Collections.sort(fragment.contacts, new ContactFirstLetterComparator(this));
			fragment.adapter.notifyDataSetChanged();
			// Reached only when "list" parses; a JSONException hides the loading cover below.
			fragment.loadingCover.setVisibility(View.GONE);
			if (fragment.contacts.size() == 0){
				fragment.resultCover.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The adapter is still notified here, because contacts may hold entries parsed before
			// the error, or nothing after the clear; resultCover stays hidden on this path.
			fragment.adapter.notifyDataSetChanged();
			fragment.loadingCover.setVisibility(View.GONE);
		}
	}
}
