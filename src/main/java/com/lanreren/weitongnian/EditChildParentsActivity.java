/*
 * Edits up to two parent contacts, each a role and a phone number, for the child passed in the
 * intent extra "data". The two rows are prefilled from the child's parent list by position. Roles
 * are picked from a popup list built from a fixed set of candidates. submit turns the rows into a
 * JSON array of change entries, URL-encodes it as the "parents" parameter and posts it to
 * /class/child_set_parents, handing the reply to EditChildParentsSaveCallback. finishOk returns
 * result 1, and back returns 0.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.CameraMenuAdapter;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑学生(家长)
 *
 */
public class EditChildParentsActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	TextView roleText1, roleText2;          // 角色候选
	private EditText phoneInput1, phoneInput2;  // 手机号码
	/**
	 * Taken from the child as it is. Entries 0 and 1 back the first and second rows, and in submit
	 * their ids mark those rows as existing parents.
	 */
	private List<ChildDetail.Parent> parents;
	/**
	 * The role view that the popup's choice goes into. It must refer to a view before a list item
	 * is tapped.
	 */
	TextView selectedRoleText;
	private RequestQueue volleyQueue;

	LoadingDialog loadingDialog;
	ChildDetail child;
	
	// 候选角色
	private final String[] roles = new String[]{
			"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "亲人"
	};
	
	private CameraMenuAdapter roleAdapter;
	PopupWindow rolePopup;
	
	private String pageName = EditChildParentsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_parents);
		
		volleyQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "家长信息");

		child = (ChildDetail) getIntent().getSerializableExtra("data");
		parents = child.getParents();
		
		initViews();
		fillParents();
	}
	
	private void initViews() {
		phoneInput1 = (EditText) findViewById(R.id.child_parent_input_text1);
		roleText1 = (TextView) findViewById(R.id.child_parent_role1);
		roleText1.setOnClickListener(new ParentRoleFirstClickListener(this));
		phoneInput2 = (EditText) findViewById(R.id.child_parent_input_text2);
		roleText2 = (TextView) findViewById(R.id.child_parent_role2);
		roleText2.setOnClickListener(new ParentRoleSecondClickListener(this));

		View view = View.inflate(EditChildParentsActivity.this, R.layout.panel_select_rol_msg,
				null);
		ListView roleMsgList = (ListView) view
				.findViewById(R.id.child_parent_role_list);
		roleMsgList.setOnItemClickListener(this);

		roleMsgList.setBackgroundResource(R.drawable.mark_unselected_bg);
		roleAdapter = new CameraMenuAdapter(this, roles);
		roleMsgList.setAdapter(roleAdapter);
		// Sized to its content. The empty ColorDrawable background together with
		// setFocusable(true) lets the PopupWindow close on a touch outside it or on the back key.
		rolePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rolePopup.setBackgroundDrawable(new ColorDrawable());
		rolePopup.setFocusable(true); 
	}

	public void fillParents() {
		// 家长
		if (parents.size() > 0) {
			roleText1.setText(parents.get(0).getRole());
			phoneInput1.setText(parents.get(0).getPhone());
		}
		if (parents.size() > 1) {
			roleText2.setText(parents.get(1).getRole());
			phoneInput2.setText(parents.get(1).getPhone());
		}
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token: getCurrentFocus is null while no view has focus (a role tapped
		// first).
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void backClick(View v) {
		setResult(0);
		finish();
	}
	
	public void finishOk() {
		setResult(1);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(0);
		finish();
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * 修改学生信息
	 */
	public void submit(View v) {
		String role1 = roleText1.getText().toString();
		String phone1 = phoneInput1.getText().toString();
		String role2 = roleText2.getText().toString();
		String phone2 = phoneInput2.getText().toString();
		try {
			JSONArray ptArray = new JSONArray();
			// For each row, a filled phone must pass isPhone, or the whole submit stops with a
			// toast. The id is the existing parent's id, or "0" for a new one, and a blank role
			// becomes 亲人.
			if (!StringUtils.isNullOrBlanK(phone1)) {
				if (StringUtils.isPhone(phone1)) {
					JSONObject obj = new JSONObject();
					obj.put("id", parents.size()>0?String.valueOf(parents.get(0).getId()):"0");
					obj.put("role", StringUtils.isNullOrBlanK(role1)?"亲人":role1);
					obj.put("phone", phone1);
					ptArray.put(obj);
				} else {
					Toast.makeText(this, R.string.error_phone, Toast.LENGTH_SHORT).show();;
					return;
				}
			} else {
				// A cleared phone on an existing parent sends that id with phone "0" and no role.
				// A cleared phone with no parent in that slot adds nothing.
				if (parents.size()>0) {
					JSONObject obj = new JSONObject();
					obj.put("id", String.valueOf(parents.get(0).getId()));
					obj.put("phone", "0");
					ptArray.put(obj);
				}
			}
			if (!StringUtils.isNullOrBlanK(phone2)) {
				if (StringUtils.isPhone(phone2)) {
					JSONObject obj = new JSONObject();
					obj.put("id",  parents.size()>1?String.valueOf(parents.get(1).getId()):"0");
					obj.put("role", StringUtils.isNullOrBlanK(role2)?"亲人":role2);
					obj.put("phone", phone2);
					ptArray.put(obj);
				} else {
					Toast.makeText(this, R.string.error_phone, Toast.LENGTH_SHORT).show();;
					return;
				}
			} else {
				if (parents.size()>1) {
					JSONObject obj = new JSONObject();
					obj.put("id", String.valueOf(parents.get(1).getId()));
					obj.put("phone", "0");
					ptArray.put(obj);
				}
			}
			
			// Empty only when both phones are blank and the child had no parents. Example: one
			// parent with id 12, row one cleared, row two given a valid number and no role, gives
			// [{"id":"12","phone":"0"},{"id":"0","role":"亲人","phone":...}].
			if (ptArray.length() < 1) {
				Toast.makeText(this, R.string.error_phone, Toast.LENGTH_SHORT).show();;
				return;
			} else {
				loadingDialog = DialogUtils.showProgressDialog(loadingDialog, EditChildParentsActivity.this, "保存中...");
				// Among the values, only the array string is URL-encoded. The error listener
				// receives the loading dialog shown just above.
				JsonObjectRequest modifyRequest = new JsonObjectRequest(Request.Method.POST,
						ApiUrlBuilder.buildUrl("/class/child_set_parents", 
								new String[]{"uid", "token", "unitId", "classId", "termCode", "parents", "childId"},
								new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), 
										MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
										MainActivity.currentUser.getTermCode(), 
										URLEncoder.encode(ptArray.toString(), "utf-8"),
										String.valueOf(child.getId())} ),
						(String) null,
						new EditChildParentsSaveCallback(this, EditChildParentsActivity.this),
						new ErrorListener(EditChildParentsActivity.this, loadingDialog));
				
				volleyQueue.add(modifyRequest);
			}
			
		} catch (Exception e) {
			// JSON and encoding failures are logged, and the user is told.
			LogUtils.e("Add Child", e.getMessage());
			DialogUtils.dismissProgressDialog(loadingDialog);
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue so queued requests are no longer handled once the screen is gone.
		volleyQueue.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is dismissed before the text is set. position indexes roles directly.
		rolePopup.dismiss();
		selectedRoleText.setText(roles[position]);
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
