/*
 * Sets up a Umeng share service with content, target URL and title, then opens its share panel
 * from the given activity.
 */
package com.melvitix.www.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：标题、内容和链接，从分享面板选择分享方式
 */
public class ShareUtils {

    private Context mContext;
    private UMSocialService mController;

    public ShareUtils(Context context, String content, int imageRes, String url, String title) {
        mContext = context;
        // Content, link and title are fixed at construction. Each ShareUtils has its own service
        // instance.
        mController = new UMSocialService();
        mController.setShareContent(content);
        mController.setTargetUrl(url);
        mController.setTitle(title);
    }

    /**
     * 打开分享面板
     */
    public void toShare(View view) {
        // mContext must be an Activity, otherwise the cast throws.
        mController.openShare((Activity) mContext, false);
    }

    public UMSocialService getMController() {
        return mController;
    }
}
