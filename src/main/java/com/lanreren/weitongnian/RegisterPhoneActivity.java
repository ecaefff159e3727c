/*
 * Collects a phone number for registration and asks the server to send an SMS code to it. A tap on
 * the next button validates the number, shows a progress dialog and queues a Volley request, with
 * this activity passed to both the response and the error callback. gotoRegisterCode then opens
 * the code screen with the number. The clear icon empties the field, and a PhoneTextWatcher
 * follows edits to the input.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

public class RegisterPhoneActivity extends AppBaseActivity implements
        View.OnClickListener {

    private EditText phoneInput;
    private com.android.volley.RequestQueue requestQueue;

    ImageView clearButton;
    Button nextButton, noButton;
    LoadingDialog loadingDialog;

    private float scaledDensity;

    private String logTag = RegisterPhoneActivity.class.getSimpleName();

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.register_phone_input);
        clearButton = (ImageView) findViewById(R.id.register_phone_clear);
        clearButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.register_next);
        noButton = (Button) findViewById(R.id.register_next_no);
        nextButton.setOnClickListener(this);
        // The clear icon starts hidden only when the field begins empty; later visibility is left
        // to the watcher added below.
        if (phoneInput.getText().toString().length() == 0) {
            clearButton.setVisibility(View.GONE);
        }
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

    private void requestSmsCode() {
        String phone = phoneInput.getText().toString();
        // Invalid input stops here with a long toast, so no dialog is shown and no request is
        // sent.
        if (!StringUtils.isPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
        } else {
            // The dialog returned by DialogUtils is stored back into the same field that was
            // passed in, so repeated taps go through one loadingDialog reference.
            loadingDialog=DialogUtils.showProgressDialog(loadingDialog, this, "提交中...");
            // A null request body makes Volley's JsonObjectRequest use GET; the number travels
            // only as the phone query parameter built by ApiUrlBuilder for
            // /user/get_register_smscode.
            com.android.volley.toolbox.JsonObjectRequest registerRequest = new com.android.volley.toolbox.JsonObjectRequest(
                    ApiUrlBuilder.buildUrl("/user/get_register_smscode",
                            new String[]{"phone"}, new String[]{phone}),
                    null, new RegisterPhoneCallback(this, this),
                    new RegisterPhoneErrorCallback(this, this));
            requestQueue.add(registerRequest);
        }
    }

    public void gotoRegisterCode() {
        Intent intent = new Intent(this, RegisterCodeActivity.class);
        intent.putExtra("phone", phoneInput.getText().toString());
        startActivity(intent);
        // Finishing takes this screen off the back stack, so back from the code screen does not
        // return to number entry.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.register_next:
                requestSmsCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_phone);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        scaledDensity = displayMetrics.scaledDensity;
        // Created once per activity; every SMS-code request from requestSmsCode is added to this
        // queue.
        requestQueue = com.android.volley.toolbox.Volley
                .newRequestQueue(this);

        setTextById(R.id.title, "填写手机号码");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking uses the simple class name as its tag, pairing this onPageEnd with the
        // onPageStart in onResume.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

}
