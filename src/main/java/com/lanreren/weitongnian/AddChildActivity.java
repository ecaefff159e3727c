/*
 * Lets a teacher add a student to the current class by name and gender. The name field has a clear
 * button and a NameTextWatcher, and the gender radio group has a GenderCheckListener attached;
 * submit validates the name and POSTs it with the current user's uid, token, unit, class and term
 * to /class/add_child, with AddChildCallback handling the reply. returnResult hands the entered
 * name back to the caller with result code 1 and closes the screen.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.net.URLEncoder;

public class AddChildActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText nameInput;
    private RadioGroup genderGroup;
    ImageView clearButton;
    /**
     * Sent as is in the request; "0" is the value used when nothing else has been assigned.
     */
    String gender = "0";

    private RequestQueue requestQueue;

    LoadingDialog loadingDialog;
    private String pageName = AddChildActivity.class.getSimpleName();

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.add_child_name_input);
        clearButton = (ImageView) findViewById(R.id.add_child_name_clear);
        clearButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new NameTextWatcher(this));

        genderGroup = (RadioGroup) findViewById(R.id.radio_gender_group);
        genderGroup
                .setOnCheckedChangeListener(new GenderCheckListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchild);
        requestQueue = Volley.newRequestQueue(this);
        setTextById(R.id.title, "添加学生");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("name", nameInput.getText().toString());
        // Result code 1 differs from RESULT_CANCELED (0), which both back paths use, so the caller
        // can tell a saved child from an abandoned screen.
        setResult(1, intent);
        finish();
    }

    public void submit(View view) {
        String name = nameInput.getText().toString();
        // Null, empty or whitespace-only names stop here with a warning, and no request is sent.
        if (StringUtils.isNullOrBlanK(name)) {
            Toast.makeText(this, R.string.warn_no_childName, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            loadingDialog = DialogUtils.showProgressDialog(
                    loadingDialog, this, "保存中...");
            // Only the name is URL-encoded as UTF-8 (a space becomes +, non-ASCII characters
            // become %XX bytes); the other values go in unencoded. The error listener is given the
            // dialog just shown.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, ApiUrlBuilder.buildUrl(
                    "/class/add_child", new String[]{"uid", "token", "unitId",
                    "classId", "termCode", "name", "gender"},
                    new String[]{MainActivity.currentUser.getUid(),
                            MainActivity.currentUser.getToken(),
                            MainActivity.currentUser.getUnitId(),
                            MainActivity.currentUser.getClassId(),
                            MainActivity.currentUser.getTermCode(),
                            URLEncoder.encode(name, "utf-8"), gender}), (String) null,
                    new AddChildCallback(this, this),
                    new ErrorListener(this, loadingDialog));
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            // Any exception while building the request, including a failed encoding, closes the
            // dialog and shows a failure toast; nothing is queued.
            LogUtils.e("Add Child", e.getMessage());
            DialogUtils.dismissProgressDialog(loadingDialog);
            Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void backClick(View v) {
        // Both the title-bar back and the system back report RESULT_CANCELED, so no name is
        // returned on either path.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        switch (id) {
            // Only the clear button is handled; it empties the name field.
            case R.id.add_child_name_clear:
                nameInput.setText("");
                break;
        }

    }

}
