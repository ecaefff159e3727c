package com.lanreren.weitongnian;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final ImageGalleryMenuClickListener menu;

    PopupDismissClickListener(final ImageGalleryMenuClickListener m) {
        this.menu = m;
    }

    @Override
    public void onClick(View v) {
        menu.activity.popupWindow.dismiss();
    }
}
