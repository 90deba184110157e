// Stand-in for ImmersionBar (com.gyf.barlibrary.ImmersionBar): makes the status bar transparent with the
// content drawn under it, and with dark status bar icons when asked; destroy has nothing to release.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

public class ImmersionBar {

    private final Window window;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** with(Activity) */
    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    /** 状态栏深色字体 */
    public ImmersionBar b(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** 应用设置：透明状态栏，内容延伸到状态栏下面 */
    public void f() {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 销毁：没有需要释放的东西 */
    public void g() {
    }
}
