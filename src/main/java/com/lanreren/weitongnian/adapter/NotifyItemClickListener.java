/*
 * Opens NotifyDeliveryActivity for the notification at the position captured in getView, passing
 * it as the "data" extra. The cast requires NotifyData to be Serializable, or the click throws a
 * ClassCastException.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.NotifyDeliveryActivity;

import java.io.Serializable;

class NotifyItemClickListener implements View.OnClickListener {

  final NotifyAdapter adapter;
  final int position;
  NotifyItemClickListener(NotifyAdapter adapter, int position) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
      Intent intent = new Intent(adapter.context, NotifyDeliveryActivity.class);
      intent.putExtra("data", (Serializable) adapter.notifyList.get(position));
    adapter.context.startActivity(intent);
  }
}
