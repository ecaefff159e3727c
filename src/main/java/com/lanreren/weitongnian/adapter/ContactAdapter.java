/*
 * Lists child contacts with an avatar, the child's name, the current user's class name and a view
 * button. Each button gets a ContactClickListener, which records its row in selectedPosition and
 * opens EntranceListActivity for that contact. Rows are reused through a ContactHolder kept in the
 * view's tag. The context must be an Activity, because the listener starts the activity through
 * it.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ContactData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    /**
     * Package-visible so that ContactClickListener can read the context and the list.
     */
    Context context;
    ArrayList<ContactData>   contacts;
    /**
     * Position of the contact whose entrance list was last opened, written by
     * ContactClickListener; starts at 0.
     */
    int selectedPosition = 0;
    private DisplayImageOptions options;

    public ContactAdapter(Context context, ArrayList<ContactData> contacts) {
        this.context = context;
        this.contacts = contacts;
        options = buildOptions();
    }

    /**
     * Empty or failing URIs show img_pictrue_gr; avatars are cached in memory and on disk and
     * decoded as RGB_565.
     */
    public DisplayImageOptions buildOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.img_pictrue_gr)
                .showImageOnFail(R.drawable.img_pictrue_gr).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true);
        return builder.build();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_entrance_log_contact, null);
            holder = new ContactHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_entrance_log_list_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_entrance_log_list_name);
            holder.viewButton = (Button) convertView.findViewById(R.id.item_entrance_log_list_view_btn);
            holder.className = (TextView) convertView.findViewById(R.id.item_entrance_log_list_class);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        holder.name.setText(contacts.get(position).getChildName());
        // Every row shows the same class name, taken from the logged-in user in MainActivity
        // rather than from the contact.
        holder.className.setText(MainActivity.currentUser.getClassName());
        ImageLoader.getInstance().displayImage(contacts.get(position).getHeadUrl(), holder.avatar, options);
        // A new listener is set on each bind, so a recycled button opens the contact at its
        // current position rather than the one it first showed.
        holder.viewButton.setOnClickListener(new ContactClickListener(this, position));
        return convertView;
    }
}
