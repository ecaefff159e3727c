/*
 * Shows one child's details. The ContactData passed as the "data" extra fills the name and a
 * gender-based photo straight away; then loadChildInfo requests the full record from
 * /class/child_info, and ChildInfoCallback handles the reply while bindChildInfo renders
 * childDetail into the views. Edit, parents and card taps pass childDetail to another screen under
 * request code 16, and a result code of 1 reloads. The pull scroll view reports back through
 * PageActionListener, and onViewsRestored also reloads.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ChildDetail;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.PageActionListener;
import com.lanreren.weitongnian.view.PxScrollView;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.sitech.oncon.barcode.core.CaptureCardActivity;
import com.umeng.analytics.MobclickAgent;

public class ChildInfoActivity extends AppBaseActivity implements
		View.OnClickListener, PageActionListener {

	/**
	 * Stays null until the server detail arrives; onClick ignores every tap while it is null, so
	 * no editor opens without data.
	 */
	ChildDetail childDetail;
	private ContactData contactData;
	private TextView nameText;
	private TextView birthText;
	private TextView genderText;
	private TextView cardQrText;
	private TextView cardStateText;
	private TextView parentText1;
	private TextView parentText2;
	private TextView noParentText;
	private PxScrollView scrollView;
	private View headerView;
	private View contentView;
	private View parentActionView;
	private View cardQrView;
	private ImageView editButton;
	ImageView loadingView;
	private ImageView photoView;
	private RequestQueue requestQueue;
	private String pageName = ChildInfoActivity.class.getSimpleName();
	private void initViews() {
		nameText = (TextView) findViewById(R.id.child_item_name);
		birthText = (TextView) findViewById(R.id.child_item_birth);
		genderText = (TextView) findViewById(R.id.child_item_gender);
		// Shown from the passed contact before the server reply so the header isn't blank while
		// loading.
		nameText.setText(contactData.getChildName());
		cardQrText = (TextView) findViewById(R.id.card_qr_text);
		cardQrView = findViewById(R.id.card_qr_action);
		cardQrView.setOnClickListener(this);
		cardStateText = (TextView) findViewById(R.id.card_state_info);
		editButton = (ImageView) findViewById(R.id.child_edit_btn);
		editButton.setOnClickListener(this);
		loadingView = (ImageView) findViewById(R.id.prg_loading);
		photoView = (ImageView) findViewById(R.id.child_item_img);
		parentActionView = findViewById(R.id.child_item_parent_action);
		parentActionView.setOnClickListener(this);
		parentText1 = (TextView) findViewById(R.id.child_parent_text1);
		parentText2 = (TextView) findViewById(R.id.child_parent_text2);
		noParentText = (TextView) findViewById(R.id.child_item_noparent);

		// Here gender is a string and only "1" picks the girl image; null or anything else shows
		// the boy image.
		if ("1".equals(contactData.getGender())) {
			photoView.setImageResource(R.drawable.child_item_girl);
		} else {
			photoView.setImageResource(R.drawable.child_item_boy);
		}
		headerView = findViewById(R.id.header);
		contentView = findViewById(R.id.content);
		scrollView = (PxScrollView) findViewById(R.id.scrollview);
		// Hands the header and content views to the scroll view and registers this activity as its
		// listener, which is how onViewsRestored gets called.
		scrollView.setPullViews(headerView, contentView);
		scrollView.setEffectListener(this);
	}

	/**
	 * Shows the spinner, then builds a GET URL from the current user's uid, token and term code
	 * plus this child's id, with no request body. On a Volley error only the spinner is hidden;
	 * success handling belongs to ChildInfoCallback.
	 */
	public void loadChildInfo() {
		loadingView.setVisibility(View.VISIBLE);
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder
				.buildUrl("/class/child_info", new String[] {
						"uid", "token", "termCode", "childId"}, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getTermCode(),
						String.valueOf(contactData.getChildId())})
				, null, new ChildInfoCallback(this,this), new ErrorListener(this) {
					@Override
					public void onVolleyError(VolleyError error) {
						loadingView.setVisibility(View.GONE);
					}
				});
		requestQueue.add(request);
	}

	/**
	 * Gender here is an int: 0 is boy, any other value girl. A null or empty birth shows "0岁". A
	 * card number below 1 shows the no-card and add-card labels; otherwise the number is shown,
	 * e.g. 1024 gives "卡号：1024". At most the first two parents are shown as "role: phone".
	 */
	public void bindChildInfo() {
		nameText.setText(childDetail.getName());
		if (childDetail.getGender() == 0) {
			genderText.setText(R.string.boy);
			photoView.setImageResource(R.drawable.child_item_boy);
		} else {
			genderText.setText(R.string.girl);
			photoView.setImageResource(R.drawable.child_item_girl);
		}
		if (childDetail.getBirth() != null && !"".equals(childDetail.getBirth())) {
			birthText.setText(childDetail.getBirth());
		} else {
			birthText.setText("0岁");
		}
		if (childDetail.getCardNum() < 1) {
			cardStateText.setText(R.string.no_card);
			cardQrText.setText(R.string.add_card);
		} else {
			cardStateText.setText("卡号："
					+ String.valueOf(childDetail.getCardNum()));
			cardQrText.setText(R.string.modify_card);
		}
		if (childDetail.getParents() != null
				&& childDetail.getParents().size() >= 1) {
			noParentText.setVisibility(View.GONE);
			parentText1.setText(childDetail.getParents().get(0).getRole()
					+ ": " + childDetail.getParents().get(0).getPhone());
			// With exactly one parent the second line is cleared so text from an earlier load
			// doesn't linger.
			if (childDetail.getParents().size() > 1) {
				parentText2.setText(childDetail.getParents().get(1).getRole()
						+ ": " + childDetail.getParents().get(1).getPhone());
			} else {
				parentText2.setText("");
			}
		} else {
			// A null or empty parent list shows the no-parent hint and clears both lines.
			noParentText.setVisibility(View.VISIBLE);
			parentText1.setText("");
			parentText2.setText("");
		}
	}

	@Override
	public void backClick(View v) {
		finish();
	}

	@Override
	public void onViewsRestored() {
		loadChildInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 更改信息
		if (resultCode == 1) {
			loadChildInfo();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (childDetail == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.child_edit_btn:
			intent.setClass(this, EditChildActivity.class);
			intent.putExtra("data", childDetail);
			startActivityForResult(intent, 16);
			break;
		case R.id.child_item_parent_action:
			intent.setClass(this, EditChildParentsActivity.class);
			intent.putExtra("data", childDetail);
			startActivityForResult(intent, 16);
			break;
		case R.id.card_qr_action:
			intent.setClass(this, CaptureCardActivity.class);
			intent.putExtra("data", childDetail);
			startActivityForResult(intent, 16);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_detail);
		requestQueue= Volley.newRequestQueue(this);
		// The extra must be a ContactData, because initViews reads its name and gender right away.
		contactData = (ContactData) getIntent().getSerializableExtra("data");
		initViews();
		loadChildInfo();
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts contactData into the saved state under the key "child".
		outState.putSerializable("child", contactData);
		super.onSaveInstanceState(outState);
	}
}
