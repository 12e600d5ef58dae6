// Replacement for shizhefei's LazyFragment (com.shizhefei.fragment): a Fragment that builds its content the
// first time it is shown to the user (at once when it is the page on screen, else when its page is selected).
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    private FrameLayout root;
    private boolean built;
    private Bundle savedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        built = false;
        savedState = savedInstanceState;
        if (getUserVisibleHint()) {
            build();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null && !built) {
            build();
        }
    }

    private void build() {
        built = true;
        onCreateViewLazy(savedState);
    }

    /** Builds the content; subclasses call setContentView here. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        root.removeAllViews();
        root.addView(LayoutInflater.from(root.getContext()).inflate(layoutResID, root, false));
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
