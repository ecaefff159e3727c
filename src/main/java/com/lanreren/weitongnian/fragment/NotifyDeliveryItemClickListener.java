/*
 * Handles taps on NotifyDeliveryFragment's list. An entry whose read state is -1 opens
 * EditChildParentsActivity for that entry's id. Any other entry opens a bottom popup listing its
 * parents and dims the host window to 40% opacity while the popup shows; tapping a parent dials
 * that parent. The fragment's context must be a NotifyDeliveryActivity, because it is cast both to
 * start the activity for a result and to change the window attributes.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanreren.weitongnian.EditChildParentsActivity;
import com.lanreren.weitongnian.NotifyDeliveryActivity;
import com.lanreren.weitongnian.adapter.ParentListAdapter;
import com.lanreren.weitongnian.javabean.ChildDetail;
import com.cloudiyta.app.weitongnian.teacher.R;

class NotifyDeliveryItemClickListener implements AdapterView.OnItemClickListener{
    final NotifyDeliveryFragment fragment;

    NotifyDeliveryItemClickListener(NotifyDeliveryFragment notifyDeliveryFragment) {
        this.fragment = notifyDeliveryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long id) {
        // The plain ListView adds no header, so position indexes deliveries directly; a read state
        // of -1 returns before any popup is built.
        if (this.fragment.deliveries.get(position).getReadState() == -1) {
            Intent intent = new Intent(this.fragment.context,
                    EditChildParentsActivity.class);
            ChildDetail childDetail = new ChildDetail();
            childDetail.setId(
                    this.fragment.deliveries.get(position).getId());
            // Only the id is set on ChildDetail, and the result comes back to
            // NotifyDeliveryActivity under request code 22.
            intent.putExtra("data", childDetail);
            ((NotifyDeliveryActivity) this.fragment.context).startActivityForResult(
                    intent, 22);
            return;
        }
            View dialogView = View.inflate(this.fragment.getActivity(),
                R.layout.notify_delivery_dialog, null);
            TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
            titleTV.setText(this.fragment.deliveries.get(position).getName());
            ListView parentList = (ListView) dialogView.findViewById(R.id.listview);
            parentList.setDividerHeight(1);
            parentList.setBackgroundColor(0xFFEFEFEF);
            // The dial listener keeps the delivery position rather than the parent list, and looks
            // the phone up again from deliveries when a row is tapped.
            parentList.setAdapter(new ParentListAdapter(this.fragment.context, this.fragment.deliveries.get(position).getParents()));
            parentList.setOnItemClickListener(new ParentDialItemClickListener(this, position));
            WindowManager.LayoutParams windowManagerLayoutParams = ((NotifyDeliveryActivity) this.fragment.context).getWindow().getAttributes();
            // Alpha 0.4 dims the whole activity window behind the popup; PopupDismissListener sets
            // it back to 1.0.
            windowManagerLayoutParams.alpha = 0.4F;
            ((NotifyDeliveryActivity) this.fragment.context).getWindow().setAttributes(windowManagerLayoutParams);
            this.fragment.popupWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A background drawable plus focusable lets a tap outside the popup or the back key
            // dismiss it, which in turn runs the dismiss listener.
            this.fragment.popupWindow.setBackgroundDrawable(new ColorDrawable());
            this.fragment.popupWindow.setFocusable(true);
            this.fragment.popupWindow.setAnimationStyle(R.style.downDialogstyle);
            // Anchored to the bottom of the fragment_layout view in the host activity, which must
            // contain that view.
            this.fragment.popupWindow.showAtLocation((View) this.fragment.getActivity().findViewById(R.id.fragment_layout), Gravity.BOTTOM, 0, 0);
            this.fragment.popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }
}
