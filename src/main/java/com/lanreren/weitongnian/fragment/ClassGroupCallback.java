/*
 * Loads one page of the class group list into a ClassGroupFragment, writing straight into the
 * fragment's package-visible fields and views. A pageType of 1 reloads from the top: it clears the
 * list and the no-more-data flag before adding rows. Any other value appends, and only 2 can set
 * noMoreData. After parsing it records the last row's id as the cursor for the next page, then
 * updates the loading and empty views, and hands a ret-4 reply to MainActivity's exit dialog.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

class ClassGroupCallback extends JsonResponseHandler {
    /**
     * The pageIndex given to loadPage: 1 for a pull-down reload, 2 for a pull-up next page.
     */
    final int pageType;
    final ClassGroupFragment owner;

    ClassGroupCallback(final ClassGroupFragment owner, final Context context, final int pageType) {
        super(context);
        this.owner = owner;
        this.pageType = pageType;
    }

    @Override
    public void onSuccess(JSONObject response) {

        try {
            // The old rows stay on screen while the request runs and are cleared only here. Each
            // branch stamps the header or the footer with the current time and stops its spinner.
            if (pageType == 1) {
                owner.noMoreData = false;
                owner.groups.clear();
                String label = DateUtils.formatDateTime(owner.getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                owner.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                owner.listView.onRefreshComplete();
            } else {
                String label = DateUtils.formatDateTime(owner.getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                owner.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                owner.listView.onRefreshComplete();
            }

            // Parses the reply's "list" array into ClassGroupData rows.
            List<ClassGroupData> newcards = JsonParser.parseJsonList(response.toString(), ClassGroupData.class, "list");

            if (newcards != null && newcards.size() > 0) {
                // For example, rows with ids 40, 38 and 35 leave lastId at 35, which loadPage then
                // sends as the id of the next page.
                owner.lastId = newcards.get(newcards.size() - 1).getId();
            }

            // An empty second-page reply marks the end, so RefreshListener shows a toast on later
            // pull-ups instead of sending another request.
            if (pageType == 2 && newcards.size() < 1) {
                owner.noMoreData = true;
            }

            owner.groups.addAll(newcards);
            owner.adapter.notifyDataSetChanged();

            // Once this is set, onSelected no longer starts a load.
            owner.dataLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These lines run even when parsing threw, so the spinner still goes away and the cover
        // matches whatever rows are held.
        owner.loadingView.setVisibility(View.GONE);

        if (owner.groups.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * For an error reply the list is left as it is and dataLoaded stays false, so the next
     * onSelected tries again.
     */
    @Override
    public void onError(JSONObject object) {

        owner.loadingView.setVisibility(View.GONE);

        owner.listView.onRefreshComplete();

        if (owner.groups.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The cast requires the fragment to be hosted by a MainActivity.
     */
    @Override
    public void onRet4(JSONObject object) {
        ((MainActivity) owner.getActivity()).showExitDialog();
    }
}
