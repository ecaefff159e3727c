/*
 * Handles the server reply that lists notice delivery per student. activity.deliveries is rebuilt
 * from the "list" array, and students are sorted into read, unread and no-parent groups, each with
 * a readState and a label. These groups fill the read, unread and all fragments. Any exception is
 * printed and ends the method, which leaves the views as far as they had got.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.NotifyDeliveryData;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NotifyDeliveryCallback extends JsonResponseHandler {

    private final NotifyDeliveryActivity activity;

    NotifyDeliveryCallback(NotifyDeliveryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {

        try {
            // getJSONArray throws when "list" is missing, and this comes before the clear below,
            // so the earlier deliveries are kept.
            JSONArray jsonArray = response.getJSONArray("list");
            if (activity.deliveries.size() > 0) {

            }
            activity.deliveries.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                Type type = new NotifyDeliveryTypeToken(this).getType();
                // Each element is turned back into a JSON string and Gson decodes it as one
                // NotifyDeliveryData.
                NotifyDeliveryData data = gson.fromJson(jsonArray.get(i).toString(), type);
                activity.deliveries.add(data);
            }
            // This count covers every decoded student, including any with more than two parents,
            // which none of the three lists below take.
            activity.classCountView.setText("全班共" + activity.deliveries.size() + "人");
            List<NotifyDeliveryData> allList = new ArrayList<>();
            List<NotifyDeliveryData> readList = new ArrayList<>();
            List<NotifyDeliveryData> unread = new ArrayList<>();
            List<NotifyDeliveryData> noparent = new ArrayList<>();
            for (int i = 0; i < activity.deliveries.size(); i++) {
                // readState is set to -1 for no parent, 0 for unread and 1 for read, replacing
                // whatever value the server sent.
                if (activity.deliveries.get(i).getParents().size() == 0) {
                    activity.deliveries.get(i).setReadState(-1);
                    activity.deliveries.get(i).setReadContent("该学生还未添加家长,马上邀请>");
                    noparent.add(activity.deliveries.get(i));
                } else if (activity.deliveries.get(i).getParents().size() == 1) {
                    // With one parent, only a parent readState of exactly 0 counts as unread;
                    // every other value counts as read.
                    if (activity.deliveries.get(i).getParents().get(0).getReadState() == 0) {
                        activity.deliveries.get(i).setReadContent("暂无家长查收(0/1)");
                        activity.deliveries.get(i).setReadState(0);
                        unread.add(activity.deliveries.get(i));
                    } else {
                        activity.deliveries.get(i).setReadState(1);
                        activity.deliveries.get(i).setReadContent(activity.deliveries.get(i).getParents().get(0).getRole() + "已查收(1/1)");
                        readList.add(activity.deliveries.get(i));
                    }
                } else if (activity.deliveries.get(i).getParents().size() == 2) {
                    // The label names each parent whose readState is 1: first parent 1 and second
                    // 0 gives the first parent's role followed by (1/2).
                    if (activity.deliveries.get(i).getParents().get(0).getReadState() == 1 && activity.deliveries.get(i).getParents().get(1).getReadState() == 1) {
                        activity.deliveries.get(i).setReadContent(activity.deliveries.get(i).getParents().get(0).getRole() + "," + activity.deliveries.get(i).getParents().get(1).getRole() + "已查收(2/2)");
                    } else if (activity.deliveries.get(i).getParents().get(0).getReadState() == 1) {
                        activity.deliveries.get(i).setReadContent(activity.deliveries.get(i).getParents().get(0).getRole() + "已查收(1/2)");
                    } else if (activity.deliveries.get(i).getParents().get(1).getReadState() == 1) {
                        activity.deliveries.get(i).setReadContent(activity.deliveries.get(i).getParents().get(1).getRole() + "已查收(1/2)");
                    } else {
                        activity.deliveries.get(i).setReadContent("暂无家长查收(0/2)");
                    }
                    // One reader out of two is enough to put the student in the read list.
                    if (activity.deliveries.get(i).getParents().get(0).getReadState() == 1 || activity.deliveries.get(i).getParents().get(1).getReadState() == 1) {
                        activity.deliveries.get(i).setReadState(1);
                        readList.add(activity.deliveries.get(i));
                    } else {
                        activity.deliveries.get(i).setReadState(0);
                        unread.add(activity.deliveries.get(i));
                    }
                }

            }
            // This counts students and not parents, so a student with two readers adds one.
            activity.readCountView.setText(readList.size() + "位学生已查收");
            // Mode 1 goes to the read fragment and mode 2 to the unread one; the all list joins
            // read, unread and no-parent students in that order and uses mode 0.
            activity.readFragment.setDeliveries(readList, 1);
            activity.unreadFragment.setDeliveries(unread, 2);
            allList.addAll(readList);
            allList.addAll(unread);
            allList.addAll(noparent);
            activity.allFragment.setDeliveries(allList, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
    }
}
