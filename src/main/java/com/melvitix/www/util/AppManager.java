/*
 * Lazily created single instance with one helper that finishes an activity.
 */
package com.melvitix.www.util;

import android.app.Activity;

/**
 * 应用程序Activity管理类
 */
public class AppManager {

    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // Null activities and activities already finishing are skipped, so finish is not requested
        // twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
