/*
 * Shows the school's base info text, taken from the hosting AboutSchoolActivity's school data. The
 * text is filled in onSelected rather than onCreateView, so the host must call onSelected after
 * the view exists and the school data is set. When the text is null or blank, the cover view is
 * shown instead.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreren.weitongnian.AboutSchoolActivity;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.StringUtils;

@SuppressLint("ValidFragment")
public class SchoolIntroFragment extends BaseFragment {
    private View rootView;

    private AboutSchoolActivity activity;

    private TextView introText;

    public SchoolIntroFragment(AboutSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int selectedPosition) {
        // Showing the cover does not change the text, and a later call that finds text does not
        // hide the cover.
        if (StringUtils.isNullOrBlanK(activity.getSchoolData().getBaseInfo())) {
            rootView.findViewById(R.id.contact_result_cover).setVisibility(View.VISIBLE);
        } else {
            introText.setText(activity.getSchoolData().getBaseInfo());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aboutschool1, container, false);
        introText = (TextView) rootView.findViewById(R.id.text);
        return rootView;
    }
}
