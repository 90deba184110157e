/*
 * Inflates a subclass layout, binds it with ButterKnife and calls loadData whenever the view
 * exists and the page is visible to the user. onCreateView and setUserVisibleHint both go through
 * lazyLoadIfVisible, so loading happens at whichever of the two comes second, and again each time
 * the page is shown. Hiding a page that has loaded calls onInvisible. onDestroyView unbinds and
 * resets both flags, so a recreated view loads again.
 */
package com.melmera.reward.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class LazyLoadFragment extends Fragment {

    private View rootView;
    private Unbinder unbinder;
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;

    protected abstract int getLayoutId();

    protected abstract void loadData();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        lazyLoadIfVisible();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfVisible();
    }

    /**
     * A page hidden before any load does nothing here, so onInvisible never runs without an
     * earlier loadData.
     */
    private void lazyLoadIfVisible() {
        if (viewCreated) {
            if (getUserVisibleHint()) {
                loadData();
                dataLoaded = true;
            } else if (dataLoaded) {
                onInvisible();
            }
        }
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewCreated = false;
        dataLoaded = false;
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected View getRootView() {
        return rootView;
    }

    protected <T extends View> T findView(int id) {
        return (T) getRootView().findViewById(id);
    }
}
