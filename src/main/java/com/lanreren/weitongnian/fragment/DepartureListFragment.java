/*
 * Shows a class's children in a grid for the departure side of attendance and lets the teacher
 * change today's departure state. A tap first passes a date check, then onItemClick picks an
 * action from the child's goState and showLeaveDialog builds a dialog whose submit listener calls
 * addLeave or cancelAttendance; these queue Volley requests on the activity's queue. The reply
 * callbacks edit the shared children items and the host's entranceData counts, then call
 * host.lazyLoad to redraw. The batch button instead hands the host's children to PiLiangActivity.
 */
package com.lanreren.weitongnian.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.PiLiangActivity;
import com.lanreren.weitongnian.adapter.ChildAttendanceAdapter;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.Date;
import java.util.List;

public class DepartureListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private TextView batchButton;
    private GridView gridView;
    private ChildAttendanceAdapter adapter;
    private EntranceTeacherActivity activity;
    private String today;

    /**
     * Shared with the adapter and with the callbacks, which change its items in place; grid
     * positions index straight into it.
     */
    List<ChildEntranceData.Data> children;
    /**
     * Owning fragment; it supplies the date format, the selected date, the counts in entranceData
     * and the redraw through lazyLoad.
     */
    EntranceClassFragment host;
    /**
     * Most recently shown dialog; AttendanceDialogClickListener dismisses whichever dialog this
     * holds when it runs.
     */
    Dialog dialog;

    public DepartureListFragment(final EntranceTeacherActivity activity, EntranceClassFragment host, List<ChildEntranceData.Data> children) {
        this.activity = activity;
        this.children = children;
        this.host = host;
        // Formatted with the host's dateFormat so it can be compared as a string with
        // host.selectedDate; it is computed once, when the fragment is built.
        today = host.dateFormat.format(new Date());
    }

    /**
     * Only tells the adapter to redraw; the callbacks have already changed the items in children.
     */
    @Override
    public void lazyLoad() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds and shows the per-child dialog: action 1 offers recording the child's departure, 2
     * cancelling it, 3 cancelling the absence, and the same action travels on to the submit
     * listener.
     */
    public void showLeaveDialog(int position, int action) {
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View contentView = View.inflate(activity, R.layout.pop_entrance, null);
        TextView nameView = (TextView) contentView.findViewById(R.id.textView_name);
        nameView.setTextColor(0xfff0640f);
        // Any other action value keeps the layout's default label and icon.
        if (action == 1) {
            ((TextView) contentView.findViewById(R.id.textView_3)).setText("离园");
            ((TextView) contentView.findViewById(R.id.textView_3)).setTextColor(0xff23ac38);
            ((ImageView) contentView.findViewById(R.id.imageView2)).setImageResource(R.drawable.in_garden_icon);
        } else if (action == 2) {
            ((TextView) contentView.findViewById(R.id.textView_3)).setText("取消离园");
            ((TextView) contentView.findViewById(R.id.textView_3)).setTextColor(0xfffc191e);
            ((ImageView) contentView.findViewById(R.id.imageView2)).setImageResource(R.drawable.cancel_icon);
        } else if (action == 3) {
            ((TextView) contentView.findViewById(R.id.textView_3)).setText("取消请假");
            ((TextView) contentView.findViewById(R.id.textView_3)).setTextColor(0xfffc191e);
            ((ImageView) contentView.findViewById(R.id.imageView2)).setImageResource(R.drawable.cancel_icon);
        }
        nameView.setText(children.get(position).getChildName());
        ((TextView) contentView.findViewById(R.id.textView1)).setText("离园时间: ");
        // The listener holds position and action, so submit acts on the child shown in this
        // dialog.
        contentView.findViewById(R.id.submit).setOnClickListener(new AttendanceDialogClickListener(this, action, position));
        TextView timeView = (TextView) contentView.findViewById(R.id.textView_2);
        // goState 2 means not yet departed, so no time is fetched; otherwise the time label is
        // filled later from the server reply.
        if (children.get(position).getGoState() == 2) {
            timeView.setText("未离");
        } else {
            loadTodayAttendance(position, timeView);
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * GET request for the child's attendance records of today; TodayAttendanceCallback writes the
     * departure time into timeView, and ErrorListener handles failures.
     */
    private void loadTodayAttendance(final int position, final TextView timeView) {
        JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/attendance/child_today", new String[]{"uid", "token", "childId"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), children.get(position).getChildId()}), null,
                new TodayAttendanceCallback(this, activity, timeView), new ErrorListener(activity));
        activity.requestQueue.add(request);
    }


    /**
     * POSTs a teacher-added attendance record of type 2 for the child; every parameter goes in the
     * URL, so the request body is null.
     */
    protected void addLeave(final int position) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrlBuilder.buildUrl("/attendance/teacher_add_attendance", new String[]{"uid", "token", "childId", "unitId", "classId", "termCode", "type"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), children.get(position).getChildId(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), "" + 2}), (String) null,
                new AddLeaveCallback(this, activity, position), new ErrorListener(activity));
        activity.requestQueue.add(request);
    }

    protected void cancelAttendance(final int position, final int action) {
        // The type sent is the dialog action itself, 2 or 3, and CancelAttendanceCallback uses the
        // same value to pick what to undo.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrlBuilder.buildUrl("/attendance/child_cancel", new String[]{"uid", "token", "childId", "unitId", "classId", "termCode", "type"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), children.get(position).getChildId(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), action + ""}), (String) null,
                new CancelAttendanceCallback(this, activity, position, action), new ErrorListener(activity));
        activity.requestQueue.add(request);
    }


    /**
     * Handles the batch button; like item taps, it is refused with a toast unless the host's
     * selected date equals today.
     */
    @Override
    public void onClick(View v) {
        if (!today.equals(host.selectedDate)) {
            Toast.makeText(activity, "只能更改今日考勤,请先切换日期", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.textView_piliang:
                Intent intent = new Intent(getActivity(), PiLiangActivity.class);
                // Type 2 is passed to PiLiangActivity, and host.selectedChildren is set to the
                // same list object, not a copy.
                intent.putExtra("type", 2);
                host.selectedChildren = host.children;
                getActivity().startActivityForResult(intent, 12);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entrance_come, container, false);
        batchButton = (TextView) rootView.findViewById(R.id.textView_piliang);
        batchButton.setText("批量离园");
        batchButton.setOnClickListener(this);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        // Mode 2 selects the departure view of the adapter, which reads the same children list
        // that this fragment and its callbacks update.
        adapter = new ChildAttendanceAdapter(getActivity(), children, 2);
        gridView.setAdapter(adapter);
        ((TextView) rootView.findViewById(R.id.textView1)).setText("已离园");
        ((TextView) rootView.findViewById(R.id.textView2)).setText("未离园");
        return rootView;
    }

    /**
     * Maps the tapped child's goState to a dialog action: 3 gives action 3, 1 gives action 2, 2
     * gives action 1; any other state opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!today.equals(host.selectedDate)) {
            Toast.makeText(activity, "只能更改今日考勤,请先切换日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (children.get(position).getGoState() == 3) {//允许取消请假
            showLeaveDialog(position, 3);
        } else if (children.get(position).getGoState() == 1) {//允许取消离园
            showLeaveDialog(position, 2);
        } else if (children.get(position).getGoState() == 2) {//未离园
            showLeaveDialog(position, 1);
        }
    }
}
