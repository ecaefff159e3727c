package com.zhaojin.myviews;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: a tab bar with a
 * pager that shows one fragment of a list at a time. The layout given to setAdapter is the whole
 * bar: the i-th child of its root is the tab of fragment i, and a click on it shows that
 * fragment. Each change of page is reported to the ChangeFragmentListener with the old and new
 * tab views; the first page is not reported, so the layout shows the first tab as selected.
 * Set the options before setAdapter. The fragments go to the child FragmentManager of the
 * fragment whose view holds this layout, or to the activity's.
 */
public class MyFragmentLayout extends LinearLayout {

    public interface ChangeFragmentListener {
        void change(int from, int to, View fromView, View toView);
    }

    private boolean swipe = true;
    private boolean smooth = true;
    private int whereTab;
    private ChangeFragmentListener listener;
    private ViewGroup tabLayout;
    private SwitchPager viewPager;
    private List<Fragment> pages;
    private FragmentManager manager;
    private int current;

    public MyFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Whether a finger swipe moves between pages.
     */
    public void setScorllToNext(boolean swipe) {
        this.swipe = swipe;
        if (viewPager != null) {
            viewPager.swipe = swipe;
        }
    }

    /**
     * Whether a tab click or setCurrenItem scrolls smoothly to the page or jumps there.
     */
    public void setScorll(boolean smooth) {
        this.smooth = smooth;
    }

    /**
     * 0 puts the tab bar under the pager, any other value above it.
     */
    public void setWhereTab(int whereTab) {
        this.whereTab = whereTab;
    }

    public void setOnChangeFragmentListener(ChangeFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces what this layout showed with the fragments, the tab bar inflated from tabLayoutId,
     * and a pager with the id pagerId (each pager of fragments needs its own id).
     */
    public void setAdapter(List<Fragment> fragments, int tabLayoutId, int pagerId) {
        reset();
        pages = new ArrayList<Fragment>(fragments);
        tabLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(tabLayoutId, this, false);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            final int index = i;
            tabLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrenItem(index);
                }
            });
        }
        viewPager = new SwitchPager(getContext());
        viewPager.setId(pagerId);
        viewPager.swipe = swipe;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                onTabScrolled(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                int from = current;
                current = position;
                if (listener != null && from != position) {
                    listener.change(from, position, getTab(from), getTab(position));
                }
            }
        });
        View indicator = createIndicator(tabLayout.getChildCount());
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        if (whereTab == 0) {
            addView(viewPager, pagerParams);
            if (indicator != null) {
                addView(indicator);
            }
            addView(tabLayout);
        } else {
            addView(tabLayout);
            if (indicator != null) {
                addView(indicator);
            }
            addView(viewPager, pagerParams);
        }
        if (ViewCompat.isAttachedToWindow(this)) {
            attachPages();
        }
    }

    /**
     * Removes the pages from their FragmentManager and empties this layout, so that setAdapter
     * can start again with new fragments.
     */
    public void reset() {
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : pages) {
                if (fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        removeAllViews();
        tabLayout = null;
        viewPager = null;
        pages = null;
        manager = null;
        current = 0;
    }

    public void setCurrenItem(int index) {
        viewPager.setCurrentItem(index, smooth);
    }

    public int getCurrentPosition() {
        return current;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getTabLayout() {
        return tabLayout;
    }

    /**
     * A view to place between the tab bar and the pager, or null for none.
     */
    protected View createIndicator(int tabCount) {
        return null;
    }

    /**
     * Follows the pager's scroll: position is the page at the left, offset the fraction shown of
     * the next one.
     */
    protected void onTabScrolled(int position, float offset) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null && viewPager.getAdapter() == null) {
            attachPages();
        }
    }

    private View getTab(int index) {
        return index < tabLayout.getChildCount() ? tabLayout.getChildAt(index) : null;
    }

    private void attachPages() {
        manager = findManager();
        viewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    private FragmentManager findManager() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        FragmentManager activityManager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment host = findHost(activityManager.getFragments());
        return host == null ? activityManager : host.getChildFragmentManager();
    }

    private Fragment findHost(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            View root = fragment.getView();
            if (root != null && isInside(root)) {
                Fragment inner = findHost(fragment.getChildFragmentManager().getFragments());
                return inner != null ? inner : fragment;
            }
        }
        return null;
    }

    private boolean isInside(View root) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent == root) {
                return true;
            }
        }
        return false;
    }

    /**
     * A ViewPager whose finger swiping can be turned off.
     */
    private static class SwitchPager extends ViewPager {
        boolean swipe = true;

        SwitchPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return swipe && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipe && super.onTouchEvent(ev);
        }
    }
}
