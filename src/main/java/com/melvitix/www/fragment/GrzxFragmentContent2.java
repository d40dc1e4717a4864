/*
 * Shows the page at mUrl in a WebView under a personal-center title bar, with a back arrow that
 * appears only away from the start page and a reload button. onPageFinished records the current
 * URL. onBackPressed reads it to decide whether to step back in the WebView history or leave the
 * press to the host activity.
 */
package com.melvitix.www.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.util.CommonUtil;

public class GrzxFragmentContent2 extends BackHandledFragment implements View.OnClickListener {

    private TextView title;
    private ImageView innerback, topRefresh;
    private WebView webView;
    private String mUrl = "https://h5.m.taobao.com/mlapp/mytaobao.html";
    /**
     * Set only in onPageFinished, so it stays null until the first page finishes loading.
     */
    private String currentUrl;

    @Override
    protected int layoutRes() {
        return R.layout.fragment_grzx_content2;
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        innerback = (ImageView) view.findViewById(R.id.innerback);
        topRefresh = (ImageView) view.findViewById(R.id.topRefresh);
        webView = (WebView) view.findViewById(R.id.webView);
        // The out view in the layout is hidden on this screen.
        view.findViewById(R.id.out).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        title.setText("个人中心");
        innerback.setVisibility(View.INVISIBLE);
        CommonUtil.initWebView(webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {
        innerback.setOnClickListener(this);
        topRefresh.setOnClickListener(this);
    }

    /**
     * 捕获back事件
     * @return 是否处理了返回事件
     */
    @Override
    public boolean onBackPressed() {
        // Steps back only away from the start page. For example, with history and a current URL
        // other than mUrl or one ending in mlapp-mytaobao, it goes back and returns true. On the
        // start page it returns false, so the host handles the press.
        if (webView.canGoBack() && !currentUrl.equals(mUrl) && !currentUrl.endsWith("mlapp-mytaobao")) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.innerback:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.topRefresh:
                webView.reload();
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 返回false，链接在WebView中打开
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            if (url.equals(mUrl) || url.endsWith("mlapp-mytaobao")) {
                innerback.setVisibility(View.INVISIBLE);
            } else {
                innerback.setVisibility(View.VISIBLE);
            }
        }
    }

}
