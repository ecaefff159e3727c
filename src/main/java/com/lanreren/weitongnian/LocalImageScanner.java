/*
 * Queries MediaStore for JPEG and PNG images and builds one ImageFloder per distinct parent
 * folder, with its first image path and its picture count. Results are written straight into
 * ReleaseAlbumActivity fields (folders, imageTotal, largestDirCount, currentDir, scannedDirs).
 * When the cursor is used up, message 0x110 goes to the activity's handler. No view is touched in
 * this Runnable.
 */
package com.lanreren.weitongnian;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanreren.weitongnian.javabean.ImageFloder;
import com.zhaojin.utils.LogUtils;

import java.io.File;

class LocalImageScanner implements Runnable {

    private final ReleaseAlbumActivity activity;

    LocalImageScanner(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();
        // Rows are sorted by DATE_MODIFIED ascending, so the path kept as a folder's first image
        // is its least recently modified match.
        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        LogUtils.e("TAG", mCursor.getCount() + "");
        String firstImage = null;
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            LogUtils.e("TAG", path);
            if (firstImage == null) {
                firstImage = path;
            }
            File parentFile = new File(path).getParentFile();
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            ImageFloder imageFloder = null;
            // Many images share one parent, so only the first image met in a folder creates its
            // entry and lists the directory; later rows for that folder are skipped.
            if (activity.scannedDirs.contains(dirPath)) {
                continue;
            } else {
                activity.scannedDirs.add(dirPath);
                imageFloder = new ImageFloder();
                imageFloder.setDir(dirPath);
                imageFloder.setFirstImagePath(path);
            }
            // A folder that cannot be listed (no read permission, storage removed) gives null: skipped.
            String[] pictures = parentFile.list(new ImageFileFilter(this));
            if (pictures == null) {
                continue;
            }
            int picSize = pictures.length;
            // The count comes from listing the folder through the filter and not from cursor rows,
            // so it can differ from the number of MediaStore rows that point there.
            activity.imageTotal += picSize;
            imageFloder.setCount(picSize);
            activity.folders.add(imageFloder);
            // Strict greater-than keeps the earlier folder on a tie: folders of 12, 30 and 30
            // pictures leave currentDir at the first folder with 30.
            if (picSize > activity.largestDirCount) {
                activity.largestDirCount = picSize;
                activity.currentDir = parentFile;
            }
        }
        mCursor.close();
        // scannedDirs is null after the scan, so another run on the same activity needs it
        // assigned again first.
        activity.scannedDirs = null;
        activity.handler.sendEmptyMessage(0x110);
    }
}
