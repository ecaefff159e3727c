/*
 * Shows the class's children in a grid and lets a teacher change one child's arrival or leave
 * state through a dialog. Tapping a child opens showStatusDialog with an action chosen from the
 * child's come state. The dialog's submit button calls back into markArrived or cancelAttendance.
 * Their response listeners update the child and the counts in the parent EntranceClassFragment,
 * then refresh every tab through it. The children list is the parent's own list, and edits are
 * allowed only while the parent's selected date is today.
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

public class ArrivalListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Same list object as the parent's children; the parent clears and refills it in place, and
     * the response listeners index into it by grid position.
     */
    List<ChildEntranceData.Data> children;
    private TextView piliangButton;
    private EntranceTeacherActivity activity;
    private GridView gridView;
    private View rootView;
    private ChildAttendanceAdapter adapter;
    EntranceClassFragment parentFragment;
    /**
     * Today's date in the parent's format, fixed when the fragment is constructed and compared
     * against the parent's selectedDate to decide whether edits are allowed.
     */
    private String date;
    /**
     * Most recently shown status dialog; StatusOptionClickListener dismisses it after sending its
     * request.
     */
    Dialog statusDialog;

    public ArrivalListFragment(EntranceTeacherActivity activity, EntranceClassFragment parentFragment, List<ChildEntranceData.Data> children) {
        this.activity = activity;
        this.children = children;
        this.parentFragment = parentFragment;
        date = this.parentFragment.dateFormat.format(new Date());
    }

    /**
     * Queries the child's attendance records for today and lets TodayTimeListener write the time
     * into timeView, which belongs to the status dialog. With a null body Volley sends this
     * request as a GET.
     */
    private void loadChildStatus(int position, final TextView timeView) {
        String cmdUrl = ApiUrlBuilder.buildUrl("/attendance/child_today", new String[]{"uid", "token", "childId"}, new String[]{
                MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), children.get(position).getChildId()
        });
        JsonObjectRequest request = new JsonObjectRequest(cmdUrl, null, new TodayTimeListener(this, activity, timeView), new ErrorListener(activity));
        activity.requestQueue.add(request);
    }

    @Override
    public void lazyLoad()
    {
        // The adapter was given the shared children list, so notifying it shows a refill done by
        // the parent; this relies on onCreateView having created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_entrance_come, container, false);
        piliangButton = (TextView) rootView.findViewById(R.id.textView_piliang);
        piliangButton.setOnClickListener(this);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        adapter = new ChildAttendanceAdapter(getActivity(), children, 1);
        gridView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Records the child at position as arrived for the current user's unit, class and term with
     * type 1; on success ArriveResponseListener marks the child and raises the parent's arrive
     * count.
     */
    protected void markArrived(int position) {
        String cmdUrl = ApiUrlBuilder.buildUrl("/attendance/teacher_add_attendance", new String[]{
                "uid", "token", "childId", "unitId", "classId", "termCode", "type"
        }, new String[]{
                MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                children.get(position).getChildId(), MainActivity.currentUser.getUnitId(),
                MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), "1"
        });
        // The (String) null cast picks the Volley constructor overload that takes a method and a
        // String body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, cmdUrl, (String) null, new ArriveResponseListener(this, activity, position), new ErrorListener(activity));
        activity.requestQueue.add(request);
    }

    /**
     * Undoes an attendance record for the child at position. type is sent to the server and handed
     * to CancelAttendanceListener: 3 clears a leave record and lowers the absent count, and any
     * other value clears arrival and lowers the arrive count.
     */
    protected void cancelAttendance(int position, int type) {
        String cmdUrl = ApiUrlBuilder.buildUrl("/attendance/child_cancel", new String[]{
                "uid", "token", "childId", "unitId", "classId", "termCode", "type"
        }, new String[]{
                MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                children.get(position).getChildId(), MainActivity.currentUser.getUnitId(),
                MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), type + ""
        });
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, cmdUrl, (String) null, new CancelAttendanceListener(this, activity, type, position), new ErrorListener(activity));
        activity.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // For any date other than today, a toast is shown and nothing else happens.
        if (!date.equals(parentFragment.selectedDate)) {
            Toast.makeText(activity, "只能更改今日考勤,请先切换日期", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.textView_piliang:
                Intent intent = new Intent(getActivity(), PiLiangActivity.class);
                intent.putExtra("type", 1);
                // Hands the whole class list to PiLiangActivity through a static field, since only
                // the int extra travels in the Intent; it must be set before the activity starts.
                EntranceClassFragment.selectedChildren = parentFragment.children;
                // Started from the host activity, so the result for request code 12 is delivered
                // to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 12);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!date.equals(parentFragment.selectedDate)) {
            Toast.makeText(activity, "考勤记录不能更改,请切换日期后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Maps the come state to a dialog action: state 3 gives action 3 (cancel leave), 1 gives
        // action 2 (cancel arrival) and 2 gives action 1 (mark arrived); any other state opens no
        // dialog.
        if (children.get(position).getComeState() == 3) {
            showStatusDialog(position, 3);
        }
        if (children.get(position).getComeState() == 1) {
            showStatusDialog(position, 2);
        } else if (children.get(position).getComeState() == 2) {
            showStatusDialog(position, 1);
        }
    }

    public void showStatusDialog(int position, int action) {
        // A new dialog is built on each call, and statusDialog then points to it.
        statusDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View view = View.inflate(activity, R.layout.pop_entrance, null);
        ((TextView) view.findViewById(R.id.textView_name)).setTextColor(0xff23ac38);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.ruyuan_icon);

        // action picks the label, colour and icon of the submit row: 1 for entering, and 2 and 3
        // for the two cancel options.
        if (action == 1) {

            ((TextView) view.findViewById(R.id.textView_3)).setText("入园");
            ((TextView) view.findViewById(R.id.textView_3)).setTextColor(0xff23ac38);
            ((ImageView) view.findViewById(R.id.imageView2)).setImageResource(R.drawable.in_garden_icon);
        }else if(action == 3){
            ((TextView) view.findViewById(R.id.textView_3)).setText("取消请假");
            ((TextView) view.findViewById(R.id.textView_3)).setTextColor(0xfffc191e);
            ((ImageView) view.findViewById(R.id.imageView2)).setImageResource(R.drawable.cancel_icon);

        }else if(action == 2){
            ((TextView) view.findViewById(R.id.textView_3)).setText("取消入园");
            ((TextView) view.findViewById(R.id.textView_3)).setTextColor(0xfffc191e);
            ((ImageView) view.findViewById(R.id.imageView2)).setImageResource(R.drawable.cancel_icon);
        }

        ((TextView) view.findViewById(R.id.textView_name)).setText(children.get(position).getChildName());
        ((TextView) view.findViewById(R.id.textView1)).setText("入园时间: ");
        // The submit listener carries action and position so the click leads to the matching
        // request.
        view.findViewById(R.id.submit).setOnClickListener(new StatusOptionClickListener(this,action,position) );
        TextView timeView = (TextView) view.findViewById(R.id.textView_2);
        // A child in state 2 has no arrival to show, so fixed text is used and no request is made;
        // otherwise the time is filled in when the response arrives, possibly after the dialog
        // appears.
        if (children.get(position).getComeState() == 2) {
            timeView.setText("未到");
        } else {
            loadChildStatus(position, timeView);
        }
        statusDialog.setContentView(view);
        statusDialog.show();
    }

}
