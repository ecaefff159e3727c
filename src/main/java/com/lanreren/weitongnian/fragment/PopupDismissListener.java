/*
 * Undoes the window dimming when the parent popup closes by setting the host window's alpha back
 * to fully opaque, matching the 0.4 applied when the popup opened. The fragment's context must
 * still be a NotifyDeliveryActivity.
 */
package com.lanreren.weitongnian.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanreren.weitongnian.NotifyDeliveryActivity;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NotifyDeliveryItemClickListener listener;

    PopupDismissListener(NotifyDeliveryItemClickListener notifyDeliveryItemClickListener) {
        this.listener = notifyDeliveryItemClickListener;
    }

    @Override
    public void onDismiss() {

        WindowManager.LayoutParams layoutParams = ((NotifyDeliveryActivity) this.listener.fragment.context).getWindow().getAttributes();
        layoutParams.alpha = 1.0F;
        ((NotifyDeliveryActivity) this.listener.fragment.context).getWindow().setAttributes(layoutParams);
    }
}
