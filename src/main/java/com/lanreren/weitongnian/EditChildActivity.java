/*
 * Edits the name, gender and birthday of the child passed in the intent extra "data". onCreate
 * binds the views and then fills them from that child. submit checks the name, shows a progress
 * dialog and posts every field, with the current user's ids, to /class/modify_child, handing the
 * reply to EditChildSaveCallback. finishOk returns result 1, while backClick and onBackPressed
 * return 0, so the caller can tell a save from a cancel.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ChildDetail;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 编辑学生(资料)
 *
 */
public class EditChildActivity extends AppBaseActivity implements View.OnClickListener {

	private EditText nameInput;
	private RadioGroup genderGroup;
	private RequestQueue volleyQueue;
	LoadingDialog loadingDialog;
	TextView birthText;
	ChildDetail child;
	/**
	 * Sent as it is by submit; nothing in this class writes it after the "0" default.
	 */
	String gender = "0";

	private String pageName = EditChildActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_modify_child);
		
		volleyQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "编辑学生");

		child = (ChildDetail) getIntent().getSerializableExtra("data");
		
		// bindViews must come first. fillForm writes into those views, and genderGroup.check fires
		// the change listener only if it is already attached, so the listener sees the child's
		// stored gender.
		bindViews();
		fillForm();
	}
	
	private void bindViews() {
		birthText = (TextView) findViewById(R.id.child_birth);
		birthText.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.add_child_name_input);
		genderGroup = (RadioGroup) findViewById(R.id.radio_gender_group);
		genderGroup.setOnCheckedChangeListener(new ChildGenderChangeListener(this)); 
	}
	
	private void showBirthPicker() {
		// The picker opens on today's date, not on the stored birthday.
		new ChildBirthdayPickerDialog(this, this, 
				new ChildBirthdayDateSetListener(this),
				Calendar.getInstance().get(Calendar.YEAR), 
				Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
	}

	public void fillForm() {
		nameInput.setText(child.getName());

		// 生日
		if (child.getBirth()!=null) {
			birthText.setText(child.getBirth());
		}
		
		// Only gender 1 maps to girl; 0 or any other value checks boy.
		if (child.getGender() == 1) {
			genderGroup.check(R.id.radio_gender_girl);
		} else {
			genderGroup.check(R.id.radio_gender_boy);
		}
	}
	
	public void finishOk() {
		setResult(1);
		finish();
	}
	
	/**
	 * 修改学生信息
	 */
	public void submit(View v) {
		String name = nameInput.getText().toString();
		if (StringUtils.isNullOrBlanK(name)) {
			Toast.makeText(this, R.string.warn_no_childName, Toast.LENGTH_LONG).show();
		} else {
			try {
				loadingDialog = DialogUtils.showProgressDialog(loadingDialog, EditChildActivity.this, "保存中...");
				
				// Only the name is URL-encoded. The birthday goes as birthText shows it, and
				// gender goes as the field holds it.
				JsonObjectRequest modifyRequest = new JsonObjectRequest(Request.Method.POST,
						ApiUrlBuilder.buildUrl("/class/modify_child", 
								new String[]{"uid", "token", "unitId", "classId", "termCode", "name", "gender", "birth", "childId"},
								new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), 
										MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
										MainActivity.currentUser.getTermCode(), 
										URLEncoder.encode(name,"utf-8"), 
										gender, birthText.getText().toString(), String.valueOf(child.getId())} ),
						(String) null,
						new EditChildSaveCallback(this, EditChildActivity.this),
						new ErrorListener(EditChildActivity.this));
				
				volleyQueue.add(modifyRequest);
			} catch (Exception e) {
				LogUtils.e("Add Child", e.getMessage());
			}
		}
	}

	@Override
	public void backClick(View v) {
		setResult(0);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(0);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.child_birth:
			showBirthPicker();
			break;

		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        //友盟统计
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

}
