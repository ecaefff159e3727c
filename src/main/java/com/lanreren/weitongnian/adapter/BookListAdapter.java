/*
 * Binds one row per ContactData in a book list and reuses recycled rows through a BookViewHolder
 * kept in each view's tag. Each bind sets the publish button and the unread badge from the
 * contact's flags, then fills in the name, class and avatar. It also attaches fresh listeners that
 * carry the row's position. Those listeners set clickedPosition and start an activity for result
 * from the adapter's context, which must therefore be an Activity.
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

public class BookListAdapter extends BaseAdapter {

    /**
     * These fields are package-visible, as are books and clickedPosition, so the click listeners
     * can reach them directly.
     */
    Context context;
    ArrayList<ContactData> books;
    private DisplayImageOptions displayOptions;
    int clickedPosition = 0;

    public BookListAdapter(Context context, ArrayList<ContactData> books) {
        this.context = context;
        this.books = books;
        displayOptions = createDisplayOptions();
    }

    public DisplayImageOptions createDisplayOptions() {
        // The same drawable is shown for an empty URI and for a failed load. RGB_565 uses half the
        // memory per pixel of ARGB_8888, and bitmaps are cached both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_pictrue_gr)
                .showImageOnFail(R.drawable.img_pictrue_gr)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Returns the row whose view or publish button was last clicked; it is 0 before any click.
     */
    public int getClickedPosition() {
        return clickedPosition;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder = null;
        // Only a newly inflated row looks up its child views. A recycled row reuses the holder
        // from its tag, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_book_contact, null);
            holder = new BookViewHolder();
            holder.contactIcon = ((ImageView) convertView.findViewById(R.id.item_book_teacher_contact_icon));
            holder.contactName = ((TextView) convertView.findViewById(R.id.item_book_teacher_contact_name));
            holder.viewCount = ((TextView) convertView.findViewById(R.id.item_book_teacher_view_count));
            holder.lastPublishTime = ((TextView) convertView.findViewById(R.id.item_book_teacher_last_publish_time));
            holder.viewButton = ((Button) convertView.findViewById(R.id.item_book_teacher_view_btn));
            holder.publishButton = ((Button) convertView.findViewById(R.id.item_book_teacher_publish_btn));
            holder.className = (TextView) convertView.findViewById(R.id.item_book_teacher_contact_class);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        // Only state 1 counts as published and disables the button. Any other value, including 0,
        // falls to default and leaves the button enabled.
        switch (books.get(position).getBookState()) {
            // 未发布
            default:
                holder.publishButton.setEnabled(true);
                holder.publishButton.setText("未发布");
                break;
            // 已发布
            case 1:
                holder.publishButton.setEnabled(false);
                holder.publishButton.setText("已发布");
                break;
        }
        // An unread value of 1 shows the badge, and every other value hides it. This also clears a
        // badge left over from a recycled row.
        switch (books.get(position).getUnRead()) {
            // 已查看
            default:
                holder.viewCount.setVisibility(View.GONE);
                break;
            // 未查看
            case 1:
                holder.viewCount.setVisibility(View.VISIBLE);
                break;
        }
        // 联系人名字
        holder.contactName.setText(books.get(position).getChildName());
        // The class name comes from the current user, so every row shows the same class.
        holder.className.setText(MainActivity.currentUser.getClassName());
        // 获取图片、加载图片
        ImageLoader.getInstance().displayImage(books.get(position).getHeadUrl(), holder.contactIcon, displayOptions);

        // New listeners are set on every bind, because otherwise a recycled row would keep the
        // previous row's position.
        holder.viewButton.setOnClickListener(new BookInfoClickListener(this, position));
        holder.publishButton.setOnClickListener(new NewBookClickListener(this, position));

        return convertView;
    }

}
