/*
 * Opens the album menu as a bottom popup over the image gallery. It inflates the menu layout and
 * wires the edit album, batch manage, delete album and dismiss actions to listeners that reach the
 * activity through this object. It stores the popup on the activity so those listeners can close
 * it, and dims the window while the popup shows; the dismiss listener undoes the dim.
 */
package com.lanreren.weitongnian;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cloudiyta.app.weitongnian.teacher.R;

/**
*
* 菜单按钮点击监听器
*
*/
class ImageGalleryMenuClickListener implements View.OnClickListener {
    final ImageGalleryActivity activity;

    ImageGalleryMenuClickListener(final ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View dialog = View.inflate(activity, R.layout.image_gallery_dialog, null);
        dialog.findViewById(R.id.edit_album).setOnClickListener(new EditAlbumClickListener(this));
        // Batch management is hidden when the album has no images and shown otherwise.
        dialog.findViewById(R.id.edit_image).setVisibility(activity.images.isEmpty() ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.edit_image).setOnClickListener(new BatchManageClickListener(this));
        dialog.findViewById(R.id.delete_album).setOnClickListener(new DeleteAlbumClickListener(this));
        dialog.findViewById(R.id.dismiss).setOnClickListener(new PopupDismissClickListener(this));
        // Stored on the activity because each action listener closes the popup through
        // activity.popupWindow.
        activity.popupWindow = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focus lets a touch outside or the back key close the
        // popup, which then runs the dismiss listener.
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable());
        activity.popupWindow.setFocusable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // An alpha of 0.4 dims the whole activity window; ImageGalleryPopupDismissListener sets it
        // back to 1.
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        activity.popupWindow.setOnDismissListener(new ImageGalleryPopupDismissListener(this));
        activity.popupWindow.setAnimationStyle(R.style.downDialogstyle);
        // The grid view only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // puts the popup at the bottom edge.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.myGrid), Gravity.BOTTOM, 0, 0);
    }
}
