/*
 * Loads the nickname contacts into ContactActivity.contactList as type 1, sorts them by the pinyin
 * index of each nickname's first character, then starts the teacher load. loadTeachers runs
 * whether parsing succeeds or throws, so the follow-up request is made even when the list is only
 * partly filled.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NicknameContactCallback extends JsonResponseHandler {
    final ContactActivity activity;

    NicknameContactCallback(ContactActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The list is emptied first so that a refresh does not add duplicates to the previous
        // load.
        if (!activity.contactList.isEmpty()) {
            activity.contactList.clear();
        }
        try {
            final JSONArray jarr = response.getJSONArray("list");
            for (int i = 0; i < jarr.length(); ++i) {
                final ContactData contactData = JsonParser.parseObject(jarr.getJSONObject(i).toString(),
                        ContactData.class);
                // A blank or null nickname gets the empty letter, which compareTo places ahead of
                // every nonempty letter.
                if (StringUtils.isNullOrBlanK(contactData.getNickname())) {
                    contactData.setFirstLetter("");
                } else {
                    contactData
                            .setFirstLetter(StringUtils.getPYIndexStr(contactData.getNickname()
                                    .substring(0, 1)));
                }

                contactData.setType(1);
                activity.contactList.add(contactData);
            }


            // Collections.sort is stable, so contacts with the same letter keep the server's
            // order.
            Collections.sort(activity.contactList, new NicknameContactComparator(this));
            activity.loadTeachers();
        } catch (final JSONException e) {

            e.printStackTrace();
            activity.loadTeachers();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }

}
