/*
 * Shows a pull-to-refresh list of ClassGroupData, fetched page by page from "/community/list".
 * Pulling down calls loadPage(1) and pulling up calls loadPage(2) through RefreshListener. The
 * replies go to ClassGroupCallback and ClassGroupErrorCallback, which change groups, lastId,
 * noMoreData and the views directly. The first load starts in onSelected, not onCreateView, so the
 * host must call onSelected after the view exists. A "com.upload.sucsess" broadcast clears
 * groupAddedLocally and reloads from the top.
 */
package com.lanreren.weitongnian.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ClassGroupAdapter;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassGroupFragment extends BaseFragment {

    private View rootView;

    /**
     * Sent as the limit parameter of each page request.
     */
    private int pageSize = 10;
    /**
     * The paging cursor: the id of the last row received, sent as id for every request after the
     * first page.
     */
    int lastId = 0;

    PullToRefreshListView listView;
    ClassGroupAdapter adapter;
    View emptyView;
    View loadingView;
    /**
     * Set by addGroup. While it is true, RefreshListener ends a pull-down without reloading, and
     * only UpdateReceiver clears it.
     */
    boolean groupAddedLocally;
    boolean noMoreData = false;

    /**
     * This list is shared with the adapter, so a change shows only after notifyDataSetChanged.
     */
    ArrayList<ClassGroupData> groups = new ArrayList<ClassGroupData>();

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.class_group_list);
        listView.getRefreshableView().setDividerHeight(0);

        emptyView = rootView.findViewById(R.id.class_group_list_result_cover);
        loadingView = rootView.findViewById(R.id.class_group_list_result_loading);

        adapter = new ClassGroupAdapter(getActivity(), groups);
        listView.setAdapter(adapter);

        // BOTH enables the header (refresh) and the footer (load more). A proxy fetched with
        // (true, false) styles the header and one fetched with (false, true) styles the footer.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

        listView.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void onSelected(int selectedPosition) {
        super.onSelected(selectedPosition);
        try {
            // The catch discards any exception thrown while starting the load.
            if (!dataLoaded) {
                loadingView.setVisibility(View.VISIBLE);
                loadPage(1);
            }
        }
        catch (Exception ex) {
        }
    }

    public void addGroup(Serializable serializable) {
        // The new group is inserted at index 0 so it shows first, and the argument must be a
        // ClassGroupData or the cast throws.
        groups.add(0, (ClassGroupData) serializable);
        adapter.notifyDataSetChanged();
        groupAddedLocally = true;
    }

    /**
     * A pageIndex of 1 sends id "0" to start from the beginning; any other value sends lastId, so
     * a lastId of 35 gives id=35. The same pageIndex reaches the callback as its pageType.
     */
    public void loadPage(int pageIndex) {
        String url = ApiUrlBuilder.buildUrl("/community/list", new String[] { "uid", "token", "unitId", "limit",
                "classId", "termCode", "id" }, new String[] { MainActivity.currentUser.getUid(),
                MainActivity.currentUser.getToken(), MainActivity.currentUser.getUnitId(),
                String.valueOf(pageSize), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(),
                pageIndex == 1 ? "0" : String.valueOf(lastId) });

        JsonObjectRequest request = new JsonObjectRequest(url, null, new ClassGroupCallback(this, getActivity(), pageIndex), new ClassGroupErrorCallback(this,
                getActivity()));
        // The request is queued on the shared MainActivity queue, and the callbacks run when its
        // reply or error arrives.
        MainActivity.requestQueue.add(request);
    }

    /**
     * Created with the fragment, registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.upload.sucsess");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_3, container, false);
        initViews();
        registerUpdateReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
    }
}
