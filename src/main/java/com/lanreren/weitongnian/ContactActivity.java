/*
 * Shows the class contacts in a pull-to-refresh list and opens a contact's details when a row is
 * tapped. onCreate builds the views and then calls loadParents; loadTeachers builds the same kind
 * of request for teachers. Each request is built from MainActivity.currentUser's uid and token. A
 * parents reply goes to NicknameContactCallback, a teachers reply to RealnameContactCallback, and
 * a failure to ListLoadErrorCallback with the list and loading cover. contactList is the list the
 * adapter is built over and the one onItemClick indexes.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ContactListAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ContactActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {

	// Views
	LinearLayout loadingCover;
	/**
	 * The adapter is built over this list, and onItemClick reads from it by row position.
	 */
	ArrayList<ContactData> contactList=new ArrayList<ContactData>();
	PullToRefreshListView listView;
	ContactListAdapter adapter;
	LinearLayout resultCover;

	// Req
	private RequestQueue requestQueue;
	private String pageName = ContactActivity.class.getSimpleName();

	final void loadParents(){
		String url = ApiUrlBuilder.buildUrl("/class/parents",
				new String[] { "uid", "token", "termCode" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), MainActivity.currentUser.getTermCode() });
		// With a null body this Volley constructor sends a GET; parameters travel in the URL.
		JsonObjectRequest request = new JsonObjectRequest(url,
				null, new NicknameContactCallback(this, this), new ListLoadErrorCallback(this, listView, loadingCover));
		requestQueue.add(request);
	}
	protected void loadTeachers(){
		String url = ApiUrlBuilder.buildUrl("/class/teachers",
				new String[] { "uid", "token", "classId" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), MainActivity.currentUser.getClassId() });
		JsonObjectRequest request = new JsonObjectRequest(url,
				null, new RealnameContactCallback(this, this), new ListLoadErrorCallback(this, listView, loadingCover));
		requestQueue.add(request);
	}

	private void initViews(){
		adapter=new ContactListAdapter(this, contactList);
		listView = (PullToRefreshListView) findViewById(R.id.contact_list);
		
		// Refresh only by pulling down from the top; there is no pull up to load more.
		listView.setMode(Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
		listView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new ContactRefreshListener(this));
		resultCover = (LinearLayout) findViewById(R.id.contact_list_result_cover);
		loadingCover = (LinearLayout) findViewById(R.id.contact_list_loading_cover);
		// The result cover starts hidden; the loading cover keeps its layout visibility until a
		// callback changes it.
		resultCover.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		requestQueue = Volley.newRequestQueue(this);
	
		setTextById(R.id.title, "通讯录");
		initViews();
		// Only parents are loaded at start.
		loadParents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ContactActivity.this, ContactInfoActivity.class);
		// position minus 1 because the pull-to-refresh list puts its header at position 0; tapping
		// the first contact gives position 1 and index 0.
		intent.putExtra("data", contactList.get(position-1));
		startActivity(intent);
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
