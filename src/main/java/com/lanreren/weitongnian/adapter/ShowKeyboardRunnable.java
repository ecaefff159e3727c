/*
 * Makes the comment input focusable in touch mode, gives it focus and asks the input method
 * manager to show the soft keyboard for it.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final ClassGroupAdapter adapter;
    final EditText input;
    ShowKeyboardRunnable(ClassGroupAdapter adapter, EditText input) {
        this.adapter=adapter;
        this.input=input;
    }

    @Override
    public void run() {
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager manager = (InputMethodManager)input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, because the keyboard is shown for the focused view.
        manager.showSoftInput(input, 0);
    }
}
