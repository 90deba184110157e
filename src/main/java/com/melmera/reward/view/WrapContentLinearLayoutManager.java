/*
 * Adds nothing to LinearLayoutManager; its one constructor passes context, orientation and
 * reverseLayout straight through.
 */
package com.melmera.reward.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随内容的 LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
