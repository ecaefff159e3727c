/*
 * Hosts the teacher's attendance screen, which swaps two fragments in fragment_layout using a pair
 * of toggle buttons. It also shows a header with the class name, a head count and a date. Header
 * icons open a date picker, the QR and agree screens, or close the activity. showSummary updates
 * the count and date and hides the loading cover. A result with request code 12 and result code 1
 * reloads today's class attendance. The activity owns the Volley queue, shares it with
 * ContactListFragment and stops it in onDestroy.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.fragment.ContactListFragment;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.lanreren.weitongnian.util.DateFormatter;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EntranceTeacherActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Public and passed to ContactListFragment; it must exist before initFragments runs.
	 */
	public RequestQueue requestQueue;

	private FragmentManager fragmentManager;

	EntranceClassFragment classFragment;

	private ContactListFragment childFragment;

	private Button classButton;
	private Button childButton;

	private TextView classNameView;
	private TextView countView;

	private ImageView backView;
	private ImageView datePickView;

	/**
	 * Month and day followed by the full weekday name in the default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  EEEE");

	private TextView dateView;
	
	private View loadingCover;

	/**
	 * Both fragments are built once and reused on every switch; the class fragment is shown first,
	 * matching classButton being selected in initViews.
	 */
	private void initFragments() {
		classFragment = new EntranceClassFragment(this);
		childFragment = new ContactListFragment(this, requestQueue);
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_layout, classFragment).commit();
	}
	
	private void initViews(){
		loadingCover=findViewById(R.id.list_loading_cover);
		datePickView = (ImageView) findViewById(R.id.imageView_datePic);
		datePickView.setOnClickListener(this);
		findViewById(R.id.textView_qr).setOnClickListener(this);
		findViewById(R.id.textView_agree).setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.imageView_back);
		backView.setOnClickListener(this);
		classNameView = (TextView) findViewById(R.id.textView_className);
		classNameView.setText(MainActivity.currentUser.getClassName());
		countView = (TextView) findViewById(R.id.textView_count);
		dateView = (TextView) findViewById(R.id.textView_date);
		dateView.setText(dateFormat.format(new Date()));
		
		classButton = (Button) findViewById(R.id.button_class);
		childButton = (Button) findViewById(R.id.button_child);
		classButton.setSelected(true);
		classButton.setOnClickListener(this);
		childButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_class:
			// Each switch flips both buttons, so exactly one stays selected. For example, with
			// class selected, tapping child sets class false and child true, then swaps in
			// childFragment. Tapping the button that is already selected does nothing.
			if (!classButton.isSelected()) {
				classButton.setSelected(!classButton.isSelected());
				childButton.setSelected(childButton.isSelected() ? false : true);
				fragmentManager.beginTransaction()
						.replace(R.id.fragment_layout, classFragment).commit();
			}
			break;
		case R.id.button_child:
			if (!childButton.isSelected()) {
				classButton.setSelected(!classButton.isSelected());
				childButton.setSelected(childButton.isSelected() ? false : true);
				fragmentManager.beginTransaction()
						.replace(R.id.fragment_layout, childFragment).commit();
			}
			break;
		case R.id.imageView_back:
			finish();
			break;
		case R.id.imageView_datePic:
			showDatePicker();
			break;
		case R.id.textView_qr:
			startActivity(new Intent(this, QrSelectActivity.class));
			break;
		case R.id.textView_agree:
			startActivity(new Intent(this, AgreeActivity.class));
			break;
		default:
			break;
		}
	}

	private void showDatePicker() {
		// The picker opens on today's date; Calendar.MONTH is zero-based, which matches what
		// DatePickerDialog expects.
		new EntranceDatePickerDialog(EntranceTeacherActivity.this,
				EntranceTeacherActivity.this,
				new EntranceDateSetListener(this),
				Calendar.getInstance().get(Calendar.YEAR), Calendar
						.getInstance().get(Calendar.MONTH), Calendar
						.getInstance().get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Shows n in the count label and the given date, then hides the cover shown while loading.
	 */
	public void showSummary(int n, Date date){
		countView.setText("(共"+n+"人");
		dateView.setText(dateFormat.format(date));
		loadingCover.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==12&&resultCode==1){
			// Always reloads for today's date, formatted with DateFormatter's shared format rather
			// than this class's display format.
			classFragment.loadAttendance(DateFormatter.dateFormat.format(new Date()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initFragments builds the fragments anew each time, so the saved ones are not re-created.
		super.onCreate(null);
		setContentView(R.layout.activity_entrance_teacher);
		// The queue is created before initFragments because ContactListFragment takes it in its
		// constructor.
		requestQueue = Volley.newRequestQueue(this);
		fragmentManager = this.getSupportFragmentManager();
		initFragments();
		initViews();
	}

	private String pageName = EntranceTeacherActivity.class.getSimpleName();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads when the screen is destroyed.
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
