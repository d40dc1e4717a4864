/*
 * Checks the web page activity by calling its WebViewClient and WebChromeClient callbacks by hand
 * through ShadowWebView, since no page really loads; history entries are pushed by hand too. open
 * builds the activity with START as its url extra and sets the activity and webView fields, so
 * each test calls it first.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvitix.www.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web page activity: title, progress, back through history, refresh, close, JS bridge, other schemes. */
public class WebViewActivityTest extends AppTestBase {
    private static final String START = "http://m.shop.example/userAgreement.html";
    private WebViewActivity activity;
    private WebView webView;

    private ShadowWebView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", START);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
        return shadowOf(webView);
    }

    @Test
    public void loadsItsUrlWithTitleAndProgressAndGoesBackThroughHistoryBeforeLeaving() {
        ShadowWebView web = open();
        assertEquals(START, web.getLastLoadedUrl());
        // START and then page2 are pushed, so back has an entry to return to.
        web.pushEntryToHistory(START);
        web.getWebChromeClient().onReceivedTitle(webView, "用户协议");
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        web.pushEntryToHistory("http://m.shop.example/page2.html");
        web.getWebViewClient().onPageStarted(webView, "http://m.shop.example/page2.html", null);
        View progress = activity.findViewById(R.id.progressbar_loading);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // With history to go back through, the back key is handled (true) and the progress bar is
        // hidden.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, progress.getVisibility());
        activity.findViewById(R.id.innerback).performClick();
        assertEquals(START, webView.getUrl());
        // Starting START again, after going back to it, finishes the activity.
        web.getWebViewClient().onPageStarted(webView, START, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsAndCloseFinishes() {
        ShadowWebView web = open();
        activity.findViewById(R.id.topRefresh).performClick();
        // Counts reload calls: one click gives exactly one reload.
        assertEquals(1, web.getReloadInvocations());
        activity.findViewById(R.id.out).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backToMyAccountFromThePageFinishes() throws Exception {
        Object bridge = open().getJavascriptInterface("android");
        // The bridge is registered under the name android and is called by reflection, the way
        // page script would call it by name.
        bridge.getClass().getMethod("backToMyAccount").invoke(bridge);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherSchemesGoToOtherApps() {
        ShadowWebView web = open();
        // false lets this scheme load in the web view with no activity started; tel: returns true
        // and is handed to an ACTION_VIEW intent with the same uri.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "taobao://item.taobao.com/item.htm?id=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4000000000"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:4000000000", view.getDataString());
    }
}
