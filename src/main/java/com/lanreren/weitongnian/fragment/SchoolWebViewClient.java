package com.lanreren.weitongnian.fragment;

import android.webkit.WebViewClient;

/**
 * Keeps links tapped in the school's page inside the fragment's WebView instead of handing them
 * to a browser.
 */
class SchoolWebViewClient extends WebViewClient {

    SchoolWebViewClient(SchoolWebFragment fragment) {
    }
}
