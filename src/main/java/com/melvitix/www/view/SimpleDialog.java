/*
 * Builds an AlertDialog whose content is a white, round-cornered vertical LinearLayout made in
 * code: a close row with a cross and a bottom divider, a message, a divider, and a confirm text.
 * The constructor builds every view through init, so the setters and setRlCancleVisible work
 * straight away, and setMsg and setConfirmText return this for chaining. show() attaches the
 * layout and sizes the window. Tapping the cross dismisses the dialog, while tapping confirm only
 * calls the listener's onConfirm, so the dialog stays open until dismissDialog is called.
 */
package com.melvitix.www.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.ScreenUtils;

public class SimpleDialog {

    private Context mContext;
    private AlertDialog alertDialog;
    private LinearLayout linearLayout;
    private RelativeLayout rl_cancle;
    private View cancle;
    private TextView msg;
    private TextView confirm;

    /**
     * Toggles the close row. GONE, unlike INVISIBLE, also removes the row's height from the
     * layout, and init starts the row hidden.
     */
    public void setRlCancleVisible(boolean b) {
        if (b) {
            rl_cancle.setVisibility(View.VISIBLE);
        } else {
            rl_cancle.setVisibility(View.GONE);
        }
    }

    private OnConfirmListener confirmListener;

    public SimpleDialog(Context context, OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        this.mContext = context;
        init();
    }

    private void init() {
        // create() only builds the dialog object; no content or window size is applied until
        // show().
        alertDialog = new AlertDialog.Builder(mContext).create();
        linearLayout = new LinearLayout(mContext);
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(ll);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        int cancleSize = CommonUtil.dip2px(mContext, 20);
        /*****************************第1个布局******************************/
        //退出关闭
        rl_cancle = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rlCancleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtil.dip2px(mContext, 40));
        rl_cancle.setLayoutParams(rlCancleLp);

        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                cancleSize,
                cancleSize);

        // Pins the cross to the right edge and centers it vertically in the row, with a right
        // margin.
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlLp.rightMargin = CommonUtil.dip2px(mContext, 12);
        cancle = new View(mContext);

        cancle.setBackgroundResource(R.drawable.cross);
        cancle.setLayoutParams(rlLp);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        //分割线
        View lineView = new View(mContext);
        RelativeLayout.LayoutParams lineViewLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(mContext, 1));
        // The divider sits on the row's bottom edge and separates the close row from the message
        // below it.
        lineViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lineView.setLayoutParams(lineViewLp);
        lineView.setBackgroundColor(Color.parseColor("#cbcbcb"));


        rl_cancle.addView(cancle);
        rl_cancle.addView(lineView);
        //默认不显示
        setRlCancleVisible(false);
        /*****************************第2个布局******************************/

        //消息内容
        msg = new TextView(mContext);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = CommonUtil.dip2px(mContext, 15);
        // Margins rather than padding keep the message clear of the row above and the divider
        // below.
        msgLp.setMargins(padding, padding, padding, padding);
        msg.setLayoutParams(msgLp);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msg.setTextColor(Color.parseColor("#333333"));
        msg.setGravity(Gravity.CENTER);

        //分割线
        View lineView1 = new View(mContext);
        LinearLayout.LayoutParams lineViewLp1 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(mContext, 1));

        lineView1.setLayoutParams(lineViewLp1);
        lineView1.setBackgroundColor(Color.parseColor("#cbcbcb"));

        /*****************************第3个布局******************************/
        confirm = new TextView(mContext);
        // The confirm view is full width, so the whole bottom strip, padding included, is its tap
        // target.
        LinearLayout.LayoutParams CLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int padding1 = CommonUtil.dip2px(mContext, 10);
        confirm.setPadding(padding1, padding1, padding1, padding1);
        confirm.setLayoutParams(CLp);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirm.setTextColor(Color.parseColor("#0074FF"));
        confirm.setGravity(Gravity.CENTER);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
            }
        });
        //将三个布局添加至linearLayout布局
        linearLayout.addView(rl_cancle);
        linearLayout.addView(msg);
        linearLayout.addView(lineView1);
        linearLayout.addView(confirm);


        //设置linearLayout布局的背景
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setColor(Color.parseColor("#ffffff")); //背景颜色
        gd3.setCornerRadius(CommonUtil.dip2px(mContext, 8));
        // Replaces the plain white color set at the top of init with a white drawable whose
        // corners are rounded, since the last background set wins.
        linearLayout.setBackgroundDrawable(gd3);
    }

    /**
     * Returns this so calls chain, e.g. new SimpleDialog(ctx, listener).setMsg(text).show().
     */
    public SimpleDialog setMsg(String msg1) {
        msg.setText(msg1);
        return this;
    }

    public SimpleDialog setConfirmText(String confirmText) {
        confirm.setText(confirmText);
        return this;
    }

    /**
     * These expose the live views so callers can restyle them beyond what the setters cover.
     */
    public TextView getConfirmView() {
        return confirm;
    }

    public TextView getMsgView() {
        return msg;
    }

    public void show() {
        // setContentView must come after show(), because AlertDialog installs its own layout when
        // first shown and would replace content set earlier.
        alertDialog.show();
        alertDialog.setContentView(linearLayout);
        // The window attributes are read, changed and written back. The width is the screen width
        // times 4, then divided by 5 in integer math, e.g. 1080 px gives 864 and 1081 also gives
        // 864.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        //设置宽度为屏幕的4/5
        params.width = ScreenUtils.getScreenWidth(mContext) * 4 / 5;
        //高度自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置背景暗度
        params.dimAmount = 0.5f;
        alertDialog.getWindow().setAttributes(params);

    }

    /**
     * Performs the same dismissal as the cross, for use by callers such as an onConfirm handler.
     */
    public void dismissDialog() {
        alertDialog.dismiss();
    }

    /**
     * Called on each confirm tap, on the UI thread, with no arguments.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
