package com.lanreren.weitongnian.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Set by the load callbacks after a successful load, or after any response for contacts.
     * Subclasses check it so the loading view only appears before data has arrived.
     */
    public boolean dataLoaded = false;

    /**
     * Called when this page becomes the selected one. The default does nothing.
     */
    public void onSelected(int selectedPosition) {
    }

    /**
     * Optional hook for subclasses. The default does nothing.
     */
    public void lazyLoad() {
    }

    /**
     * Redraws the page's data; position is the page's index. The default does nothing.
     */
    public void refresh(int position) {
    }

}
