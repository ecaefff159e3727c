/*
 * Lists notifications for screens picked by viewType. Each row binds a title with an unread
 * marker, preview text, a short date and a source label. The static MainActivity.currentUser
 * supplies the user type and class name, so it must be set before the list draws. A click listener
 * on each row's delivery area opens NotifyDeliveryActivity with that row's notification.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.view.CircleImageView;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotifyAdapter extends BaseAdapter {

	/**
	 * timeFormat parses each stored time string and dateFormat reformats it as a two-digit month
	 * and day. Only times in timeFormat's pattern produce a date.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	/**
	 * Set only in the constructor. The value 3 flips which read-state value counts as read, and 1
	 * turns on the delivery-area handling for user type 2.
	 */
	private int viewType;

	Context context;
	ArrayList<NotifyData> notifyList;

	private RequestQueue requestQueue;
	private Drawable unreadDrawable;

	public NotifyAdapter(Context context, ArrayList<NotifyData> list,
						 RequestQueue requestQueue, int type) {
		viewType = type;
		this.context = context;
		this.notifyList = list;
		this.requestQueue = requestQueue;
		// Loaded once and shared by every unread row. Before each use getView sets its bounds to a
		// square the size of its minimum height.
		unreadDrawable = context.getResources().getDrawable(
				R.drawable.shape_notification_item_red);
	}

	@Override
	public int getCount() {
		return notifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return notifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NotifyViewHolder holder;
		if (convertView == null) {
			holder = new NotifyViewHolder();
			convertView = View.inflate(context, R.layout.item_notify_teacher,
					null);
			holder.deliveryCount = (TextView) convertView
					.findViewById(R.id.textView_delivery);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_delivery);
			holder.source = (TextView) convertView.findViewById(R.id.textView_from);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.icon_imageView);
			holder.avatar.setBorderWidth(2);
			holder.avatar.setBorderColor(Color.WHITE);
			holder.avatar.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.textView_content);
			holder.photo = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		} else {
			holder = (NotifyViewHolder) convertView.getTag();
		}

		// A read row (state 0; in my messages, viewType 3, state 1) clears the compound drawable,
		// so a recycled row loses an old marker. An unread row adds the marker and a leading space.
		if (notifyList.get(position).getReadState() == (viewType == 3 ? 1 : 0)) {
			holder.title.setCompoundDrawables(null, null, null, null);
			holder.title.setText(notifyList.get(position).getTitle());
		} else {
			unreadDrawable.setBounds(0, 0, unreadDrawable.getMinimumHeight(),
					unreadDrawable.getMinimumHeight());
			holder.title.setCompoundDrawables(unreadDrawable, null, null, null);
			holder.title.setText(" " + notifyList.get(position).getTitle());
		}
		holder.content.setText(notifyList.get(position).getPreContent());
		// On a parse failure the stack trace is logged and the time view keeps its previous text.
		try {
			holder.time.setText(dateFormat.format((timeFormat.parse(notifyList
					.get(position).getTime()))));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Only user type 2 on the viewType 1 screen gets delivery handling. There, class notices
		// (type 1) show the area with the read count and a school image, while other notices hide
		// the area. Every other case hides the photo view instead.
		if (MainActivity.currentUser.getType() == 2 && viewType == 1) {
			if (notifyList.get(position).getType() == 1) {// 班级通知
				holder.layout.setVisibility(View.VISIBLE);
				holder.deliveryCount.setText(notifyList.get(position).getReadNum()
						+ "人已查收>");
				holder.avatar.setImageResource(R.drawable.notify_school_image);
			} else {
				holder.avatar.setImageResource(R.drawable.notify_class_image);
				holder.layout.setVisibility(View.GONE);
			}

		} else {
			holder.photo.setVisibility(View.GONE);
		}
		// For type 1 the source label uses the current user's class name, for type 2 a
		// campus-notice label, and for any other type a system-notice label.
		if (notifyList.get(position).getType() == 1) {
			holder.source.setText("来源: " + MainActivity.currentUser.getClassName());
		} else if (notifyList.get(position).getType() == 2) {
			holder.source.setText("来源: " + "校园通知");
		} else {
			holder.source.setText("来源: " + "系统通知");
		}

		// A new listener is set on every bind, so a recycled row's area opens the notification at
		// its current position.
		holder.layout.setOnClickListener(new NotifyItemClickListener(this, position));


		return convertView;
	}



}
