/*
 * Shuts the app down by finishing every tracked activity and then ending the process.
 */
package com.melmera.reward.activity;

/**
 * 退出应用（旧一代各 tab 页连按两次返回键时）：同 FragmentActivity 的退出，结束所有 Activity 后结束进程
 */
public class AppExitManager {
    private static AppExitManager instance;

    private AppExitManager() {
    }

    public static synchronized AppExitManager getInstance() {
        if (instance == null) {
            instance = new AppExitManager();
        }
        return instance;
    }

    public void exitApp() {
        // The activities are finished first, and only then is the process killed; System.exit(0)
        // comes last.
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
