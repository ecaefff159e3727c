/*
 * Turns the class_count response into the parent fragment's state. It stores the parsed
 * ChildEntranceData and refills the shared children list, tagging each child with the index string
 * for its name's first character. It then sorts that list, refreshes the tabs and passes the total
 * and requested date to the activity's summary.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.text.ParseException;
import java.util.Collections;

import org.json.JSONObject;

class ClassCountListener extends JsonResponseHandler
{

    final EntranceClassFragment owner;
    final String date;

    ClassCountListener(EntranceClassFragment fragment, Context context, String date)
    {
        super(context);
        owner = fragment;
        this.date = date;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            owner.entranceData = JsonParser.parseObject(response.toString(), ChildEntranceData.class);
            // Cleared and refilled rather than replaced, because the child fragments and their
            // adapters hold this same list object.
            owner.children.clear();
            // 取每个名字的拼音首字母
            for (int i = 0; i < owner.entranceData.getList().size(); i++) {
                ChildEntranceData.Data childData = owner.entranceData.getList().get(i);
                // Each name needs at least one character; substring(0, 1) throws on an empty one.
                String firstLetter = StringUtils.getPYIndexStr(childData.getChildName().substring(0, 1));
                childData.setFirstLetter(firstLetter);
                owner.children.add(childData);
            }
            // 按拼音排序
            Collections.sort(owner.children, new ChildFirstLetterComparator(ClassCountListener.this));
            if(owner.entranceData != null) {
                owner.lazyLoad();
                owner.activity.showSummary(owner.entranceData.getTotal(), owner.dateFormat.parse(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
