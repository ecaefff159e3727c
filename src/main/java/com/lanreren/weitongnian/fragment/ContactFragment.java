/*
 * Shows the class's children as a pull-to-refresh list, loaded from "/class/childs" in one request
 * with no paging. The load starts in onCreateView and its reply is handled by ContactCallback or
 * ContactErrorCallback. Pulling down goes to ReloadRefreshListener, and tapping a row opens
 * ChildInfoActivity with that contact.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.ChildInfoActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ClassChildAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;

    PullToRefreshListView listView;
    ClassChildAdapter adapter;
    View emptyView;
    View loadingView;

    /**
     * Shared with ClassChildAdapter and refilled in place by ContactCallback.
     */
    List<ContactData> contacts = new ArrayList<ContactData>();

    private void initViews(View root) {
        emptyView = root.findViewById(R.id.no_data);
        loadingView = root.findViewById(R.id.class_group_list_result_loading);
        listView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_listview);
        adapter = new ClassChildAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Only pulling from the top is enabled, since the whole list arrives in one reply.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new ReloadRefreshListener(this));
    }

    public void loadContacts() {
        // The full-screen loading view shows only until the first reply.
        if (!dataLoaded) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = ApiUrlBuilder.buildUrl("/class/childs", new String[] { "uid", "token", "termCode" }, new String[] {
                MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                MainActivity.currentUser.getTermCode() });

        JsonObjectRequest request = new JsonObjectRequest(url, null, new ContactCallback(this, getActivity()), new ContactErrorCallback(this,
                getActivity()));
        MainActivity.requestQueue.add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_5, container, false);
        initViews(rootView);
        loadContacts();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the pull-to-refresh header
        ContactData contact = contacts.get(position - 1);

        // The contact goes to ChildInfoActivity as the "data" extra.
        Intent intent = new Intent(getActivity(), ChildInfoActivity.class);
        intent.putExtra("data", contact);
        startActivity(intent);
    }
}
