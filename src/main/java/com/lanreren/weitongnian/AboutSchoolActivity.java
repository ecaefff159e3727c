/*
 * Shows a school's profile: name, contact phone, address and round logo in a header, above a
 * swipeable three-tab area holding intro, web and photo fragments. onCreate sets up the views and
 * tabs, then loadSchoolInfo shows a progress dialog and queues a GET for /school/info with the
 * current user's uid, token and unitId, with AboutSchoolCallback and AboutSchoolErrorCallback
 * handling the reply. showSchoolInfo fills the header from the schoolData field, and getSchoolData
 * exposes that same field to other code.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.fragment.SchoolIntroFragment;
import com.lanreren.weitongnian.fragment.SchoolPhotosFragment;
import com.lanreren.weitongnian.fragment.SchoolWebFragment;
import com.lanreren.weitongnian.javabean.SchoolData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.MyFragmentLayout_line;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;

public class AboutSchoolActivity extends AppBaseActivity implements View.OnClickListener {
	public MyFragmentLayout_line fragmentLayout;
	
	LoadingDialog loadingDialog;

	private ImageView iconView;
	private View phoneLayout;

	/**
	 * showSchoolInfo reads this without a null check, so it must be assigned before that method
	 * runs.
	 */
	SchoolData schoolData;
	private TextView nameText, phoneText, addressText;// 名称/电话/地址

	private RequestQueue requestQueue;

	ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	int [][]tabIcons=new int[][]{{R.drawable.school_introduce_select,R.drawable.school_introduce_nomal},{R.drawable.school_lightspot_select,R.drawable.school_lightspot_nomal},
				{R.drawable.school_photoes_select,R.drawable.school_photoes_nomal}};
	
	private String pageName = AboutSchoolActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutschool);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "校园介绍");
		initViews();
		loadSchoolInfo();
	}
	
	private void initViews() {
		phoneLayout = findViewById(R.id.loyout_phone);
		iconView = (ImageView) findViewById(R.id.imageView_icon);
		nameText = (TextView) findViewById(R.id.textView_name);
		phoneText = (TextView) findViewById(R.id.textView_phone);
		addressText = (TextView) findViewById(R.id.textView_adress);
		// Insertion order sets tab order: intro first, web second, photos third.
		fragments.add(new SchoolIntroFragment(this));
		fragments.add(new SchoolWebFragment(this));
		fragments.add(new SchoolPhotosFragment(this));
		fragmentLayout = (MyFragmentLayout_line) findViewById(R.id.myFragmentLayout1);
		fragmentLayout.setScorllToNext(true);//可以滑动
		fragmentLayout.setScorll(true);//可以滚动
		fragmentLayout.setWhereTab(1);
		fragmentLayout.setTabHeight(6, -16078213);//标签指示条的高度和颜色
		fragmentLayout.setOnChangeFragmentListener(new TabChangeListener(AboutSchoolActivity.this));
		fragmentLayout.setAdapter(fragments,R.layout.tablayout2,4098);
	}

	private void loadSchoolInfo() {
		loadingDialog = DialogUtils.showProgressDialog(
				loadingDialog, this, "加载中...");

		// With a null body this constructor sends a GET; MainActivity.currentUser must be non-null
		// here, since its getters are called while building the URL.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				ApiUrlBuilder.buildUrl(
				"/school/info", new String[]{"uid", "token", "unitId"},
				new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId()}), null,
				new AboutSchoolCallback(this, this),
				new AboutSchoolErrorCallback(this, this));
		requestQueue.add(jsonObjectRequest);
	
		
	}

	protected void showSchoolInfo() {
		nameText.setText(schoolData.getName());
		// Null or blank contact and address both show the placeholder text instead of an empty
		// line.
		phoneText.setText(StringUtils.isNullOrBlanK(schoolData
				.getConnect()) ? "暂无信息" : schoolData.getConnect());
		addressText.setText(StringUtils.isNullOrBlanK(schoolData
				.getAddress()) ? "暂无信息" : schoolData.getAddress());
		// Both an empty icon URL and a failed load fall back to the default school logo drawable.
		ImageLoader.getInstance().displayImage(schoolData.getIcon(),
				iconView, buildImageOptions());
		// The phone listener is attached only once data is shown, so the number does nothing when
		// tapped before then.
		phoneText.setOnClickListener(new PhoneClickListener(AboutSchoolActivity.this));
	}

	public DisplayImageOptions buildImageOptions() {
		// Corner radius is 70 × screenDensity / 2 px, cast down to int: at density 2.0 that is 70
		// px, at 3.0 it is 105 px. RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha;
		// loaded images are cached in memory and on disk.
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.deflaut_schoollogo)
		.showImageOnFail(R.drawable.deflaut_schoollogo)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(
				new RoundedBitmapDisplayer((int) (70.0F * MainActivity.screenDensity / 2.0F)))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
	

	/**
	 * Returns null if called before schoolData has been assigned.
	 */
	public SchoolData getSchoolData() {
		return schoolData;
	}

	@Override
	public void onClick(View v) {
		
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
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
