/*
 * Restores full window opacity when the album menu popup closes, undoing the 0.4 dim set when it
 * opened, whichever way the popup was dismissed.
 */
package com.lanreren.weitongnian;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ImageGalleryPopupDismissListener implements PopupWindow.OnDismissListener {
    final ImageGalleryMenuClickListener menu;

    ImageGalleryPopupDismissListener(final ImageGalleryMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = menu.activity.getWindow().getAttributes();
        params.alpha = 1f;
        menu.activity.getWindow().setAttributes(params);
    }
}
