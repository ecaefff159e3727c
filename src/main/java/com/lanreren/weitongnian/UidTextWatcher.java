/*
 * Reads the activity's clearUidButton field on each text change, so that button must be set before
 * the watcher is attached.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the login account's clear button while the account field holds text.
 */
class UidTextWatcher implements TextWatcher {

    private final LoginActivity activity;

    UidTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so deleting the last character hides the button at once; GONE also
        // gives up its layout space.
        activity.clearUidButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
