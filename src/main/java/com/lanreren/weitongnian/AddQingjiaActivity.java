/*
 * Lets a teacher mark selected children as on leave in one batch. The child list is the same list
 * object EntranceClassFragment.selectedChildren points to, shown in a grid; tapping a child flips
 * its select flag, and newNotify calls submit, which requires a remark and at least one selected
 * child. submit joins the selected child ids with commas and POSTs them with the remark and the
 * user's uid, token, unit, class and term to /attendance/teacher_batch_attendance, with
 * AddQingjiaCallback handling the reply. onDestroy resets the shared state only when the screen is
 * really leaving.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ChildAttendanceAdapter;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AddQingjiaActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ChildAttendanceAdapter adapter;
    private EditText contentInput;
    LoadingDialog loadingDialog;

    private List<ChildEntranceData.Data> children;
    private RequestQueue requestQueue;
    private String pageName = AddQingjiaActivity.class.getSimpleName();

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        contentInput = (EditText) findViewById(R.id.editText_content);
        // The adapter holds the same list, so flag changes made in onItemClick appear after
        // notifyDataSetChanged.
        adapter = new ChildAttendanceAdapter(AddQingjiaActivity.this, children, 3);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addqingjia);
        requestQueue = Volley.newRequestQueue(this);
        // The new_notify header view is made visible and relabelled 确定 for this screen.
        findViewById(R.id.new_notify).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.new_notify)).setText("确定");
        setTextById(R.id.title, "添加请假");
        // Shares the list object with EntranceClassFragment.selectedChildren, which must be
        // non-null when this screen starts. Without it (the process was started again), the screen
        // closes.
        children = EntranceClassFragment.selectedChildren;
        if (children == null) {
            finish();
            return;
        }
        this.initViews();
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
        // Clears the shared reference and every select flag, so these children start unselected
        // next time. A re-created screen (rotation) keeps both.
        if (children == null || isChangingConfigurations()) {
            return;
        }
        EntranceClassFragment.selectedChildren = null;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelect(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Children whose comeState is 3 can't be toggled; a toast says so and their flags stay
        // unchanged.
        if (children.get(position).getComeState() == 3) {
            Toast.makeText(this, "该小孩已请假", Toast.LENGTH_SHORT).show();
            return;
        }

        // Selection is a toggle: a second tap on the same child unselects it.
        children.get(position).setSelect(!children.get(position).isSelect());
        adapter.notifyDataSetChanged();

    }

    public void newNotify(View v) {
        // Takes a View and only forwards to submit, so it can serve as a click handler.
        submit();
    }

    protected void submit() {
        String remark = "";
        try {
            // Encoded up front; if the encoding failed the remark would stay empty, but the empty
            // check below uses the raw input.
            remark = URLEncoder.encode(contentInput.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only an empty remark blocks submission; whitespace-only text passes this check.
        if (contentInput.getText().toString().equals("")) {
            Toast.makeText(this, "请输入请假备注", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).isSelect()) {
                // Each selected id gets a trailing comma, e.g. ids 12 and 15 give "12,15,".
                buffer.append(children.get(i).getChildId() + ",");
            }
        }
        // An empty buffer here means no child is selected.
        if (StringUtils.isNullOrBlanK(buffer.toString())) {
            Toast.makeText(this, "请先选择孩子", Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops the last comma, turning "12,15," into "12,15"; the check above guarantees the
        // buffer isn't empty at this point.
        buffer.delete(buffer.length() - 1, buffer.length());
        loadingDialog = DialogUtils.showProgressDialog(
                loadingDialog, this, "正在提交...");
        JsonObjectRequest jsonObjectRequest;// 提交请假
        // The type field is sent as the fixed string "3" for every child in the batch.
        jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrlBuilder.buildUrl("/attendance/teacher_batch_attendance",
                        new String[]{"uid", "token", "childId", "unitId", "classId", "termCode", "type", "remark"},
                        new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), buffer.toString(),
                                MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
                                MainActivity.currentUser.getTermCode(), "3", remark}), (String) null,
                new AddQingjiaCallback(this, this),
                new ErrorListener(this, loadingDialog));
        requestQueue.add(jsonObjectRequest);
    }

}
