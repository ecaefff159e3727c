/*
 * Lists the children whose absent state is 1 for the selected date, built from the same child data
 * the other tabs use. The host calls setData with the children and the date, and the list is
 * rebuilt in place so that the adapter, which holds the same ArrayList, sees the change. An
 * empty-state cover is shown when no child qualifies. The add button opens AddQingjiaActivity
 * through AddQingjiaClickListener.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanreren.weitongnian.adapter.LeaveRequestAdapter;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.javabean.QingjiaData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class QingjiaFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;
    private LeaveRequestAdapter adapter;
    private ImageView addButton;
    /**
     * Same object handed to the adapter; it is only cleared and refilled, never replaced, so the
     * adapter always sees the current items.
     */
    private ArrayList<QingjiaData> qingjiaList = new ArrayList<>();
    EntranceClassFragment host;
    private View emptyCover;

    public QingjiaFragment(EntranceClassFragment host) {
        this.host = host;
    }

    private void initViews() {
        emptyCover = rootView.findViewById(R.id.qingjia_list_result_cover);
        addButton = (ImageView) rootView.findViewById(R.id.imageView_add);
        addButton.setOnClickListener(new AddQingjiaClickListener(this));
        listView = (PullToRefreshListView) rootView.findViewById(R.id.qingjia_list);
        // Pulling is disabled, so the refresh labels and the do-nothing listener set below have no
        // visible effect.
        listView.setMode(Mode.DISABLED);
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
        listView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(new EmptyRefreshListener(this));
        adapter = new LeaveRequestAdapter(getActivity(), qingjiaList);
        listView.setAdapter(adapter);
    }

    /**
     * Redraws the list and toggles the cover, ignoring position; before onCreateView the adapter
     * is null and the call does nothing.
     */
    @Override
    public void refresh(int position) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (qingjiaList.isEmpty()) {
                emptyCover.setVisibility(View.VISIBLE);
            } else {
                emptyCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only children with absent state 1 are kept, each with name, remark and the given date; for
     * example, three children with states 0, 1, 1 give two rows. If this is called before the
     * views exist, the list is still filled and appears once the adapter is created.
     */
    public void setData(List<ChildEntranceData.Data> children, String date) {
        qingjiaList.clear();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getAbbsentState() == 1) {
                QingjiaData qingjiaData = new QingjiaData(children.get(i).getChildName(), children.get(i).getRemark(), date);
                qingjiaList.add(qingjiaData);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (qingjiaList.isEmpty()) {
                emptyCover.setVisibility(View.VISIBLE);
            } else {
                emptyCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The null check lets this run before onCreateView; the redraw then goes through refresh(0).
     */
    public void setAddVisible(boolean visible) {
        if (addButton != null) {
            addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        refresh(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entrance_qingjia, container, false);
        initViews();
        return rootView;
    }
}
