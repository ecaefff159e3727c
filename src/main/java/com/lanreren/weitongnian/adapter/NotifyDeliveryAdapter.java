/*
 * Lists who has read a notification: each person gets a read or unread icon, a name and a status
 * line coloured by read state. updateData swaps in a new list and toggles the no-data view of the
 * matching page fragment in NotifyDeliveryActivity. It does not notify the view, so the caller
 * must refresh the adapter afterwards.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.NotifyDeliveryActivity;
import com.lanreren.weitongnian.fragment.NotifyDeliveryFragment;
import com.lanreren.weitongnian.javabean.NotifyDeliveryData;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

public class NotifyDeliveryAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Assigned from raw Lists in the constructor and in updateData, so element types are not
	 * checked. A non-NotifyDeliveryData element fails with a ClassCastException in getView.
	 */
	private List<NotifyDeliveryData> deliveryList;

	public NotifyDeliveryAdapter(Context context, List deliveryList) {
		this.context = context;
		this.deliveryList = deliveryList;

	}

	public void updateData(List list, int pager) {
		// The current list is emptied in place before the swap. Passing the adapter's own list
		// therefore empties it, and the page then shows its no-data view.
		if (deliveryList.size() > 0) {
			deliveryList.clear();
		}
		// The context must be a NotifyDeliveryActivity whose fragment manager holds a
		// NotifyDeliveryFragment at index pager.
		if (list.size() == 0) {
			NotifyDeliveryFragment notifyListFragment = (NotifyDeliveryFragment) ((NotifyDeliveryActivity) context).fragmentManager
					.getFragments().get(pager);

			notifyListFragment.noDataView.setVisibility(View.VISIBLE);

		} else {
			NotifyDeliveryFragment notifyListFragment = (NotifyDeliveryFragment) ((NotifyDeliveryActivity) context).fragmentManager
					.getFragments().get(pager);

			notifyListFragment.noDataView.setVisibility(View.GONE);
		}
		this.deliveryList = list;

	}

	@Override
	public int getCount() {
		return deliveryList.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NotifyDeliveryViewHolder holder;
		if (convertView == null) {
			holder = new NotifyDeliveryViewHolder(this);
			convertView = View.inflate(context,
					R.layout.item_notify_delivery, null);

			holder.image = (ImageView) convertView
					.findViewById(R.id.item_notify_delivery_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.delivery_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.delivery_content);

			convertView.setTag(holder);
		} else {
			holder = (NotifyDeliveryViewHolder) convertView.getTag();
		}

		// Read state 1 shows the read icon; any other value, including -1, shows the unread icon.
		holder.image
				.setImageResource(deliveryList.get(position).getReadState() == 1 ? R.drawable.notify_readed_img
						: R.drawable.notify_read_img);
		holder.name.setText(deliveryList.get(position).getName());
		holder.content.setText(deliveryList.get(position).getReadContent());
		// State -1 gets an accent colour for its status text and every other state gets grey. The
		// colour is set on each bind, so recycled rows do not keep the wrong one.
		if (deliveryList.get(position).getReadState() == -1) {
			holder.content.setTextColor(0xffeb9e4b);
		} else {
			holder.content.setTextColor(0xffa8a8a8);
		}
		return convertView;
	}

}
