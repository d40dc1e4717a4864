/*
 * Shows a web page whose address comes in the "url" intent extra, with a title bar fed by the page
 * title, plus back, close and reload controls. Back navigation, from the control or from the
 * hardware key, walks the WebView history first. clickInnerback marks such a step so that
 * MyWebViewClient finishes the activity when the history reaches the starting address again.
 * MyWebViewClient also drives the loading indicator and sends links with schemes other than http,
 * https, tmall and taobao to other apps. MyJavaScriptInterface lets page script close the screen.
 */
package com.melvitix.www.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.T;

/**
 * webview页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    //网页地址
    private String mUrl;
    private TextView title;
    private View out;
    private ProgressBar progressbar_loading;
    private View innerback;
    /**
     * 通过向后按钮，而不是销毁按钮销毁活动
     */
    private boolean clickInnerback;
    private View topRefresh;

    @Override
    protected void initView() {
        setContentView(R.layout.webview);
        // Read here because initData loads it.
        mUrl = getIntent().getStringExtra("url");
        title = (TextView) findViewById(R.id.title);
        innerback = findViewById(R.id.innerback);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_loading);
        out = findViewById(R.id.out);
        topRefresh = findViewById(R.id.topRefresh);
        webView = (WebView)findViewById(R.id.webview);
    }

    @Override
    protected void initData() {

        innerback.setOnClickListener(this);
        out.setOnClickListener(this);
        topRefresh.setOnClickListener(this);


        // CommonUtil configures the WebView before the clients and the script bridge are attached
        // and the page is loaded.
        CommonUtil.initWebView(webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String titleName) {
                // Each page's own title replaces the text in the title bar.
                title.setText(titleName);
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // Alerts keep the WebView's default handling.
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Only methods marked with @JavascriptInterface can be called from page script through
        // this object.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        webView.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.innerback:
                // With history, the control steps back and sets the flag that MyWebViewClient
                // checks. With no history, the screen closes.
                if (webView.canGoBack()) {
                    clickInnerback = true;
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.topRefresh:
                // Offline, the reload is skipped and the current content stays.
                if (!CommonUtil.isNetworkAvailable(WebViewActivity.this)) {
                    T.showShortNetError(WebViewActivity.this);
                } else {
                    webView.reload();
                    webView.scrollTo(0, 0);//回到顶部
                }
                break;
            case R.id.out:
                // Closes directly, ignoring any page history.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // A visible loading indicator absorbs a back press, which only hides it. The next
            // press then navigates back.
            if (progressbar_loading.isShown()) {
                progressbar_loading.setVisibility(View.GONE);
                return true;
            }
            if (webView.canGoBack()) {
                clickInnerback = true;
                webView.goBack();
                return true;
            }
        }
        // Other keys, and back with no history, get the default handling, which for back finishes
        // the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * js中是通过window.android来调用其中的方法
     */
    public class MyJavaScriptInterface {

        /**
         * 含注解的类方法，注意不要漏写JavascriptInterface
         */
        @JavascriptInterface
        public void backToMyAccount() {
            // Page script calls this to close the screen.
            finish();
        }
    }


    /**
     * 监听webView
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 如果通过innerback（后退）控件销毁活动，且url为初始地址mUrl
            if (clickInnerback && url.equals(mUrl)) {
                clickInnerback = false;
                webView.stopLoading();
                finish();
                return;
            }
            // 加载提示最多展示5秒
            progressbar_loading.setVisibility(View.VISIBLE);
            // Hides the indicator after 5 seconds even if the page is still loading. Every page
            // start posts another such timer.
            progressbar_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.hideView(progressbar_loading);
                }
            }, 5000);
        }


        // 监听web页面的加载情况
        public void onPageFinished(WebView view, String url) {
            // The indicator is hidden as soon as a page finishes, without waiting for the 5-second
            // timer.
            CommonUtil.hideView(progressbar_loading);
            // 如果通过innerback控件销毁活动，且url为初始地址mUrl
            if (clickInnerback && url.equals(mUrl)) {
                clickInnerback = false;
                webView.stopLoading();
                finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 非http、https、tmall、taobao协议的url交给外部程序打开
            if (!url.startsWith("http://") && !url.startsWith("https://")
                    && !url.startsWith("tmall://") && !url.startsWith("taobao://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            // Returning false leaves http, https, tmall and taobao links to this WebView to load.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // A load error hides the indicator so it does not stay over the error page.
            progressbar_loading.setVisibility(View.GONE);
        }

    }
}
