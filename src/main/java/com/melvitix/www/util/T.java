/*
 * Shows short toasts, including a fixed network-unavailable message.
 */
package com.melvitix.www.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same short duration as showShort.
     */
    public static void showShortNetError(Context context) {
        showShort(context, "网络不可用，请检查网络设置");
    }
}
