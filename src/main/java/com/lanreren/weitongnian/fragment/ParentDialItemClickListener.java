/*
 * Opens the phone dialer for a parent tapped in the delivery popup. The position fixed at
 * construction picks the delivery entry, and the tapped row's position picks that entry's parent,
 * whose phone goes into a tel: URI.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class ParentDialItemClickListener implements AdapterView.OnItemClickListener {
    final NotifyDeliveryItemClickListener listener;
    final int position;

    ParentDialItemClickListener(NotifyDeliveryItemClickListener notifyDeliveryItemClickListener, int position) {
        this.listener = notifyDeliveryItemClickListener;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + this.listener.fragment.deliveries.get(this.position).getParents().get(position).getPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.listener.fragment.context.startActivity(intent);
    }
}
