/*
 * Parses the real-name contacts as type 2, sorts them by the pinyin index of each real name's
 * first character, and inserts them at the front of ContactActivity.contactList. It then refreshes
 * the adapter and hides the loading cover, showing the empty-result cover when nothing loaded.
 * Last, it stamps the pull-to-refresh header with the current time and ends the refresh. These UI
 * steps run even when parsing throws, so the refresh is ended even when no teachers are added.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RealnameContactCallback extends JsonResponseHandler {
    final ContactActivity activity;

    RealnameContactCallback(ContactActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            final JSONArray jarr = response.getJSONArray("list");
            final List<ContactData> teachers = new ArrayList<ContactData>();
            for (int i = 0; i < jarr.length(); ++i) {
                final ContactData contactData = JsonParser.parseObject(jarr.getJSONObject(i).toString(),
                        ContactData.class);
                // A blank or null real name gets the empty letter, which sorts ahead of every
                // other letter.
                if (StringUtils.isNullOrBlanK(contactData.getRealname())) {
                    contactData.setFirstLetter("");
                } else {
                    contactData
                            .setFirstLetter(StringUtils.getPYIndexStr(contactData.getRealname()
                                    .substring(0, 1)));
                }

                contactData.setType(2);
                teachers.add(contactData);
            }

            // Sort using first letter
            Collections.sort(teachers, new RealnameContactComparator(this));

            // Clear the first letters after sorting
            for (int i = 0; i < teachers.size(); i++) {
                // With every letter empty, these entries carry no index letter in the merged list.
                teachers.get(i).setFirstLetter("");
            }
            // Index 0 puts this sorted block before the entries already in the list.
            activity.contactList.addAll(0, teachers);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        /* Notify UI */
        // The list is whole only now: rows drawn while it held the parents alone set no headers.
        activity.adapter.clearLetterPositions();
        activity.adapter.notifyDataSetChanged();
        activity.loadingCover.setVisibility(View.GONE);
        // The empty-result cover appears only when the list holds no contact from either load.
        if (activity.contactList.size() == 0) {
            activity.resultCover.setVisibility(View.VISIBLE);
        }
        final String label = DateUtils.formatDateTime(activity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Ends the list's refreshing state once the label has been set.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }

}
