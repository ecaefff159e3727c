/*
 * Used for the add-child name field; only onTextChanged does work, on AddChildActivity's
 * clearButton, and the other two callbacks do nothing.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the child name's clear button while the name field holds text.
 */
class NameTextWatcher implements TextWatcher {

    private final AddChildActivity activity;

    NameTextWatcher(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // GONE once the field is empty, for example after backspacing the last letter; any
        // nonempty text, even spaces, shows the button.
        activity.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
