/*
 * Hooked to the login password field; only onTextChanged does work, toggling LoginActivity's
 * clearPasswdButton, while beforeTextChanged and afterTextChanged stay empty.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the login password's clear button while the password field holds text.
 */
class PasswdTextWatcher implements TextWatcher {

    private final LoginActivity activity;

    PasswdTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the complete current text, so the button hides only when the field is emptied,
        // whatever the edit was.
        activity.clearPasswdButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
