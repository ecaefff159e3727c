package com.example.testpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image helpers of the com.example.testpic library, which no registry serves:
 * makes the file that an image upload sends.
 */
public class ImageFileUtils {

    /**
     * Longest side, in pixels, that an uploaded image keeps at most (by halving).
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy of the image at path, halved until its longest side is at most 1280 px,
     * into a temporary file (keeping the EXIF orientation), and returns that file's path. A file
     * that does not decode as an image is sent as it is: its own path comes back.
     */
    public static String prepareForUpload(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = File.createTempFile("upload", ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(out.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return out.getAbsolutePath();
    }
}
