package com.sitech.oncon.barcode.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the camera QR scanner of the com.sitech.oncon barcode library, which no registry
 * serves (and which needs a camera): it shows the extras it was started with (QrSelectActivity
 * sends "type", 1 check-in or 2 check-out) and finishes, scanning nothing, when tapped.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append(" (no camera)\n");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(" = ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
