/*
 * Shows one contact received as the serializable extra "data": avatar, nickname, role, class and
 * phone. onCreate reads the contact, wraps its head URL in a one-item list for ImagePicker, then
 * initViews finds views and sets listeners before bindData fills them; bindData needs the views
 * initViews found. What is shown depends on comparing MainActivity.currentUser's type with the
 * contact's type.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.view.ImagePicker;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoActivity extends AppBaseActivity {

	private View phoneLayout;
	private ImageView iconView;
	private TextView nameView, roleView, classView;
	private Button joinButton;
	private TextView phoneView;
	/**
	 * Built over images, which holds just the contact's head URL.
	 */
	ImagePicker imageViewer;
	private List<ImageData> images = new ArrayList<ImageData>();
	ContactData contact;
	private String pageName = ContactInfoActivity.class.getSimpleName();

	private void initViews() {
		phoneView = (TextView) findViewById(R.id.textView1);
		phoneView.setText(contact.getPhone());
		phoneLayout = findViewById(R.id.layout_phone);
		phoneLayout.setOnClickListener(new PhoneClickListener(this));

		iconView = (ImageView) findViewById(R.id.contact_detail_icon);
		iconView.setOnClickListener(new ContactInfoClickListener(this));
		nameView = (TextView) findViewById(R.id.contact_detail_name);
		roleView = (TextView) findViewById(R.id.contact_detail_role);
		classView = (TextView) findViewById(R.id.contact_detail_class);
		joinButton = (Button) findViewById(R.id.contact_detail_join_dialog_btn);
		joinButton.setOnClickListener(new OpenBookInfoListener(this));
	}

	private void bindData() {
		// Equal types hide the join button, e.g. a teacher viewing another teacher.
		if (MainActivity.currentUser.getType() == contact.getType()) {
			joinButton.setVisibility(View.GONE);
		}
		// The options show the placeholder for an empty URI or a failed load.
		ImageLoader.getInstance().displayImage(contact.getHeadUrl(), iconView, buildDisplayOptions());
		nameView.setText(contact.getNickname());
		// The class shown is the current user's, not read from the contact.
		classView.setText(MainActivity.currentUser.getClassName());
		// Types 1, 2 and 3 map to a role label; any other value leaves the role text as the layout
		// set it.
		switch (contact.getType()) {
		case 3:
			roleView.setText("孩子");
			break;
		case 2:
			roleView.setText("教师");
			break;
		case 1:
			roleView.setText("家长");
			break;
		}
	}

	public DisplayImageOptions buildDisplayOptions() {
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_pictrue_gr)
		.showImageOnFail(R.drawable.img_pictrue_gr)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		setTextById(R.id.title, "详细资料");
		// The extra must be present; onCreate reads it with no null check.
		contact = (ContactData) getIntent().getSerializableExtra("data");
		images.add(new ImageData(contact.getHeadUrl(), true));

		imageViewer = new ImagePicker(this, false, true, images);

		initViews();

		bindData();
		// 家长只能看到教师的电话
		if (MainActivity.currentUser.getType() == 1 && contact.getType() != 2) {
			// INVISIBLE rather than GONE, so the row keeps its space in the layout.
			phoneLayout.setVisibility(View.INVISIBLE);
		}

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();	//统计时长
		MobclickAgent.onPageEnd( pageName );
		MobclickAgent.onPause(this); //统计时长
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();	//统计时长
		MobclickAgent.onPageStart( pageName);
		MobclickAgent.onResume(this); //统计时长
	}
}
