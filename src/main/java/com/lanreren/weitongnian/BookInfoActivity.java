/*
 * Chat screen for the conversation with one contact's child. History is loaded in pages of
 * pageSize through loadDialogues, and parseDialogues merges each page into the shared dialogues
 * list. The list is re-sorted by BookSendTimeComparator, then scrolled to either the end or the
 * boundary of the new items. Pulling either end of the list goes through BookInfoRefreshListener.
 * sendMessage posts the typed text, and page views are reported to Umeng analytics in onResume and
 * onPause.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.BookDialogAdapter;
import com.lanreren.weitongnian.javabean.BookInfoData;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.view.InputView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家园通信薄的聊天页面, 单个对话的聊天页面
 */
public class BookInfoActivity extends AppBaseActivity implements View.OnClickListener {
	PullToRefreshListView listView;
	Button sendButton;
	EditText inputEdit;
	private RequestQueue requestQueue;
	// 成功加载会话记录之后,这个id成为下次加载的开始
	private int lastDialogueId = 0;
	/**
	 * Set only when a page in load mode 2 comes back empty.
	 */
	boolean noMoreRecords = false;
	private int pageSize = 10;
	/**
	 * The same list backs the adapter, so every change is followed by notifyDataSetChanged.
	 */
	ArrayList<BookInfoData> dialogues = new ArrayList<BookInfoData>();
	BookDialogAdapter adapter;
	private InputView inputPanel;

	private ContactData contact;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookinfo);
		requestQueue = Volley.newRequestQueue(this);
		// The intent must carry a ContactData under "data". The title and every request use its
		// child.
		contact = (ContactData) getIntent().getSerializableExtra("data");
		// 参数是contact的孩子的名字
		setTextById(R.id.title, contact.getChildName());
		initViews();
		// The dialog is created before the first load, because loadDialogues reads the field at
		// that moment to pass it to the callback and the error listener.
		progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在加载...");
		loadDialogues(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pageName is declared further down, but field initializers run at construction, so it is
		// already set when this runs.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	private String pageName = BookInfoActivity.class.getSimpleName();

	private void initViews() {
		adapter =new BookDialogAdapter(this, dialogues);
		
		inputEdit = (EditText) this.findViewById(R.id.bottom_input_edittext);
		inputPanel = (InputView) this.findViewById(R.id.teacher_bottom_input_panel);
		sendButton = (Button) this.findViewById(R.id.bottom_input_send);
		sendButton.setOnClickListener(this);
		
		listView = (PullToRefreshListView) this.findViewById(R.id.teacher_book_list);
		// BOTH turns on pulling at the top and at the bottom. The labels mark the top as loading
		// older records and the bottom as refreshing.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉加载");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
		listView.setAdapter(adapter);
		listView.getRefreshableView().setDividerHeight(0);
		listView.setOnRefreshListener(new BookInfoRefreshListener(this));
	}

	/**
	 * When loadMode is 1 the "id" parameter is 0. Any other mode continues from lastDialogueId,
	 * which the previous parse set. loadMode is also passed to the callback.
	 */
	final void loadDialogues(int loadMode) {
		// contact的孩子的id
		String childId = contact.getChildId();

		// Volley sends this as a GET because the body is null. The "role" parameter is the current
		// user's type.
		JsonObjectRequest historyRequest = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/book/list",
				new String[] { "uid", "token", "childId", "id", "limit", "role", "termCode" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), childId,
						String.valueOf(loadMode == 1 ? 0 : lastDialogueId), String.valueOf(pageSize),
						MainActivity.currentUser.getType() + "", MainActivity.currentUser.getTermCode() }), null, new BookInfoCallback(this,this,progressDialog,loadMode), new ErrorListener(this,
				progressDialog));
		requestQueue.add(historyRequest);
	}

	private void sendMessage() {
		// 用户没有填写聊天信息,提示不能发送空消息
		if (inputEdit.getText().toString().equals("")) {
			Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled before the request is queued, so a second tap cannot send the same text again.
		sendButton.setEnabled(false);
		// 关联的学生id
		String childId = contact.getChildId();
		try {
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrlBuilder.buildUrl(
							"/book/add_dialogue", new String[] { "uid", "token", "content", "role",
									"childId", "classId", "termCode", "unitId" },
							new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
									URLEncoder.encode(inputEdit.getText().toString(), "utf-8"),
									MainActivity.currentUser.getType() + "", childId,MainActivity.currentUser.getClassId(),
									MainActivity.currentUser.getTermCode(),
									MainActivity.currentUser.getUnitId() }), (String) null, new SendBookCallback(this,this), new SendBookErrorCallback(this, this));
			requestQueue.add(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	protected void parseDialogues(JSONObject json, int loadMode) {
		// The size before appending, used afterwards to find where the new records begin.
		int count = dialogues.size();
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {

				BookInfoData dialogue = JsonParser.parseObject(jsonArray.getString(i), BookInfoData.class);
				dialogues.add(dialogue);
				// lastDialogueId comes from the last element in the server's order, taken before
				// sorting. A later mode-2 load continues from that record.
				if (i == jsonArray.length() - 1) {
					lastDialogueId = Integer.parseInt(dialogue.getDialogueId());
				}
			}
			// An empty page ends paging only for mode 2. An empty result in mode 1 shows nothing.
			if (jsonArray.length() < 1 && loadMode == 2) {
				noMoreRecords = true;
				Toast.makeText(this, "没有更多记录", Toast.LENGTH_SHORT).show();
			}
			// The whole list is sorted, both old and new records, so new items may end up anywhere
			// in the list.
			Collections.sort(dialogues, new BookSendTimeComparator(this));
			adapter.notifyDataSetChanged();
			if (loadMode == 1) {
				listView.getRefreshableView().setSelection(dialogues.size() - 1);
			} else {
				// Selection moves to the number of added records. With 15 records before and 10
				// added, it goes to position 10 of 25.
				listView.getRefreshableView().setSelection(dialogues.size() - count);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void backClick(View v) {
		// Returns result code 1 on both the title back button and the hardware back key.
		setResult(1);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_input_send:
			sendMessage();
			break;
		default:

			break;
		}
	}
}
