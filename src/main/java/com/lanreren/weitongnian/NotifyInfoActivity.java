/*
 * Shows one notification passed in as the serializable "data" extra: its title, reformatted time,
 * HTML content, sender label and an optional image. onCreate must read that extra before initViews
 * and fillData, because both use notifyData. For type 1 notifications a read-count tip and a
 * "more" button appear. The button opens a popup with edit, which opens EditNotificationActivity
 * for a result, and delete, which queues a delete POST, sets result 1 and closes. The Volley queue
 * is created in onCreate and stopped in onDestroy.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.view.ImagePicker;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotifyInfoActivity extends AppBaseActivity implements
		View.OnClickListener {

	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	private TextView fromView;
	private ImageView iconView;

	private NotifyData notifyData;
	private PopupWindow popupWindow;
	private ImagePicker imagePreview;

	private com.android.volley.RequestQueue requestQueue;
	/**
	 * The server time is parsed as year-month-day hour:minute and shown again through outputFormat
	 * as month月day日 hour:minute, so the year is dropped.
	 */
	private SimpleDateFormat inputFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private SimpleDateFormat outputFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	private int noticeType;
	private String pageName = NotifyInfoActivity.class.getSimpleName();

	/**
	 * Needs notifyData to be set. The image area starts hidden, and fillData shows it only when an
	 * image URL exists.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.school_video_title);
		timeView = (TextView) findViewById(R.id.school_video_time);
		contentView = (TextView) findViewById(R.id.school_video_content);
		fromView = (TextView) findViewById(R.id.textView_from);
		iconView = (ImageView) findViewById(R.id.icon_imageView);

		iconView.setOnClickListener(this);

		findViewById(R.id.image_layout).setVisibility(View.GONE);
		// The read-count tip and the more menu are shown only for type 1 notifications.
		findViewById(R.id.unread_tip).setVisibility(
				notifyData.getType() == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.unread_tip).setOnClickListener(this);

		findViewById(R.id.notify_info_more).setVisibility(
				notifyData.getType() == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.notify_info_more).setOnClickListener(this);

		((TextView) findViewById(R.id.delivery_count)).setText(notifyData
				.getReadNum() + "人已读>");
	}

	/**
	 * If the time fails to parse, the stack trace is printed and the time view keeps whatever text
	 * the layout gave it.
	 */
	protected void fillData() {

		titleView.setText(notifyData.getTitle());
		try {
			timeView.setText(outputFormat.format(inputFormat.parse(notifyData
					.getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Html.fromHtml turns the content's markup into styled text rather than showing raw tags.
		contentView.setText((Html.fromHtml(notifyData.getContent())));

		// Type 1 shows the user's class name; the "" + concatenation gives "null" if the name is
		// null. Any type other than 1 or 2 leaves the sender view unchanged.
		switch (notifyData.getType()) {
		case 1:
			fromView.setText("" + MainActivity.currentUser.getClassName());
			break;
		case 2:// 校内通知
			fromView.setText("校园通知");
			break;
		}

		if (!StringUtils.isNullOrBlanK(notifyData.getImg())) {
			findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(notifyData.getImg(),
					iconView, createImageOptions());
			// The preview gets a one-item list, so the icon click opens it at index 0.
			// imagePreview is created only on this path.
			List<ImageData> images = new ArrayList<ImageData>();
			images.add(new ImageData(notifyData.getImg(), true));
			imagePreview = new ImagePicker(this, false, true, images);
		}
	}

	/**
	 * Sends uid, token and the notification id as mid in the URL, with a null body.
	 * JsonResponseHandler handles the response and ErrorListener handles failures.
	 */
	protected void deleteNotify(NotifyData notifyData) {
		String deleteNotifyUrl = ApiUrlBuilder.buildUrl(
				"/notification/delete",
				new String[] { "uid", "token", "mid" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						String.valueOf(notifyData.getId()) });

		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, deleteNotifyUrl,
				(String) null, new JsonResponseHandler(this),
				new ErrorListener(this));

		requestQueue.add(request);
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. Images are cached both in
	 * memory and on disk.
	 */
	public DisplayImageOptions createImageOptions() {
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. Any child screen that returns 1
		// makes this screen also return 1 and close.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unread_tip:
			Intent deliveryIntent = new Intent(this, NotifyDeliveryActivity.class);
			deliveryIntent.putExtra("data", notifyData);
			startActivity(deliveryIntent);
			break;
		case R.id.icon_imageView:
			imagePreview.showImage(0);
			break;
		case R.id.notify_info_more:

			View notifyInfoPop = View.inflate(this, R.layout.notify_info_pop,
					null);
			notifyInfoPop.findViewById(R.id.notify_info_edit)
					.setOnClickListener(this);
			notifyInfoPop.findViewById(R.id.notify_info_delete)
					.setOnClickListener(this);

			popupWindow = new PopupWindow(notifyInfoPop,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A background drawable together with focus lets the popup close on an outside touch
			// or the back key.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.upDialogstyle);

			// The Y offset is 55dp in pixels plus the status bar height. For example, density 2.0
			// and a 50px bar give 110 + 50 = 160px down from the top.
			popupWindow.showAtLocation(
					(View) findViewById(R.id.school_video_title_layout),
					Gravity.TOP,
					0,
					((int) (55 * MainActivity.screenDensity))
							+ MainActivity
									.getStatusBarHeight(NotifyInfoActivity.this));

			break;
		case R.id.notify_info_edit:
			Intent intent = new Intent(v.getContext(),
					EditNotificationActivity.class);
			intent.putExtra("data", notifyData);
			// Request code 4; the edit screen's result comes back through onActivityResult.
			startActivityForResult(intent, 4);
			popupWindow.dismiss();
			break;
		case R.id.notify_info_delete:
			// The request is only queued. The result is set and the screen finishes at once,
			// without waiting for the server's reply.
			deleteNotify(notifyData);
			setResult(1);
			popupWindow.dismiss();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifyinfo);

		requestQueue = Volley.newRequestQueue(this);

		noticeType = getIntent().getIntExtra("type", 1);
		setTextById(R.id.title, "通知公告");

		notifyData = (NotifyData) getIntent().getSerializableExtra("data");
		initViews();
		fillData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
