/*
 * Shows the guide drawables in a TagViewPager with tag indicators and auto-advance turned off,
 * letting GuidePageViewFactory build each page. onPause and onResume report the page to
 * MobclickAgent.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.Gravity;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.TagViewPager;

public class GuideActivity extends AppBaseActivity{
	private TagViewPager pager;
	int[] guideImages = { R.drawable.index1, R.drawable.index2,
			R.drawable.index3, R.drawable.index4 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);
		pager = (TagViewPager) findViewById(R.id.tagViewPager);
		// The two drawables style the selected and unselected tags; the tags are placed at the
		// bottom.
		pager.init(R.drawable.shape_photo_tag_select,
				R.drawable.shape_photo_tag_nomal, 16, 8, 2, Gravity.BOTTOM);
		pager.setAutoNext(false, 0);
		pager.setId(4101);
		pager.setOnGetView(new GuidePageViewFactory(GuideActivity.this));
		// The page count comes from guideImages, so adding a drawable there adds a page; paging
		// starts at page 0.
		pager.setAdapter(guideImages.length,0);
	}
	private String tag = GuideActivity.class.getSimpleName();
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
}
