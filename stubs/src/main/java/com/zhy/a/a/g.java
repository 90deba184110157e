// Stand-in for a page transformer of zhy's magic-viewpager (com.zhy.a.a.g): pages beside the centre one are
// shown a little smaller, growing to full size as they scroll into the centre.
package com.zhy.a.a;

import android.support.v4.view.ViewPager;
import android.view.View;

public class g implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
