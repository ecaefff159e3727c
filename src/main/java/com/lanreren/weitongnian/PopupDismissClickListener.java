/*
 * Cancel action in the gallery menu; dismissing the popup also runs its dismiss listener, which
 * restores the window's opacity.
 */
package com.lanreren.weitongnian;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final ImageGalleryMenuClickListener menu;

    PopupDismissClickListener(final ImageGalleryMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.activity.popupWindow.dismiss();
    }
}
