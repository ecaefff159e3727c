/*
 * Creates each weekday page of the diet pager. It inflates the page layout, then labels the five
 * meal sections and gives each its icon. Last, it asks DietActivity to load that day's meals.
 * loadDiet is given the page view along with the position, so the loaded data belongs to this
 * page.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.TagViewPager.OnGetView;

class DietPageFactory implements OnGetView {
    final DietActivity activity;

    DietPageFactory(DietActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup v, int position) {
        // Each meal section reuses the same item layout, so its name and icon views share ids;
        // looking up the section first and then the item id inside it finds the right view.
        View view = View.inflate(activity, R.layout.page_diet_list, null);
        // The labels run morning, mid-morning snack, noon, afternoon snack and evening, and each
        // gets its matching drawable icon, set directly rather than fetched by URL.
        v.addView(view);

        // Set diet type name
        ((TextView) view.findViewById(R.id.diet_morning)
                .findViewById(R.id.item_diet_name)).setText("早餐");
        ((TextView) view.findViewById(R.id.diet_midmorning)
                .findViewById(R.id.item_diet_name)).setText("上午加餐");
        ((TextView) view.findViewById(R.id.diet_noon)
                .findViewById(R.id.item_diet_name)).setText("中餐");
        ((TextView) view.findViewById(R.id.diet_afternoon)
                .findViewById(R.id.item_diet_name)).setText("下午加餐");
        ((TextView) view.findViewById(R.id.diet_evening)
                .findViewById(R.id.item_diet_name)).setText("晚餐");

        // Set diet type icon
        ((NetworkImageView) view.findViewById(R.id.diet_morning)
                .findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_breakfast);
        ((NetworkImageView) view.findViewById(R.id.diet_midmorning)
                .findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_mid_morning);
        ((NetworkImageView) view.findViewById(R.id.diet_noon)
                .findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_noon);
        ((NetworkImageView) view.findViewById(R.id.diet_afternoon)
                .findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_afternoon);
        ((NetworkImageView) view.findViewById(R.id.diet_evening)
                .findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_evening);

        // Load diet
        activity.loadDiet(view, position);

        return view;
    }

}
