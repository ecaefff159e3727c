/*
 * Shows a weekday timetable: five day buttons above a TagViewPager with one page per day.
 * initToday fills weekDates through DateFormatter.fillWeekdays and sets currentIndex to today's
 * position, initViews wires the buttons and the pager and selects that day's button, and
 * loadCourses fetches the class courses, which go to CoursesLoadCallback. Tapping a button moves
 * the pager, and page changes go to CoursesTabSelectedListener.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.CoursesData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DateFormatter;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.TagViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoursesActivity extends AppBaseActivity implements
		View.OnClickListener {

	TagViewPager viewPager;
	/**
	 * Indexes 0 to 4 are Monday to Friday; the same index picks the pager page.
	 */
	Button dayButtons[] = new Button[5];
	private RequestQueue requestQueue;

	CoursesData courses;

	/**
	 * Stays 0, selecting Monday, if no date in weekDates matches today.
	 */
	int currentIndex;
	private ArrayList<Date> weekDates = new ArrayList<Date>();
	/**
	 * Formats only month and day, so initToday's match ignores time and year; any hour of the same
	 * date matches.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	private String pageName = CoursesActivity.class.getSimpleName();

	private void initToday(){
		Date today = new Date();
		DateFormatter.fillWeekdays(today, weekDates);
		// The loop does not stop at a match, so a later matching date would win.
		for(int i=0;i<weekDates.size();i++)
		{
			if(dateFormat.format(today).equals(dateFormat.format(weekDates.get(i))))
			{
				currentIndex = i;
			}
		}
		setTextById(R.id.title, "课程表");
	}

	private void initViews() {

		dayButtons[0] = (Button) findViewById(R.id.courses_monday_btn);
		dayButtons[1] = (Button) findViewById(R.id.courses_tuesday_btn);
		dayButtons[2] = (Button) findViewById(R.id.courses_wednesday_btn);
		dayButtons[3] = (Button) findViewById(R.id.courses_thursday_btn);
		dayButtons[4] = (Button) findViewById(R.id.courses_friday_btn);
		for (int i = 0; i < dayButtons.length; i++) {
			dayButtons[i].setOnClickListener(this);
		}
		viewPager = (TagViewPager) findViewById(R.id.courses_viewpager);
		viewPager.init(0, 0);
		viewPager.setOnSelectedListoner(new CoursesTabSelectedListener(this));
		viewPager.setOnGetView(new CoursesPageFactory(this));
		// Requires currentIndex between 0 and 4, since it indexes dayButtons.
		dayButtons[currentIndex].setSelected(true);
	}

	protected void reset() {

	}

	protected void loadCourses(){
		String url = ApiUrlBuilder.buildUrl("/class/course",
				new String[] { "uid", "token", "classId" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), MainActivity.currentUser.getClassId() });
		// A null body makes this a GET; failures go to ErrorListener.
		JsonObjectRequest request = new JsonObjectRequest(url,
				null, new CoursesLoadCallback(this, this), new ErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < dayButtons.length; i++) {
			// Button i moves the pager to item i.
			if (view == dayButtons[i]) {
				viewPager.setCurrentItem(i);
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courses);
		requestQueue = Volley.newRequestQueue(this);

		setTextById(R.id.title, "课程表");
		initToday();
		initViews();
		loadCourses();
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
