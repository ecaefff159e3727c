/*
 * Lists delivery results in a plain ListView, with a NotifyDeliveryAdapter over the deliveries
 * list, and shows a no-data view when that list is empty at first inflation. setDeliveries swaps
 * in a new list and pushes it to the adapter if one exists. NotifyDeliveryItemClickListener reads
 * deliveries, context and popupWindow from here to open either an editing screen or a parent-dial
 * popup.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanreren.weitongnian.adapter.NotifyDeliveryAdapter;
import com.lanreren.weitongnian.javabean.NotifyDeliveryData;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送结果列表的Fragment
 */
public class NotifyDeliveryFragment extends Fragment {

	List<NotifyDeliveryData> deliveries = new ArrayList<NotifyDeliveryData>();
	private View rootView;//根视图
	private ListView listView;
	private NotifyDeliveryAdapter adapter;
	public View noDataView;
	Context context;
	PopupWindow popupWindow;

	/**
	 * For the system, which re-creates the fragment with this constructor; onCreateView then takes
	 * the activity as its context.
	 */
	public NotifyDeliveryFragment(){
	}
	public NotifyDeliveryFragment(Context context){
		this.context = context;
	}
	/**
	 * Before onCreateView the adapter is null, so the list is only stored and is picked up when
	 * the adapter is built; type is passed through to the adapter unchanged, and noDataView is set
	 * only at inflation.
	 */
	public void setDeliveries(List deliveries, int type) {
		if(this.deliveries.size() > 0){
			this.deliveries.clear();
		}
		this.deliveries = deliveries;
		if (adapter != null) {
			adapter.updateData(deliveries, type);
			adapter.notifyDataSetChanged();
		}
	}

			@Nullable
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				if(rootView != null){
					return rootView;
				}else {
					rootView = inflater.inflate(R.layout.fragment_notify_delivery, container, false);
					// Replaces any context given to the constructor with the host activity, which
					// the click listeners later cast to NotifyDeliveryActivity.
					context = getActivity();
					listView = (ListView) rootView.findViewById(R.id.notify_delivery_list);
					noDataView = rootView.findViewById(R.id.notify_delivery_nodata);
					noDataView.setVisibility(deliveries.size()== 0? View.VISIBLE: View.GONE);
					listView.setBackgroundColor(0x00000000);
					adapter = new NotifyDeliveryAdapter(getActivity(), deliveries);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new NotifyDeliveryItemClickListener(this));
		return rootView;
	}
}
}
