/*
 * Updates the phone registration buttons as the number is typed. The clear button shows for any
 * text that is not blank. The next button takes the place of the no button only when the text is
 * exactly 11 characters.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zhaojin.utils.StringUtils;

class PhoneTextWatcher implements TextWatcher {

    private final RegisterPhoneActivity activity;

    PhoneTextWatcher(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isNullOrBlanK(s.toString())) {
            activity.clearButton.setVisibility(View.VISIBLE);
            // Length counts every character, spaces included, so "138 0000 00" is 11 characters
            // and shows next.
            if (s.toString().length() == 11) {
                activity.noButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.VISIBLE);
            } else {
                activity.noButton.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.GONE);
            }
        } else {
            activity.clearButton.setVisibility(View.GONE);
            activity.noButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
