/*
 * Builds the settings screen from a fixed set of rows: clear the cache, open the user agreement in
 * WebViewActivity, and open AboutActivity. A logout button is shown only while the Alibaba SDK
 * login service reports a logged-in session. setListener fills each row from parallel arrays by
 * its position and sets the row's view id to that position, which is how onClick tells the rows
 * apart from the logout button. A successful logout clears the static login flag on
 * GrzxFragmentContent and closes the screen.
 */
package com.melvitix.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.melvitix.www.R;
import com.melvitix.www.fragment.GrzxFragmentContent;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.DataCleanManager;
import com.melvitix.www.util.T;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    // 设置项
    private int[] itemImgResis = {R.drawable.clear_cache, R.drawable.user_protocol,
            R.drawable.about_us};
    private String[] itemTexts = {"清理缓存", "用户协议", "关于我们"};
    private LinearLayout ll_item;
    private TextView logout;
    /**
     * Obtained in initData and used again by the logout click, which can only happen while the
     * button is visible.
     */
    private LoginService loginService;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        title = (TextView) findViewById(R.id.title);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        logout = (TextView) findViewById(R.id.logout);
    }

    @Override
    protected void initData() {
        title.setText("设置");
        loginService = AlibabaSDK.getService(LoginService.class);
        // The logout button gets the rounded pink background while the session reports logged in.
        // Otherwise, also with no service or session, it is hidden.
        if (loginService != null && loginService.getSession() != null
                && loginService.getSession().isLogin()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#fc6188"));
            gd.setCornerRadius(CommonUtil.dip2px(context, 6));
            logout.setBackgroundDrawable(gd);
        } else {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

        logout.setOnClickListener(this);

        // The rows come from the layout, so the child count, not the array length, drives the
        // loop.
        int itemCount = ll_item.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View itemView = ll_item.getChildAt(i);
            ImageView img = (ImageView) itemView.findViewById(R.id.img);
            TextView text = (TextView) itemView.findViewById(R.id.text);
            View line = itemView.findViewById(R.id.line);
            img.setImageResource(itemImgResis[i]);
            text.setText(itemTexts[i]);
            if (i == 0) {
                try {
                    // The first row's label adds the combined size of the internal and external
                    // cache folders, formatted by DataCleanManager. If measuring throws, the plain
                    // label from itemTexts remains.
                    String size = DataCleanManager.getFormatSize(DataCleanManager
                            .getFolderSize(getCacheDir())
                            + DataCleanManager
                            .getFolderSize(getExternalCacheDir()));
                    text.setText("清理缓存（" + size + ")");
                } catch (Exception e) {
                }
            }
            // The last row's divider is hidden so no line shows below the final row.
            if (i == itemCount - 1) {
                line.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(this);
            // Replacing the layout id with the row index is what the numeric cases in onClick
            // match.
            itemView.setId(i);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // Logs out through the SDK callback. On failure the SDK's message is shown and the
                // screen stays open.
                loginService.logout(this, new LogoutCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        T.showShort(context, msg);
                    }

                    @Override
                    public void onSuccess() {
                        // Clears the static login flag held on GrzxFragmentContent before the
                        // screen closes.
                        GrzxFragmentContent.isLogin = false;
                        finish();
                    }
                });
                break;

            case 0:
                try {
                    // Clears the external cache, then the internal one, and resets the first row's
                    // label. An exception skips the toast and the label reset.
                    DataCleanManager.cleanExternalCache(this);
                    DataCleanManager.cleanInternalCache(this);
                    T.showShort(this, "清理完成");
                    TextView tv = (TextView) ll_item.getChildAt(0)
                            .findViewById(R.id.text);
                    tv.setText("清理缓存(0KB)");
                } catch (Exception e) {
                }
                break;
            case 1:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/userAgreement.html");
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

}
