/*
 * Shows a school menu for the five weekdays of a week, one pager page per day, with five meal rows
 * on each page. onCreate builds the image options and a Volley queue, binds the weekday and
 * week-shift buttons, finds today's position in the current week and opens the pager on that page.
 * loadDiet requests one day's menu and passes the page view on to DietDetailCallback, and fillDiet
 * writes meal icons, pictures and names into that page. The dates list and currentDayIndex are
 * shared by the buttons, the title, the pager and the requests.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.DiertData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DateFormatter;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.TagViewPager;
import com.zhaojin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 菜谱首页
 *
 */
public class DietActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * Filled by DateFormatter.fillWeekdays. Entries 0 to 4 are read for the title and line up
	 * with the five weekday buttons and the five pager pages.
	 */
	private ArrayList<Date> dates = new ArrayList<Date>();       // 当前周的一周日期
	private TagViewPager viewPager;
	private DisplayImageOptions imageOptions;
	private RequestQueue volleyQueue;
	private Button prevWeekBtn, nextWeekBtn;
	/**
	 * Index 0 to 4 follows diet_monday_btn to diet_friday_btn, the same order as dates and the
	 * pager pages, so one index selects a button, a day and a page.
	 */
	Button[] weekdayBtns = new Button[5];
	/**
	 * Shared position in dates, weekdayBtns and the pager; shiftWeek reads it as its base day
	 * before onClick resets it to 0.
	 */
	private int currentDayIndex;
	/**
	 * Gives calendar-day strings, used both as the request's startDate and endDate and in
	 * initToday to compare days while ignoring the time of day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat titleFormat = new SimpleDateFormat("MM月dd日");
	private String pageName = DietActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_list);
		imageOptions = buildImageOptions();
		volleyQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title,  "今日食谱");
		// Order matters: initToday marks one of the buttons bound here, and initPager opens on the
		// index initToday finds.
		bindViews();
		initToday();
		initPager();
	}

	private void shiftWeek(int dir) {
		// 0: 向前
		Date date = new Date(dates.get(currentDayIndex).getTime() + (dir == 0 ? -604800000 : 604800000));
		// Cleared first, so fillWeekdays gets the same empty list that initToday gives it on the
		// first run.
		dates.clear();
		DateFormatter.fillWeekdays(date, dates);
		
		// Sets the pager up again with five pages; unlike initPager, no start page is passed.
		viewPager.setAdapter(5);

		setTextById(R.id.title,  "食谱("+ 
				titleFormat.format(dates.get(0)) + "~" + titleFormat.format(dates.get(4))+")");
	}
	

	private void bindViews() {
		prevWeekBtn = (Button) findViewById(R.id.diet_prev_week_btn);
		prevWeekBtn.setOnClickListener(this);
		nextWeekBtn = (Button) findViewById(R.id.diet_next_week_btn);
		nextWeekBtn.setOnClickListener(this);
		weekdayBtns[0] = (Button) findViewById(R.id.diet_monday_btn);
		weekdayBtns[1] = (Button) findViewById(R.id.diet_tuesday_btn);
		weekdayBtns[2] = (Button) findViewById(R.id.diet_wednesday_btn);
		weekdayBtns[3] = (Button) findViewById(R.id.diet_thursday_btn);
		weekdayBtns[4] = (Button) findViewById(R.id.diet_friday_btn);
		for (int i=0; i<weekdayBtns.length; ++i) {
			weekdayBtns[i].setOnClickListener(this);
		}
	}

	private void initToday() {
		Date today = new Date();
		DateFormatter.fillWeekdays(today, dates);
		// Every entry is checked. With no match, currentDayIndex keeps its earlier value (0 on the
		// first run), and that button and page are used.
		for (int i=0; i<dates.size(); i++) {
			if (dateFormat.format(today).equals(dateFormat.format(dates.get(i)))) {
				currentDayIndex = i;
			}
		}
		
		weekdayBtns[currentDayIndex].setSelected(true);
		setTextById(R.id.title,  "菜谱("+ titleFormat.format(dates.get(0)) + "~" + titleFormat.format(dates.get(4))+")");
	}

	private void initPager() {
		viewPager = (TagViewPager) findViewById(R.id.diet_viewpager);
		viewPager.setAutoNext(false, 0);
		viewPager.init(0,0);
		viewPager.setOnSelectedListoner(new DietTabSelectedListener(this));
		viewPager.setOnGetView(new DietPageFactory(this));
		viewPager.setAdapter(5, currentDayIndex);
	}

	/**
	 * RGB_565 stores two bytes per pixel and no alpha, and EXACTLY scales each image to its target
	 * view. Results are cached in memory and on disk, so showing a page again avoids another
	 * download.
	 */
	public DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
	}
	
	/**
	 * 从网络拉取菜谱
	 */
	protected void loadDiet(View page, int index) {
		// startDate and endDate are both the date at index, so each request covers only the day of
		// that page. With a null body, this Volley constructor sends a GET, and every value goes
		// into the URL through ApiUrlBuilder.
		JsonObjectRequest request = new JsonObjectRequest(
			ApiUrlBuilder.buildUrl("/school/food", 
				new String[]{"uid", "token", "unitId", "classId", "startDate", "endDate"},
				new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), 
						MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
						dateFormat.format(dates.get(index)), dateFormat.format(dates.get(index))} ),
			null,
			new DietDetailCallback(this, this, page), new ErrorListener(this));
		
		volleyQueue.add(request);
	}
	
	/**  
	 * 填充菜谱
	 * */
	protected void fillDiet(View page, DiertData diet) {
		// A null page skips everything. Each row first gets its default meal drawable, so a meal
		// with no picture URL still shows an icon.
		if (page != null) {
			// 早餐
			((ImageView)page.findViewById(R.id.diet_morning).findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_breakfast);
			// 上午
			((ImageView)page.findViewById(R.id.diet_midmorning).findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_mid_morning);
			// 中午
			((ImageView)page.findViewById(R.id.diet_noon).findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_noon);
			// 下午
			((ImageView)page.findViewById(R.id.diet_afternoon).findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_afternoon);
			// 晚餐
			((ImageView)page.findViewById(R.id.diet_evening).findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_evening);
			
			// 图片
			try {
				// A null meal object throws here. The catch then sets every row's text to 暂无数据,
				// and the displayImage calls after the one that failed are skipped. The name step
				// after this block overwrites those texts and checks each meal for null, so the
				// placeholder stays only on rows with no meal or a blank name.
				if (!StringUtils.isNullOrBlanK(diet.getBreakfast().getPic_url())) {
					ImageLoader.getInstance().displayImage(diet.getBreakfast().getPic_url(), 
							(ImageView)page.findViewById(R.id.diet_morning).findViewById(R.id.item_diet_icon), imageOptions);
				}
				if (!StringUtils.isNullOrBlanK(diet.getMidmorning().getPic_url())) {
					ImageLoader.getInstance().displayImage(diet.getMidmorning().getPic_url(), 
							(ImageView)page.findViewById(R.id.diet_midmorning).findViewById(R.id.item_diet_icon), imageOptions);
				}
				if (!StringUtils.isNullOrBlanK(diet.getLunch().getPic_url())) {
					ImageLoader.getInstance().displayImage(diet.getLunch().getPic_url(), 
							(ImageView)page.findViewById(R.id.diet_noon).findViewById(R.id.item_diet_icon), imageOptions);
				}
				if (!StringUtils.isNullOrBlanK(diet.getMidafternoon().getPic_url())) {
					ImageLoader.getInstance().displayImage(diet.getMidafternoon().getPic_url(), 
							(ImageView)page.findViewById(R.id.diet_afternoon).findViewById(R.id.item_diet_icon), imageOptions);
				}
				if (!StringUtils.isNullOrBlanK(diet.getSupper().getPic_url())) {
					ImageLoader.getInstance().displayImage(diet.getSupper().getPic_url(), 
							(ImageView)page.findViewById(R.id.diet_evening).findViewById(R.id.item_diet_icon), imageOptions);
				}
				
			} catch (Exception e) {
				((TextView)page.findViewById(R.id.diet_morning).findViewById(R.id.item_diet_content)).setText("暂无数据");
				((TextView)page.findViewById(R.id.diet_midmorning).findViewById(R.id.item_diet_content)).setText("暂无数据");
				((TextView)page.findViewById(R.id.diet_noon).findViewById(R.id.item_diet_content)).setText("暂无数据");
				((TextView)page.findViewById(R.id.diet_afternoon).findViewById(R.id.item_diet_content)).setText("暂无数据");
				((TextView)page.findViewById(R.id.diet_evening).findViewById(R.id.item_diet_content)).setText("暂无数据");
			}
		
			// 名称
			((TextView)page.findViewById(R.id.diet_morning).findViewById(R.id.item_diet_content)).setText(
					diet.getBreakfast() == null || StringUtils.isNullOrBlanK(diet.getBreakfast().getFoods_name()) ? "暂无数据" : diet.getBreakfast().getFoods_name()
			);
			((TextView)page.findViewById(R.id.diet_midmorning).findViewById(R.id.item_diet_content)).setText(
					diet.getMidmorning() == null || StringUtils.isNullOrBlanK(diet.getMidmorning().getFoods_name()) ? "暂无数据" : diet.getMidmorning().getFoods_name()
			);
			((TextView)page.findViewById(R.id.diet_noon).findViewById(R.id.item_diet_content)).setText(
					diet.getLunch() == null || StringUtils.isNullOrBlanK(diet.getLunch().getFoods_name()) ? "暂无数据" : diet.getLunch().getFoods_name()
			);
			((TextView)page.findViewById(R.id.diet_afternoon).findViewById(R.id.item_diet_content)).setText(
					diet.getMidafternoon() == null || StringUtils.isNullOrBlanK(diet.getMidafternoon().getFoods_name()) ? "暂无数据" : diet.getMidafternoon().getFoods_name()
			);
			((TextView)page.findViewById(R.id.diet_evening).findViewById(R.id.item_diet_content)).setText(
					diet.getSupper() == null || StringUtils.isNullOrBlanK(diet.getSupper().getFoods_name()) ? "暂无数据" : diet.getSupper().getFoods_name()
			);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The weekday buttons only set the index and move the pager. Their selected state is not
		// changed here.
		switch (v.getId()) {
		case R.id.diet_monday_btn:
			currentDayIndex = 0;
			viewPager.setCurrentItem(currentDayIndex);
			break;
		case R.id.diet_tuesday_btn:
			currentDayIndex = 1;
			viewPager.setCurrentItem(currentDayIndex);
			break;
		case R.id.diet_wednesday_btn:
			currentDayIndex = 2;
			viewPager.setCurrentItem(currentDayIndex);
			break;
		case R.id.diet_thursday_btn:
			currentDayIndex = 3;
			viewPager.setCurrentItem(currentDayIndex);
			break;
		case R.id.diet_friday_btn:
			currentDayIndex = 4;
			viewPager.setCurrentItem(currentDayIndex);
			break;
			
		case R.id.diet_prev_week_btn:
			// shiftWeek runs before the reset because it uses the selected day as its base. After
			// it, the first button is selected to match index 0.
			shiftWeek(0);
			currentDayIndex = 0;
			for (int i=0; i<weekdayBtns.length; ++i) {
				if (i==0) {
					weekdayBtns[i].setSelected(true);
				} else {
					weekdayBtns[i].setSelected(false);
				}
			}
			break;

		case R.id.diet_next_week_btn:
			// Same order as the previous-week case: shift from the selected day, then select index
			// 0.
			shiftWeek(1);
			currentDayIndex = 0;
			for (int i=0; i<weekdayBtns.length; ++i) {
				if (i==0) {
					weekdayBtns[i].setSelected(true);
				} else {
					weekdayBtns[i].setSelected(false);
				}
			}
			break;
			
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // pageName is the same string that onPause passes to onPageEnd, so each page start has a
        // matching end.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers, so queued requests are no longer handled once the screen
		// is gone.
		volleyQueue.stop();
	}
	
}
