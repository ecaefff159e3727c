/*
 * Shows one child's entrance and exit times, one week per pager page, for the ContactData passed
 * in the "data" extra. initWeeks builds 30 week date lists, oldest first, so page 29 is the
 * current week and the pager opens there. Each page uses loadWeekData to request attendance from
 * the week's first to seventh date. bindWeekView fills a page from entranceLogs, keyed by week
 * index and then by date plus log type. The prev/next buttons step the pager within its page
 * range. onCreate must run initWeeks before initViewPager, because pages index into weeks.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.DateFormatter;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.TagViewPager;
import com.zhaojin.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EntranceListActivity extends AppBaseActivity implements
		View.OnClickListener {
	private RequestQueue requestQueue;

	private TagViewPager viewPager;

	/**
	 * Must equal the 30 iterations in initWeeks; initialPage 29 is the last page, the current
	 * week.
	 */
	private int pageCount = 30;// 共30周
	private int initialPage = pageCount - 1;

	private ContactData childData;// 从之前传过来的ContactData

	private Button prevWeekButton;
	private Button nextWeekButton;

	/**
	 * The same format builds the request dates and the log keys, so both must stay "yyyy-MM-dd".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private ArrayList<Date> dates = new ArrayList<Date>();

	// week index -> (date + log type "1" in / "2" out) -> log entry
	Map<Integer, Map<String, EntranceData>> entranceLogs = new HashMap<Integer, Map<String, EntranceData>>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.entrance_log_prev_week_btn:
			// Bounds checks keep the pager inside pages 0 to 29; at either end the button does
			// nothing.
			if (viewPager.getCurrentItem() > 0)
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.entrance_log_next_week_btn:
			if (viewPager.getCurrentItem() < (pageCount - 1))
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;

		default:
			break;
		}
	}

	private void initButtons() {
		prevWeekButton = (Button) findViewById(R.id.entrance_log_prev_week_btn);
		prevWeekButton.setOnClickListener(this);
		nextWeekButton = (Button) findViewById(R.id.entrance_log_next_week_btn);
		nextWeekButton.setOnClickListener(this);
	}

	/**
	 * setAdapter is called last, after the select listener and page factory are set, and opens on
	 * the current week.
	 */
	private void initViewPager() {
		viewPager = (TagViewPager) findViewById(R.id.entrance_log_viewpager);
		viewPager.setAutoNext(false, 0);
		viewPager.init(0, 0);

		viewPager.setOnSelectedListoner(new EntranceListTabListener(this));
		viewPager.setOnGetView(new EntranceLogPageFactory(this));
		viewPager.setAdapter(pageCount, initialPage);
	}

	private ArrayList<ArrayList<Date>> weeks = new ArrayList<ArrayList<Date>>();

	// builds the weeks from the current one backwards, oldest first
	private void initWeeks() {
		Date currentDate = new Date();
		// For i = 29 the current week is filled and put at index 0. The date then moves back
		// 604,800,000 ms, which is 7 days, and each older week is inserted in front. After 30
		// passes the current week sits at index 29 and the oldest at 0.
		for (int i = 29; i >= 0; i--) {
			ArrayList<Date> week = new ArrayList<Date>();
			// fillWeek must give at least seven dates, because loadWeekData reads index 6 and
			// bindWeekView reads indexes 0 to 6.
			DateFormatter.fillWeek(currentDate, week);
			currentDate = new Date(currentDate.getTime() - 7L
					* 24 * 3600 * 1000);
			weeks.add(0, week);
			LogUtils.e("asdfasdf", i+"***");
			for (int j = 0; j < week.size(); j++)
				LogUtils.e("asdfasdf", dateFormat.format(week.get(j)));
		}
	}

	/**
	 * Expects entranceLogs to already hold a map for weekIndex. Keys are the formatted date
	 * followed by "1" for the entry log or "2" for the exit log.
	 */
	protected void bindWeekView(View page, int weekIndex) {
		Map<String, EntranceData> logs = entranceLogs.get(weekIndex);

		for (int i = 0; i < logInTimeViews.length; i++) {
			EntranceData inLog=null, outLog=null;
			inLog=logs.get(dateFormat.format(weeks.get(weekIndex).get(i))+"1");
			outLog=logs.get(dateFormat.format(weeks.get(weekIndex).get(i))+"2");
			// A day with no log leaves its time view unchanged; only the date view is always set.
			if (inLog != null)
				((TextView) page.findViewById(logInTimeViews[i]))
						.setText(inLog.getSendTime());
			if (outLog != null)
				((TextView) page.findViewById(logOutTimeViews[i]))
						.setText(outLog.getSendTime());
			((TextView) page.findViewById(logDateViews[i]))
					.setText(dateFormat.format(weeks.get(weekIndex).get(i)));
		}
	}

	/**
	 * Seven view ids per array, one per day row; the loop in bindWeekView is bounded by this
	 * length.
	 */
	private int[] logInTimeViews = { R.id.page_entrance_log_in_time1,
			R.id.page_entrance_log_in_time2, R.id.page_entrance_log_in_time3,
			R.id.page_entrance_log_in_time4, R.id.page_entrance_log_in_time5,
			R.id.page_entrance_log_in_time6, R.id.page_entrance_log_in_time7 };
	private int[] logOutTimeViews = { R.id.page_entrance_log_out_time1,
			R.id.page_entrance_log_out_time2, R.id.page_entrance_log_out_time3,
			R.id.page_entrance_log_out_time4, R.id.page_entrance_log_out_time5,
			R.id.page_entrance_log_out_time6, R.id.page_entrance_log_out_time7 };
	private int[] logDateViews = { R.id.page_entrance_log_date1,
			R.id.page_entrance_log_date2, R.id.page_entrance_log_date3,
			R.id.page_entrance_log_date4, R.id.page_entrance_log_date5,
			R.id.page_entrance_log_date6, R.id.page_entrance_log_date7 };

	/**
	 * The query covers the week from its date at index 0 to its date at index 6. The response
	 * handler receives weekIndex and the page view.
	 */
	protected void loadWeekData(View page, int weekIndex) {

		String url = ApiUrlBuilder.buildUrl(
				"/attendance/child_dateWindow",
				new String[] { "uid", "token", "childId", "startDate",
						"endDate" }, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						childData.getChildId(),
						dateFormat.format(weeks.get(weekIndex).get(0)),
						dateFormat.format(weeks.get(weekIndex).get(6)), });
		// With no method given and a null body, Volley sends this request as a GET.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				url, null, new EntranceListResponseHandler(this, this,
						weekIndex, page),
				new ErrorListener(this));
		requestQueue.add(
				jsonRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_log);
		requestQueue = Volley.newRequestQueue(this);

		// childData must be set before the title is built and before any page loads data.
		childData = (ContactData) this.getIntent().getSerializableExtra("data");
		setTextById(R.id.title, childData.getChildName() + " 入园离园");

		initButtons();
		initWeeks();
		initViewPager();
	}

	private String pageName = EntranceListActivity.class.getSimpleName();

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
