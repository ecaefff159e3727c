/*
 * Receives the full selection list after each picture tap.
 */
package com.lanreren.weitongnian.adapter;

import java.util.List;

public interface PictureSelectListener {


    void onSelectionChanged(List<String> selectedImages);
}
