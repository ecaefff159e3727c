/*
 * Shows the children of the current user's class as a list. On the first view creation it inflates
 * the layout, puts a ContactAdapter over the contacts list, and queues one request to
 * /class/childs built from MainActivity.currentUser's fields. ContactListResponseHandler fills and
 * sorts contacts and updates the covers; the inline error listener only hides loadingCover. The
 * root view is cached, so later onCreateView calls return it without reloading, and with
 * pull-to-refresh disabled the list loads once per fragment instance.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ContactAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ContactListFragment extends BaseFragment {
    private View rootView;
    /**
     * Passed to ContactAdapter in initViews and filled in place by ContactListResponseHandler,
     * which then calls notifyDataSetChanged.
     */
    ArrayList<ContactData> contacts = new ArrayList<ContactData>();
    private PullToRefreshListView listView;
    ContactAdapter adapter;
    /**
     * resultCover is shown only when a parsed reply yields no contacts; loadingCover is hidden
     * after any reply or error.
     */
    LinearLayout resultCover;
    LinearLayout loadingCover;
    private EntranceTeacherActivity activity;
    private RequestQueue requestQueue;

    /**
     * The activity is the context for the adapter and for both request listeners; the queue
     * receives the contacts request.
     */
    public ContactListFragment(EntranceTeacherActivity activity, RequestQueue requestQueue) {
        this.activity = activity;
        this.requestQueue = requestQueue;
    }

    private void initViews() {
        adapter = new ContactAdapter(activity, contacts);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.contact_list);
        // DISABLED turns off both pull gestures, so no refresh listener is set and loadChildren
        // runs only from onCreateView.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDividerHeight(1);
        resultCover = (LinearLayout) rootView.findViewById(R.id.contact_list_result_cover);
        loadingCover = (LinearLayout) rootView.findViewById(R.id.contact_list_loading_cover);
        resultCover.setVisibility(View.GONE);
    }

    private void loadChildren() {
        // Every query value is read from MainActivity.currentUser, so it must be set before this
        // fragment's view is created.
        String url = ApiUrlBuilder.buildUrl("/class/childs",
                new String[] { "uid", "token", "unitId", "classId", "termCode" },
                new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                        MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
                        MainActivity.currentUser.getTermCode() });
        JsonObjectRequest request = new JsonObjectRequest(url, null, new ContactListResponseHandler(this, activity),
                new ErrorListener(activity) {
                    @Override
                    public void onVolleyError(VolleyError error) {
                        // On a network error only the loading cover is hidden; contacts and
                        // resultCover stay as they were.
                        loadingCover.setVisibility(View.GONE);
                    }
                });
        requestQueue.add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view means coming back to this fragment neither rebuilds the views
        // nor repeats the request.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_entranc_child, container, false);
        initViews();
        loadChildren();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Removes every child of rootView's parent, which detaches the cached view; a null
            // rootView or parent throws NullPointerException, which the catch prints and ignores.
            parent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
