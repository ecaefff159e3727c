package com.zhaojin.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: the base of
 * StartActivity, AgreeActivity and QrSelectActivity. It is an AppCompatActivity, as the app's
 * AppCompat theme needs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows text in the TextView with this id (the title bar's R.id.title in the callers).
     */
    public void setTitle(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
