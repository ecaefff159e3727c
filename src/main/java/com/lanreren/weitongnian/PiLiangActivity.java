/*
 * A teacher uses this screen to mark several children as arrived (type 1) or left (type 2) with
 * one POST. The child list is the same List object as EntranceClassFragment's static
 * selectedChildren. Selection is a flag stored on each Data item, and the grid adapter renders
 * those flags, so each change ends with notifyDataSetChanged. A child can be chosen only when not
 * on leave (absent state 1) and not already arrived or left for the current action. newNotify
 * joins the selected ids into one request.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ChildAttendanceAdapter;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.lanreren.weitongnian.javabean.ChildEntranceData.Data;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.util.List;

public class PiLiangActivity extends AppBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private View selectAllLayout;
	private View invertLayout;

	private ImageView selectAllIcon;
	private ImageView invertIcon;

	private TextView allText;
	private TextView invertText;

	private ChildAttendanceAdapter adapter;
	private List<Data> children;

	private com.android.volley.RequestQueue requestQueue;
	/**
	 * DialogUtils returns the dialog it shows, so it is reused across submits. It is also handed
	 * to ErrorListener.
	 */
	LoadingDialog loadingDialog;

	/**
	 * 1:入园
	 * 
	 * 2：离园
	 */
	private int actionType;
	private String pageName = PiLiangActivity.class.getSimpleName();

	/**
	 * Needs children and actionType set first, because the adapter is built from both.
	 */
	private void initViews() {
		selectAllLayout = findViewById(R.id.linearLayout2);
		invertLayout = findViewById(R.id.linearLayout1);

		selectAllIcon = (ImageView) findViewById(R.id.imageView1);
		invertIcon = (ImageView) findViewById(R.id.imageView2);
		invertIcon = (ImageView) findViewById(R.id.imageView2);
		allText = (TextView) findViewById(R.id.textView2);
		invertText = (TextView) findViewById(R.id.textView1);

		selectAllLayout.setOnClickListener(this);
		invertLayout.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		adapter = new ChildAttendanceAdapter(this, children, actionType);
		gridView.setAdapter(adapter);
	}

	/**
	 * Collects the ids of selected children, e.g. ids 12 and 15 become "12,15," and then "12,15".
	 * It posts them with the user's unit, class, term and actionType. PiLiangCallback handles the
	 * reply.
	 */
	public void newNotify(View v) {

		StringBuffer childIds = new StringBuffer();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isSelect()) {
				childIds.append(children.get(i).getChildId() + ",");
			}
		}
		// The buffer is empty only when no child is selected. In that case a toast is shown and
		// nothing is sent, before any dialog opens.
		if (StringUtils.isNullOrBlanK(childIds.toString())) {
			Toast.makeText(this, "请先选择孩子", Toast.LENGTH_SHORT).show();
			return;
		}
		// At least one id exists here, so this removes exactly the trailing comma.
		childIds.delete(childIds.length() - 1, childIds.length());
		loadingDialog = DialogUtils.showProgressDialog(loadingDialog, this, "正在提交...");
		String piliangUrl = ApiUrlBuilder.buildUrl(
				"/attendance/teacher_batch_attendance", new String[] { "uid",
						"token", "childId", "unitId", "classId", "termCode",
						"type" }, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), childIds.toString(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getTermCode(),
						String.valueOf(actionType) });

		JsonObjectRequest request = new JsonObjectRequest(Method.POST, piliangUrl,
				(String) null, new PiLiangCallback(this, this),
				new ErrorListener(this, loadingDialog));

		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The invert button inverts the selection of every eligible child while it is on. Turning
		// it off clears them. The two buttons are mutually exclusive: pressing one turns the other
		// off.
		case R.id.linearLayout1:
			invertIcon.setSelected(!invertIcon.isSelected());
			selectAllIcon.setSelected(false);
			// 反选
			if (actionType == 1) {
				// 1入园
				for (int i = 0; i < children.size(); i++) {
					// Only children who have not arrived and are not on leave are touched. Other
					// children keep their flag as it is.
					if (children.get(i).getArriveState() != 1
							&& children.get(i).getAbbsentState() != 1) {
						// Turning invert on flips each eligible flag. For example, selected A and
						// unselected B become unselected A and selected B.
						if (invertIcon.isSelected()) {
							children.get(i).setSelect(
									!children.get(i).isSelect());
						} else {
							children.get(i).setSelect(false);
						}
					}
				}
			} else {

				for (int i = 0; i < children.size(); i++) {
					// In leave mode, eligibility uses the leave state in place of the arrive
					// state.
					if (children.get(i).getLeaveState() != 1
							&& children.get(i).getAbbsentState() != 1) {
						if (invertIcon.isSelected()) {
							children.get(i).setSelect(
									!children.get(i).isSelect());
						} else {
							children.get(i).setSelect(false);
						}
					}
				}
			}
			break;
		case R.id.linearLayout2:
			// Turning select-all on marks every eligible child. Turning it off clears them, and
			// ineligible children are left alone.
			selectAllIcon.setSelected(!selectAllIcon.isSelected());
			invertIcon.setSelected(false);
			// 全选
			if (actionType == 1) {
				// 1入园
				for (int i = 0; i < children.size(); i++) {
					if (children.get(i).getArriveState() != 1
							&& children.get(i).getAbbsentState() != 1) {
						if (selectAllIcon.isSelected()) {
							children.get(i).setSelect(true);
						} else {
							children.get(i).setSelect(false);
						}
					}
				}
			} else {

				for (int i = 0; i < children.size(); i++) {
					if (children.get(i).getLeaveState() != 1
							&& children.get(i).getAbbsentState() != 1) {
						if (selectAllIcon.isSelected()) {
							children.get(i).setSelect(true);
						} else {
							children.get(i).setSelect(false);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		// Opaque green marks the active mode; 0x42000000 is black at about 26% alpha.
		allText.setTextColor(selectAllIcon.isSelected() ? 0xff23ac38
				: 0x42000000);
		invertText.setTextColor(invertIcon.isSelected() ? 0xff23ac38
				: 0x42000000);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piliang);

		requestQueue = Volley.newRequestQueue(this);
		// With no "type" extra the screen defaults to 2, leaving.
		actionType = getIntent().getIntExtra("type", 2);
		// The shared new_notify header view is reused as the confirm button.
		findViewById(R.id.new_notify).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.new_notify)).setText("确定");
		setTextById(R.id.title, actionType == 1 ? "批量入园" : "批量离园");

		// The fragment must fill selectedChildren before starting this screen. Without it (the
		// process was started again), the screen closes.
		children = EntranceClassFragment.selectedChildren;
		if (children == null) {
			finish();
			return;
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared reference is cleared. The selection flags on these Data objects are reset so
		// that any holder of the same objects sees nothing selected. A re-created screen (rotation)
		// keeps both.
		if (children == null || isChangingConfigurations()) {
			return;
		}
		EntranceClassFragment.selectedChildren = null;
		for (int i = 0; i < children.size(); i++) {
			children.get(i).setSelect(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Leave status is checked first for both actions. An ineligible child gets a toast and
		// returns early without refreshing the grid.
		if (children.get(position).getAbbsentState() == 1) {
			Toast.makeText(this, "该孩子已请假", Toast.LENGTH_SHORT).show();
		} else {
			// For an actionType other than 1 or 2 nothing is toggled, but the grid is still
			// refreshed.
			switch (actionType) {
			case 1:
				if (children.get(position).getArriveState() == 1) {
					Toast.makeText(this, "该孩子已入园", Toast.LENGTH_SHORT).show();
					return;
				}
				children.get(position).setSelect(
						!children.get(position).isSelect());
				break;
			case 2:
				if (children.get(position).getLeaveState() == 1) {
					Toast.makeText(this, "该孩子已离园", Toast.LENGTH_SHORT).show();
					return;
				}
				children.get(position).setSelect(
						!children.get(position).isSelect());
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
		}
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
