/*
 * Stateless helpers for unit conversion, keyboard and network checks, WebView setup, and closing
 * slide menus. It also opens a product page through the Alibaba trade SDK. closeMenu works on the
 * static adapter list in XtsApplication, so every adapter registered there is affected.
 */
package com.melvitix.www.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.melvitix.www.XtsApplication;
import com.melvitix.www.adapter.ProdAdapter;

public class CommonUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 弹出软键盘
     */
    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, so that case returns false.
        return info != null && info.isConnected();
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Enables JavaScript and DOM storage, and fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 关闭所有商品列表中打开的侧滑菜单
     */
    public static void closeMenu() {
        // Goes through every adapter in the shared list. Adapters with no slide layout are
        // skipped, which avoids a null call.
        for (ProdAdapter adapter : XtsApplication.prodAdapterList) {
            if (adapter.getSlideLayout() != null) {
                adapter.getSlideLayout().closeMenu();
            }
        }
    }

    /**
     * 通过百川交易服务打开商品详情页，pid为淘客pid
     */
    public static void showBc(Context context, String tbpid, String pid) {
        TaokeParams taokeParams = new TaokeParams();
        // The pid is passed through as the taoke pid on the trade call.
        taokeParams.pid = pid;
        // context is cast to Activity, so callers must pass an Activity or the cast throws.
        AlibabaSDK.getService(TradeService.class).show(new ItemDetailPage(tbpid, null), taokeParams,
                (Activity) context, null, new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures are shown to the user as a short toast with the SDK's message
                        // text.
                        T.showShort(context, msg);
                    }
                });
    }
}
