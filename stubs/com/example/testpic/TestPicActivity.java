/*
 * Builds its whole screen in code: a bar with the running count and the done button sits above a
 * three-column grid of square thumbnails, each a third of the screen wide. Tapping a cell adds its
 * path to the picked list or removes it, shows a toast instead once the list holds limit paths,
 * and redraws the grid so that picked cells get a green frame. The limit is set once in onCreate
 * from the images NewClassGroupActivity already holds.
 */
package com.example.testpic;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.NewClassGroupActivity;
import com.lanreren.weitongnian.javabean.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the picture chooser of the com.example.testpic library, which no registry serves:
 * a grid of the device's images (MediaStore, newest first) to pick from, up to 9 in all with the
 * ones NewClassGroupActivity already has. "完成" appends the picks to
 * NewClassGroupActivity.selectedImages, where its caller reads them, and finishes with RESULT_OK;
 * back adds nothing.
 */
public class TestPicActivity extends Activity {

    private static final int MAX_IMAGES = 9;

    private final List<Long> ids = new ArrayList<Long>();
    private final List<String> paths = new ArrayList<String>();
    private final List<String> picked = new ArrayList<String>();
    private int limit;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = MAX_IMAGES - NewClassGroupActivity.selectedImages.size();
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        countText = new TextView(this);
        countText.setPadding(24, 0, 24, 0);
        bar.addView(countText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ((LinearLayout.LayoutParams) countText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : picked) {
                    NewClassGroupActivity.selectedImages.add(new ImageData(path, true));
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return ids.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(TestPicActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                cell.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                        ids.get(position), MediaStore.Images.Thumbnails.MINI_KIND, null));
                boolean isPicked = picked.contains(paths.get(position));
                cell.setPadding(isPicked ? 12 : 2, isPicked ? 12 : 2, isPicked ? 12 : 2, isPicked ? 12 : 2);
                cell.setBackgroundColor(isPicked ? 0xff0aaa7b : Color.TRANSPARENT);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() < limit) {
                    picked.add(path);
                } else {
                    Toast.makeText(TestPicActivity.this, "最多选择" + MAX_IMAGES + "张照片", Toast.LENGTH_SHORT).show();
                }
                showCount();
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                paths.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    private void showCount() {
        countText.setText("已选 " + picked.size() + "/" + limit);
    }
}
