/*
 * Fills a ContactFragment's contact list from the "/class/childs" reply. Each success replaces the
 * whole list: it clears contacts and the adapter's letter positions and parses every entry of
 * "list". Each contact gets a first letter from the pinyin index of the first character of the
 * child's name, and the list is sorted by that letter. Error replies hide the spinner and still
 * set dataLoaded, and a ret-4 reply opens MainActivity's exit dialog.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactCallback extends JsonResponseHandler {
    final ContactFragment owner;

    ContactCallback(final ContactFragment owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {

        try {
            owner.contacts.clear();
            // The letter positions are cleared along with contacts, so none from the previous list
            // are kept.
            owner.adapter.clearLetterPositions();

            String label = DateUtils.formatDateTime(owner.getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            owner.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
            owner.listView.onRefreshComplete();

            JSONArray array = response.getJSONArray("list");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ContactData contact = JsonParser.parseObject(object.toString(), ContactData.class);
                // A null or blank name gets "", which sorts ahead of every non-empty letter.
                if (StringUtils.isNullOrBlanK(contact.getChildName())) {
                    contact.setFirstLetter("");
                } else {
                    // Only the name's first character is used to pick the index letter.
                    contact.setFirstLetter(StringUtils.getPYIndexStr(contact.getChildName().substring(0, 1)));
                }
                owner.contacts.add(contact);
            }

            // Collections.sort is stable, so contacts that share a letter keep the order the
            // server sent.
            Collections.sort(owner.contacts, new ContactComparator(this));

            owner.adapter.notifyDataSetChanged();
            owner.dataLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // If parsing stopped partway, the rows added before the exception are still shown.
            owner.adapter.notifyDataSetChanged();
        }

        owner.loadingView.setVisibility(View.GONE);

        if (owner.contacts.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(JSONObject object) {

        owner.loadingView.setVisibility(View.GONE);

        owner.listView.onRefreshComplete();

        if (owner.contacts.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
        // Unlike the class group error path, an error reply here also sets dataLoaded.
        owner.dataLoaded = true;
    }

    @Override
    public void onRet4(JSONObject object) {
        ((MainActivity) owner.getActivity()).showExitDialog();
    }
}
