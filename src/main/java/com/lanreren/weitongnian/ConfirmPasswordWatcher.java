/*
 * Bound to the register-code screen's confirm field and paired with the new-password watcher;
 * onTextChanged alone does work, on RegisterCodeActivity's clearConfirmIcon.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the confirmation's clear icon while the confirm field holds text.
 */
class ConfirmPasswordWatcher implements TextWatcher {

    private final RegisterCodeActivity activity;

    ConfirmPasswordWatcher(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the whole new text rather than the edit's count, so replacing text with other
        // text keeps the icon shown.
        activity.clearConfirmIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
