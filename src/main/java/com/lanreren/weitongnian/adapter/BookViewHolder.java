/*
 * Caches the child views of one book row, which BookListAdapter stores in the row's tag to avoid
 * repeated lookups.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class BookViewHolder {
    ImageView contactIcon;
    TextView contactName;
    TextView className;
    TextView viewCount;
    TextView lastPublishTime;
    Button viewButton;
    Button publishButton;
}
