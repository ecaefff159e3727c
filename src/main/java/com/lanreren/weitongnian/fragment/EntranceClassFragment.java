/*
 * Holds one class's attendance state for a chosen date and hosts three tabs that share it: an
 * arrival list, a departure list and a QingjiaFragment. loadAttendance records the date and
 * requests the class counts. ClassCountListener stores the parsed data and refills the shared
 * children list, then calls lazyLoad, which refreshes each tab and the six count labels. The child
 * fragments read and adjust the public fields here to check the date and update counts after their
 * own requests.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntranceClassFragment extends BaseFragment {
    /**
     * Static handoff of the children list to PiLiangActivity, set just before that activity is
     * started.
     */
    public static List<ChildEntranceData.Data> selectedChildren;
    /**
     * Order matters: lazyLoad and ClassTabChangeListener cast by index, so 0 must be the arrival
     * list, 1 the departure list and 2 the QingjiaFragment.
     */
    ArrayList<Fragment> fragments;
    EntranceTeacherActivity activity;
    private TextView arriveCountView;
    private TextView notArriveCountView;
    private TextView goCountView;
    private TextView notGoCountView;
    private TextView leaveGoCountView;
    private TextView leaveArriveCountView;

    /**
     * Null until the first class_count response arrives; updateCounts and the child response
     * listeners dereference it.
     */
    public ChildEntranceData entranceData;
    public SimpleDateFormat dateFormat;
    /**
     * The date being shown, in yyyy-MM-dd; the child fragments allow edits only when it equals
     * today's formatted date.
     */
    public String selectedDate;
    /**
     * Created once and never reassigned, so every tab can keep a reference to it.
     */
    public List<ChildEntranceData.Data> children;
    public MyFragmentLayout_line tabLayout;
    private View rootView;

    public EntranceClassFragment(EntranceTeacherActivity activity) {
        fragments = new ArrayList<Fragment>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        children = new ArrayList<ChildEntranceData.Data>();
        this.activity = activity;
    }

    private void initViews() {
        arriveCountView = (TextView) rootView.findViewById(R.id.textView_come);
        notArriveCountView = (TextView) rootView.findViewById(R.id.textView_uncome);
        goCountView = (TextView) rootView.findViewById(R.id.textView_go);
        notGoCountView = (TextView) rootView.findViewById(R.id.textView_ungo);
        leaveArriveCountView = (TextView) rootView.findViewById(R.id.textView_qingjia_come);
        leaveGoCountView = (TextView) rootView.findViewById(R.id.textView_qingjia_go);
        fragments.add(new ArrivalListFragment(activity, this, children));
        fragments.add(new DepartureListFragment(activity, this, this.children));
        fragments.add(new QingjiaFragment(this));
        tabLayout = (MyFragmentLayout_line) rootView.findViewById(R.id.myFragmentLayout1);
        tabLayout.setScorllToNext(true);
        tabLayout.setScorll(true);
        tabLayout.setWhereTab(1);
        tabLayout.setTabHeight(6, 0xff0aaa7b);
        tabLayout.setOnChangeFragmentListener(new ClassTabChangeListener(this));
        tabLayout.setAdapter(fragments, R.layout.tablayout3, 4099);
    }

    /**
     * Needs the views from onCreateView and a non-null entranceData, so it runs only after a
     * class_count response.
     */
    @Override
    public void lazyLoad() {
        ((ArrivalListFragment) fragments.get(0)).lazyLoad();
        ((DepartureListFragment) fragments.get(1)).lazyLoad();
        ((QingjiaFragment) fragments.get(2)).setData(children, selectedDate);
        updateCounts();
    }

    public void loadAttendance(final String date) {
        selectedDate = date;
        ((QingjiaFragment) fragments.get(2)).setAddVisible(date.equals(dateFormat.format(new Date())));
        String cmdUrl = ApiUrlBuilder.buildUrl("/attendance/class_count",
                new String[]{
                        "uid", "token", "unitId", "classId", "termCode", "date"
                },
                new String[]{
                        MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                        MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), date
                });
        // Success goes to ClassCountListener with the date, so the summary shows that day. On a
        // network error only the activity's loading cover is hidden: the previous data stays on
        // screen while selectedDate already holds the new date.
        JsonObjectRequest request = new JsonObjectRequest(cmdUrl, null, new ClassCountListener(this, activity, date), new ErrorListener(activity) {
            @Override
            public void onVolleyError(VolleyError error) {
                activity.findViewById(R.id.list_loading_cover).setVisibility(View.GONE);
            }
        });
        activity.requestQueue.add(request);
    }

    /**
     * Reads only entranceData, so it shows the server's numbers as adjusted by the increments and
     * decrements made in the child listeners.
     */
    public void updateCounts() {
        // Not-arrived and not-left are derived from the total less the children on leave. For
        // example, total 30, absent 2 and arrive 25 show 3 not arrived. Both leave rows show the
        // absent count.
        arriveCountView.setText(Html.fromHtml("<font color='#FEA935'>" + entranceData.getArrive() + "</font>" + "人"));
        leaveArriveCountView.setText(Html.fromHtml("<font color='#FEA935'>" + entranceData.getAbsent() + "</font>" + "人"));
        leaveGoCountView.setText(Html.fromHtml("<font color='#FEA935'>" + entranceData.getAbsent() + "</font>" + "人"));
        goCountView.setText(Html.fromHtml("<font color='#FEA935'>" + entranceData.getLeaveout() + "</font>" + "人"));
        notArriveCountView.setText(Html.fromHtml("<font color='#FEA935'>" + (entranceData.getTotal() - entranceData.getAbsent() - entranceData.getArrive()) + "</font>" + "人"));
        notGoCountView.setText(Html.fromHtml("<font color='#FEA935'>" + (entranceData.getTotal() - entranceData.getAbsent() - entranceData.getLeaveout()) + "</font>" + "人"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and cached; returning it on later calls keeps initViews from
        // adding a second set of tab fragments and skips the reload.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_entrance_class, container, false);
        initViews();
        // The first load always shows today.
        loadAttendance(dateFormat.format(new Date()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the cached view from its container, since a view that still has a parent
            // cannot be added to another. If the view or its parent is null, the exception is
            // caught and printed.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
