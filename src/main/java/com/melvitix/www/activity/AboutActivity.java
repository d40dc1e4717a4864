/*
 * Shows a fixed "about" screen with the installed version name. Back closes the screen, and the
 * customer-service row opens DialogActivity carrying a message extra. It fills in the BaseActivity
 * hooks in their required order: views, then data, then listeners.
 */
package com.melvitix.www.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.view.DialogActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView version;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        title = (TextView) findViewById(R.id.title);
        version = (TextView) findViewById(R.id.version);
        // This screen does not use the refresh and out controls in the top bar, so they are
        // removed from the layout.
        findViewById(R.id.topRefresh).setVisibility(View.GONE);
        findViewById(R.id.out).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        title.setText("关于我们");
        try {
            // The app looks up its own package, so the lookup should find it. If it throws anyway,
            // the version text keeps whatever the layout set.
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.innerback).setOnClickListener(this);
        findViewById(R.id.customerService).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.innerback:
                finish();
                break;
            case R.id.customerService:
                // DialogActivity reads the prompt from the "msg" extra.
                Intent intent = new Intent(this, DialogActivity.class);
                intent.putExtra("msg", "\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\uff1f");
                startActivity(intent);
                break;
        }
    }
}
