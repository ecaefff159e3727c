/*
 * Shows the school's photos from AboutSchoolActivity's data in a grid, and opens an ImagePicker at
 * the tapped position. onSelected sets a new PhotoGridAdapter and rebuilds the photos list from
 * each photo's pic_url. The picker gets that list in onCreateView, while it is still empty. The
 * no-argument constructor leaves activity null.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanreren.weitongnian.AboutSchoolActivity;
import com.lanreren.weitongnian.adapter.PhotoGridAdapter;
import com.lanreren.weitongnian.javabean.ImageData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.lanreren.weitongnian.view.ImagePicker;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SchoolPhotosFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;

    private AboutSchoolActivity activity;

    private GridView gridView;

    private ImagePicker photoPicker;

    /**
     * Handed to photoPicker in onCreateView; onSelected clears and refills this same list object
     * rather than replacing it.
     */
    private List<ImageData> photos = new ArrayList<ImageData>();

    public SchoolPhotosFragment() {
    }

    public SchoolPhotosFragment(AboutSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int selectedPosition) {

        // The list is cleared first so a repeated selection does not add the photos twice.
        photos.clear();
        if (StringUtils.isNullOrBlanK(activity.getSchoolData().getSchoolPhotos())) {
            rootView.findViewById(R.id.contact_result_cover).setVisibility(View.VISIBLE);
        } else {
            PhotoGridAdapter adapter = new PhotoGridAdapter(getActivity(), activity.getSchoolData().getSchoolPhotos());
            gridView.setAdapter(adapter);
            for (int i = 0; i < activity.getSchoolData().getSchoolPhotos().size(); i++) {
                // Photos are added in the source order, so grid position i and photos index i
                // refer to the same photo.
                ImageData image = new ImageData(activity.getSchoolData().getSchoolPhotos().get(i).getPic_url(), true);
                photos.add(image);
            }
            adapter.notifyDataSetChanged();
        }

    }

    public void showPhoto(int position) {
        // The grid position is passed straight to the picker as the index into photos.
        photoPicker.showImage(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aboutschool3, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        // Created here, before onSelected has filled photos.
        photoPicker = new ImagePicker(getActivity(), false, true, photos);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showPhoto(position);
    }
}
