package com.lanreren.weitongnian;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the jpg, jpeg and png files of a folder, the types the local image scan asks for.
 */
class ImageFileFilter implements FilenameFilter {

    ImageFileFilter(LocalImageScanner scanner) {
    }

    ImageFileFilter(ReleaseAlbumActivity activity) {
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
