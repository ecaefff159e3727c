/*
 * Shows the school's adv info HTML in a WebView. setupWebView sets a wide viewport and overview
 * mode so the page fits the screen width, and hides the zoom controls. onSelected puts a viewport
 * meta tag in front of the HTML and loads it, or shows the cover when the HTML is null or blank.
 * onDestroy clears the WebView's cache, history, form data and other state.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanreren.weitongnian.AboutSchoolActivity;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.StringUtils;

@SuppressLint("ValidFragment")
public class SchoolWebFragment extends BaseFragment {
    private View rootView;

    private AboutSchoolActivity activity;

    private WebView webView;

    public SchoolWebFragment(AboutSchoolActivity activity) {
        this.activity = activity;
    }

    private void setupWebView() {

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);

        // With this client set, page loads inside this WebView go through SchoolWebViewClient.
        webView.setWebViewClient(new SchoolWebViewClient(this));
    }

    @Override
    public void onSelected(int selectedPosition) {
        if (StringUtils.isNullOrBlanK(activity.getSchoolData().getAdvInfo())) {
            rootView.findViewById(R.id.contact_result_cover).setVisibility(View.VISIBLE);
        } else {

            // The meta tag sets the layout width to the device width, so the content is not laid
            // out at a wide desktop width.
            String html = "<meta name=\"viewport\" content=\"width=device-width\">" + activity.getSchoolData().getAdvInfo();

            // The default encoding matches the "UTF-8" passed to the load below.
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Loaded as text in UTF-8, not as a data URL, so non-ASCII content decodes as UTF-8 and a
            // %, # or ? shows as written.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aboutschool2, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        setupWebView();
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // webView is null when onCreateView never ran, so the clearing is skipped then.
        // clearCache(true) also deletes the disk cache files.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearDisappearingChildren();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearView();
        }
    }
}
