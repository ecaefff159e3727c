/*
 * Binds an alphabetical list of children, showing a letter header above the first row of each
 * initial and a gender icon and label on every row. Header placement depends on letterPositions,
 * which getView fills lazily as rows are bound. clearLetterPositions has to be called whenever the
 * contact list changes; otherwise stale positions will hide or misplace headers.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ContactData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassChildAdapter extends BaseAdapter {

    private Context context;
    private List<ContactData> contacts;

    /**
     * Maps each first letter to the first position bound with it. The first put wins and later
     * rows never overwrite it. For example, letters A, A, B give {A=0, B=2}, so row 1 hides its
     * header.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

    public ClassChildAdapter(Context context, List<ContactData> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void clearLetterPositions() {
        letterPositions.clear();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_child, null);
            holder = new ContactViewHolder();
            holder.capitalContainer = convertView.findViewById(R.id.rel);
            holder.capital = ((TextView) convertView.findViewById(R.id.item_contact_capital_tv));
            holder.icon = (ImageView) convertView.findViewById(R.id.item_class_child_icon);
            holder.childName = ((TextView) convertView.findViewById(R.id.item_class_child_name));
            holder.gender = ((TextView) convertView.findViewById(R.id.item_class_child_gender));
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // The header goes to the first position of a letter that getView is asked for. That is the
        // top-most row only when rows are first bound from the top of the list.
        if (!letterPositions.containsKey(contacts.get(position).getFirstLetter())) {
            letterPositions.put(contacts.get(position).getFirstLetter(), position);
        }

        if (position == letterPositions.get(contacts.get(position).getFirstLetter())) {
            //第一个出现的位置，并且Letter字段不为空，则显示头字母
            if (StringUtils.isNullOrBlanK(contacts.get(position).getFirstLetter())) {
                holder.capitalContainer.setVisibility(View.GONE);
            } else {
                holder.capitalContainer.setVisibility(View.VISIBLE);
            }
        } else {
            //不是第一个出现的位置，隐藏头字母
            holder.capitalContainer.setVisibility(View.GONE);
        }
        // The letter text is set even when its container is hidden, so a recycled row never keeps
        // an old letter.
        holder.capital.setText(contacts.get(position).getFirstLetter());

        holder.childName.setText(contacts.get(position).getChildName());
        // The literal is on the left so that a null gender is treated as a boy instead of
        // throwing. Only "1" selects the girl icon and label.
        if ("1".equals(contacts.get(position).getGender())) {
            holder.icon.setImageResource(R.drawable.child_item_girl);
            holder.gender.setText(R.string.girl);
        } else {
            holder.icon.setImageResource(R.drawable.child_item_boy);
            holder.gender.setText(R.string.boy);
        }

        return convertView;
    }
}
