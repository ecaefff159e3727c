/*
 * Lets the user pick photos from local storage, grouped by folder. onCreate scans storage on a
 * background thread behind a progress dialog. showCurrentDirImages fills the grid from currentDir,
 * and showDirPopup builds the folder list, whose choice comes back through onFolderSelected. Picks
 * are kept in the static PictureSelectAdapter.selectedImages, which the commit label reads on
 * resume and onDestroy clears. When the screen is opened with "rechange", leaving it opens
 * AlbumChooseActivity, and that screen's result code decides whether this one closes or forwards
 * the data.
 */
package com.lanreren.weitongnian;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.PictureSelectAdapter;
import com.lanreren.weitongnian.javabean.ImageFloder;
import com.lanreren.weitongnian.view.DirectoryPopup;
import com.lanreren.weitongnian.view.FolderSelectListener;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ReleaseAlbumActivity extends AppBaseActivity implements FolderSelectListener {

    ProgressDialog progressDialog;

    File currentDir;
    int largestDirCount;

    private List<String> currentImages;

    private GridView imageGrid;
    private PictureSelectAdapter imageAdapter;

    RelativeLayout bottomLayout;

    private TextView chooseDirText, totalCountText;
    private int screenHeight;

    DirectoryPopup dirPopup;

    TextView commitButton;

    /**
     * Set from the "rechange" intent extra; true makes both back paths open AlbumChooseActivity
     * instead of closing.
     */
    private boolean rechange = false;

    HashSet<String> scannedDirs = new HashSet<String>();

    /**
     * 已扫描到的所有图片文件夹
     */
    List<ImageFloder> folders = new ArrayList<ImageFloder>();
    int imageTotal = 0;

    /**
     * Fields initialise on the thread that builds the activity, so this Handler belongs to the
     * main thread's looper.
     */
    Handler handler=new ReleaseAlbumHandler(this);

    final void showCurrentDirImages() {

        // With no current directory, a toast reports that no image was found and the grid is left
        // as it is.
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Only names that pass ImageFileFilter are listed. They are bare file names, so the
        // adapter also gets the directory's absolute path.
        this.currentImages = Arrays.asList(currentDir.list(new ImageFileFilter(this)));
        imageAdapter = new PictureSelectAdapter(
                getApplicationContext(), this.currentImages, R.layout.grid_item,
                currentDir.getAbsolutePath());

        imageGrid.setAdapter(imageAdapter);
        // Shows imageTotal rather than the size of currentImages; onFolderSelected later replaces
        // it with the chosen folder's own count.
        totalCountText.setText(imageTotal + "张");
        imageAdapter.setSelectListener(new ReleaseAlbumSelectionListener(this));

    }

    final void showDirPopup() {
        // Full width and 70% of screen height, e.g. a 1920 px tall screen gives 1344 px.
        // screenHeight must already be set in onCreate.
        dirPopup = new DirectoryPopup(LayoutParams.MATCH_PARENT,
                (int) (this.screenHeight * 0.7), folders, LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.list_dir, null));
        dirPopup.setOnDismissListener(new AlbumPopupDismissListener(this));
        dirPopup.setFolderSelectListener(this);
    }

    /**
     * 在子线程中扫描手机中的图片
     */
    private void scanImages() {
        // Without mounted external storage, a toast is shown and neither the progress dialog nor
        // the scan thread is started.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        // Scanning runs off the UI thread while the progress dialog held in progressDialog stays
        // up.
        new Thread(new LocalImageScanner(this)).start();
    }

    private void initViews() {
        imageGrid = (GridView) findViewById(R.id.id_gridView);
        chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
        totalCountText = (TextView) findViewById(R.id.id_total_count);
        commitButton = (TextView) findViewById(R.id.commit);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    private void bindClickListeners() {
        bottomLayout.setOnClickListener(new PopupShowClickListener(this));

        commitButton.setOnClickListener(new AlbumChooseClickListener(this));
    }

    @Override
    public void onFolderSelected(ImageFloder floder) {
        // Rebuilds the file list and adapter for the chosen folder as showCurrentDirImages does,
        // but attaches SelectionCountListener and shows the folder's own count and name before
        // closing the popup.
        currentDir = new File(floder.getDir());
        currentImages = Arrays.asList(currentDir
                .list(new ImageFileFilter(this)));
        imageAdapter = new PictureSelectAdapter(
                getApplicationContext(), currentImages, R.layout.grid_item,
                currentDir.getAbsolutePath());
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setSelectListener(new SelectionCountListener(this));
        totalCountText.setText(floder.getCount() + "张");
        chooseDirText.setText(floder.getName());
        dirPopup.dismiss();
    }

    @Override
    public void backClick(View v) {
        // Same branch as onBackPressed, so title-bar back and hardware back behave alike. The
        // static selection list goes out as "album" with request code 100.
        if (rechange) {
            Intent intent = new Intent(this, AlbumChooseActivity.class);
            intent.putExtra("album",
                    (Serializable) PictureSelectAdapter.selectedImages);
            startActivityForResult(intent, 100);
        } else {
            super.backClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // The request code is not checked: 1010 just closes, 1012 passes the data up with code
         // 1013 and closes, and any other code keeps this screen open.
         if(resultCode==1010){
             finish();
         }else if(resultCode==1012){
             setResult(1013,data);
             finish();
         }
    }

    @Override
    public void onBackPressed() {
        if (rechange) {
            Intent intent = new Intent(this, AlbumChooseActivity.class);
            intent.putExtra("album",
                    (Serializable) PictureSelectAdapter.selectedImages);
            startActivityForResult(intent, 100);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_album);

        // Defaults to false, so a caller that omits the extra gets normal back behaviour.
        rechange = getIntent().getBooleanExtra("rechange", false);

        setTextById(R.id.title, "选择照片");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        // Views are looked up before scanning and before the listeners are bound, since both use
        // these fields.
        initViews();
        scanImages();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // selectedImages is static and outlives this activity, so it is emptied here to stop old
        // picks from carrying over to the next visit.
        PictureSelectAdapter.selectedImages.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // E.g. three picks give "(3)确定". The label is rebuilt on every resume, including after a
        // return from AlbumChooseActivity.
        commitButton.setText("(" + PictureSelectAdapter.selectedImages.size()
                + ")确定");
    }

}
