/*
 * When one picture of a post is tapped, rebuilds the adapter's shared image list from that post's
 * pictures and opens the previewer at the tapped index.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;

import com.lanreren.weitongnian.javabean.ImageData;

/**
 * 图片点击监听
 */
public class ImageClickListener implements View.OnClickListener {

    final ClassGroupAdapter adapter;
    int position;//第几条留言被点击
    int imageIndex;//留言的第几张图被点击

    public ImageClickListener(ClassGroupAdapter adapter, int position, int imageIndex){
        this.adapter = adapter;
        this.position = position;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so the previewer holds only this post's pictures. imageIndex is then a
        // position in that same list, e.g. the second of three pictures.
        adapter.images.clear();
        for(int i = 0; i < adapter.groups.get(position).getImageList().size(); i++){
            ImageData image = new ImageData(adapter.groups.get(position).getImageList().get(i).getPic_url(), true);
            adapter.images.add(image);
        }
        adapter.imagePreviewer.showImage(imageIndex);
    }
}
