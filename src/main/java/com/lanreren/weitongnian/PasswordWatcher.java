/*
 * Bound to the register-code screen's new-password field; of the three TextWatcher callbacks only
 * onTextChanged acts, on RegisterCodeActivity's clearPasswordIcon.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the new password's clear icon while the password field holds text.
 */
class PasswordWatcher implements TextWatcher {

    private final RegisterCodeActivity activity;

    PasswordWatcher(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Judged on the full text after the edit, so the icon disappears as soon as the last
        // character is removed.
        activity.clearPasswordIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
