// Stand-in for BadgeView (q.rorbin.badgeview.QBadgeView): a small round-cornered label showing a number at the
// top right corner of the view it is bound to. Binding puts the target and the badge together in a frame that
// takes the target's place in its parent.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {

    private final GradientDrawable background = new GradientDrawable();

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setVisibility(GONE);
    }

    /** bindTarget */
    public Badge a(View target) {
        return bindTarget(target);
    }

    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(frame, index, params);
        return this;
    }

    @Override
    public Badge a(int number) {
        // This stub shows every number as plain digits. BadgeView draws a bare dot for a negative
        // number and shows 99+ above 99 unless exact mode is on.
        setText(String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    @Override
    public Badge a(float size, boolean isSp) {
        setTextSize(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public Badge b(float padding, boolean isDp) {
        int px = (int) (isDp ? padding * getResources().getDisplayMetrics().density : padding);
        setPadding(px * 2, px, px * 2, px);
        return this;
    }

    @Override
    public Badge b(int color) {
        background.setColor(color);
        return this;
    }

    @Override
    public Badge g(boolean animate) {
        // This stub ignores animate; BadgeView's hide plays a dissolve animation when animate is
        // true.
        setVisibility(GONE);
        return this;
    }
}
