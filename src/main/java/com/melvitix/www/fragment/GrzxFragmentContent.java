/*
 * Personal-center screen. It shows either a login button or the signed-in user's nick and avatar,
 * order shortcuts that open the trade service's orders page with a status index, and a four-cell
 * icon grid for cart, app sharing, feedback and settings. initData fetches the login service,
 * which onResume and showLogin then read. The static isLogin flag is shared by every instance and,
 * once true, makes onResume skip the session check. Sign-in results from sharing come back through
 * onActivityResult to the Umeng SSO handler.
 */
package com.melvitix.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.melvitix.www.R;
import com.melvitix.www.activity.SettingActivity;
import com.melvitix.www.activity.WebViewActivity;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.ConstantValue;
import com.melvitix.www.util.ImageLoaderUtil;
import com.melvitix.www.util.ShareUtils;
import com.melvitix.www.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrzxFragmentContent extends BackHandledFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Being static, this flag outlives the fragment. This class only ever sets it to true, in
     * onResume, so after the first live session is found, later resumes keep whatever views are
     * already shown.
     */
    public static boolean isLogin = false;

    private View ll_total;
    private RoundImageView headImg;
    private TextView login, nick;
    private TextView toMyOrder;
    private View noPay, noDelivery, noReceive, noEvaluate;
    private GridView iconGv;
    /**
     * icons and iconTexts are parallel arrays: index i of each forms grid cell i, and onItemClick
     * relies on this order.
     */
    private int[] icons = {R.drawable.cart, R.drawable.share, R.drawable.feedback, R.drawable.setting};
    private String[] iconTexts = {"购物车", "分享应用", "意见反馈", "设置"};
    private List<Map<String,Object>> iconDatas = new ArrayList<>();
    private SimpleAdapter iconSimpledapter;
    private LoginService loginService;
    private ShareUtils shareUtils;

    @Override
    protected int layoutRes() {
        return R.layout.fragment_grzx_content;
    }

    @Override
    protected void initView(View view) {
        ll_total = view.findViewById(R.id.ll_total);
        headImg = (RoundImageView) view.findViewById(R.id.headImg);
        login = (TextView) view.findViewById(R.id.login);
        nick = (TextView) view.findViewById(R.id.nick);
        toMyOrder = (TextView) view.findViewById(R.id.toMyOrder);
        noPay = view.findViewById(R.id.noPay);
        noDelivery = view.findViewById(R.id.noDelivery);
        noReceive = view.findViewById(R.id.noReceive);
        noEvaluate = view.findViewById(R.id.noEvaluate);

        iconGv = (GridView) view.findViewById(R.id.iconGv);
    }

    @Override
    protected void initData() {
        loginService = AlibabaSDK.getService(LoginService.class);

        // Background for the login button: 6 dp rounded corners, a 1 dp white stroke and a pink
        // fill, converted to pixels for this screen's density.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(CommonUtil.dip2px(context, 6f));
        gd.setStroke(CommonUtil.dip2px(context, 1f), Color.WHITE);
        gd.setColor(Color.parseColor("#f67096"));
        login.setBackgroundDrawable(gd);

        String toMyOrderStr = "查看全部订单 >";
        SpannableString spannableString = new SpannableString(toMyOrderStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff7a9a"));
        // Colours characters 0–6, the six-character label, and leaves the trailing " >" in the
        // view's default colour.
        spannableString.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toMyOrder.setText(spannableString);

        String[] from = new String[]{"icon", "iconText"};
        // Fills iconDatas before the adapter is created. Each call appends a further map per icon
        // to the same list.
        getIconDatas();
        // The from keys and the id array pair up by position: "icon" fills R.id.icon and
        // "iconText" fills R.id.iconText.
        iconSimpledapter = new SimpleAdapter(context, iconDatas, R.layout.adapter_grzx_item, from, new int[]{R.id.icon, R.id.iconText});
        iconGv.setAdapter(iconSimpledapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isLogin) {
            // Each part of the check guards the next, since the service or the session may be
            // null. A live session shows the nick and avatar and sets isLogin; otherwise the login
            // button and the default head image are shown.
            if (loginService != null && loginService.getSession() != null && loginService.getSession().isLogin()) {
                login.setVisibility(View.GONE);
                nick.setVisibility(View.VISIBLE);
                nick.setText(loginService.getSession().getUser().nick);
                ImageLoaderUtil.setImageLoader(loginService.getSession().getUser().avatarUrl, headImg, R.drawable.user_head_default, R.drawable.user_head_default);
                isLogin = true;
            } else {
                login.setVisibility(View.VISIBLE);
                nick.setVisibility(View.GONE);
                headImg.setImageResource(R.drawable.user_head_default);
            }
        }
    }

    @Override
    protected void setListener() {
        login.setOnClickListener(this);
        toMyOrder.setOnClickListener(this);
        noPay.setOnClickListener(this);
        noDelivery.setOnClickListener(this);
        noReceive.setOnClickListener(this);
        noEvaluate.setOnClickListener(this);

        iconGv.setOnItemClickListener(this);
    }

    /**
     * 捕获back事件
     * @return
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public List<Map<String, Object>> getIconDatas() {
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("icon", icons[i]);
            map.put("iconText", iconTexts[i]);
            iconDatas.add(map);
        }

        return iconDatas;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the icons array: 0 is cart, 1 is share app, 2 is feedback and 3 is
        // settings. Any other position does nothing.
        switch (position) {
            case 0:
                showMyCartsPage();
                break;
            case 1:
                share();
                break;
            case 2:
                feedBack();
                break;
            case 3:
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Sets the status index passed to the orders page: 0 comes from the full-order link, and 1
        // to 4 come from the four shortcuts in order.
        switch (v.getId()) {
            case R.id.login:
                showLogin();
                break;
            case R.id.toMyOrder:
                showMyOrdersPage(0);
                break;
            case R.id.noPay:
                showMyOrdersPage(1);
                break;
            case R.id.noDelivery:
                showMyOrdersPage(2);
                break;
            case R.id.noReceive:
                showMyOrdersPage(3);
                break;
            case R.id.noEvaluate:
                showMyOrdersPage(4);
                break;
            default:
                break;
        }
    }

    public void showLogin() {
        loginService.showLogin(getActivity(), new LoginCallback() {

            @Override
            public void onSuccess(Session session) {
                login.setVisibility(View.GONE);
                nick.setVisibility(View.VISIBLE);
                nick.setText(session.getUser().nick);
                ImageLoaderUtil.setImageLoader(session.getUser().avatarUrl, headImg, R.drawable.user_head_default, R.drawable.user_head_default);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void showMyOrdersPage(int status) {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        MyOrdersPage myOrdersPage = new MyOrdersPage(status, true);
        // These callbacks ignore both payment success and failure.
        tradeService.show(myOrdersPage, null, getActivity(), null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void showMyCartsPage() {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        MyCartsPage myCartsPage = new MyCartsPage();
        tradeService.show(myCartsPage, null, getActivity(), null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void share() {
        // ShareUtils is built on the first share and then kept, so onActivityResult can reach its
        // controller later.
        if(shareUtils == null) {
            shareUtils = new ShareUtils(context, ConstantValue.shareContent, R.mipmap.logo, ConstantValue.shareUrl, ConstantValue.shareTitle);
        }
        shareUtils.toShare(ll_total);
    }

    private void feedBack() {
        // Feedback opens a fixed page in WebViewActivity through the "url" extra, the same key the
        // adapters use.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", "http://m.appfeedback.example/app/index0813.html");
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs only once sharing has been set up. The handler registered for requestCode
        // receives the result, and codes with no handler are ignored.
        if (shareUtils != null && shareUtils.getMController() != null) {
            UMSsoHandler ssoHandler = shareUtils.getMController().getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
