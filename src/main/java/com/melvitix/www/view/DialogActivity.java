/*
 * Dialog-styled activity with no title bar and a transparent window that shows the "msg" intent
 * extra as its title. One fixed message swaps the single button for a call row. Confirm opens the
 * dialer with a fixed number, and all three buttons close the activity.
 */
package com.melvitix.www.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.util.AppManager;

public class DialogActivity extends Activity implements View.OnClickListener{
    private View button;
    private View cancel;
    private View confirm;
    private View ll_callPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because requesting a window feature afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        String msg = getIntent().getStringExtra("msg");
        setContentView(R.layout.dialog);

        ((TextView) findViewById(R.id.title)).setText(msg);

        button = findViewById(R.id.button);
        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);
        ll_callPhone = findViewById(R.id.ll_callPhone);

        // Only an exact match takes this branch, and any other text keeps the single button. Both
        // views are set in each branch, so the layout's defaults don't matter.
        if (msg.equals("\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\uff1f")){
            button.setVisibility(View.GONE);
            ll_callPhone.setVisibility(View.VISIBLE);
        }else {
            ll_callPhone.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases fall through to finish().
            case R.id.button:
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                Intent intent=new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+"400-000-0000"));
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the framework's own teardown, this activity is also handed to AppManager's
        // finishActivity.
        AppManager.getAppManager().finishActivity(this);
    }

}
