/*
 * Turns lifecycle calls and user-visible hints into four subclass callbacks: first load, visible,
 * first hidden and hidden. onFirstLoad runs on the second tryLoad call; these calls come from
 * onActivityCreated and from the first visible hint, so it fires once both have happened, in
 * either order. Later visible hints and resumes report onVisible, and hidden hints and pauses
 * report onHidden. The first resume is skipped.
 */
package com.melmera.reward.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    private static final String TAG = BaseLazyFragment.class.getSimpleName();

    /**
     * 标志位，标志已经初始化完成
     */
    private boolean isLoaded;
    /**
     * 标志位，防止加载多次
     */
    private boolean skipFirstResume = true;
    /**
     * 是否第一次可见
     */
    private boolean firstVisible = true;
    /**
     * 是否第一次隐藏
     */
    private boolean firstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes with initial creation, so it is skipped and gives no onVisible
        // next to the first load.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * The first call only sets isLoaded, and each later call runs onFirstLoad. Example:
     * onActivityCreated, then the first visible hint, gives one onFirstLoad.
     */
    public synchronized void tryLoad() {
        if (isLoaded) {
            onFirstLoad();
        } else {
            isLoaded = true;
        }
    }

    /**
     * 初始化成功，进行第一次加载
     */
    public abstract void onFirstLoad();

    /**
     * 页面的显示状态
     */
    public abstract void onVisible();

    public abstract void onFirstHidden();

    public abstract void onHidden();
}
