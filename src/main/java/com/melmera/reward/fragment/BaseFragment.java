/*
 * Inflates the subclass layout, hands the root view to initView and calls loadData while the page
 * is visible to the user. loadData runs from onActivityCreated if the page is already visible
 * then. It runs again from setUserVisibleHint each time the page is shown after the view exists,
 * so it can run many times over the fragment's life.
 */
package com.melmera.reward.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private boolean viewCreated;
    private boolean dataLoaded;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        viewCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loads each time the page is shown, also when it was not shown at onActivityCreated
        if (isVisibleToUser && viewCreated) {
            loadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    protected void loadData() {
        // Subclasses that override loadData set this flag only if they call super.
        dataLoaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With viewCreated cleared, a later visible hint no longer calls loadData.
        viewCreated = false;
        dataLoaded = false;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);
}
