/*
 * Drives the personal centre tab of MainActivity2 and the settings and about screens it leads to.
 * Icons in the centre's grid are picked by position, and the intent each one starts is read back
 * from the activity's shadow. Settings is then built from icon 3's intent. The tests cover login
 * and its order links through the trade service, sharing, feedback, cache clearing, logout and the
 * call dialog of the about screen.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.LocalTradeService;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.melvitix.www.activity.AboutActivity;
import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.activity.SettingActivity;
import com.melvitix.www.activity.WebViewActivity;
import com.melvitix.www.view.DialogActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Personal centre, settings and about, from MainActivity2's third tab. */
public class PersonalCentreTest extends AppTestBase {

    private static MainActivity2 openCentre() {
        MainActivity2 activity = startMain();
        activity.findViewById(R.id.tab_grzx).performClick();
        // The centre's views exist only after its fragment is added.
        waitUntil(() -> activity.findViewById(R.id.iconGv) != null);
        return activity;
    }

    private static Intent pickIcon(MainActivity2 activity, int position) {
        GridView icons = activity.findViewById(R.id.iconGv);
        icons.performItemClick(null, position, position);
        // Returns the next intent the activity started, or null if the pick started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SettingActivity openSettings(MainActivity2 activity) {
        // Builds settings from the intent that icon 3 starts, as the app would.
        return Robolectric.buildActivity(SettingActivity.class, pickIcon(activity, 3)).setup().get();
    }

    @Test
    public void loginShowsNickAndAvatarAndOrderLinksOpenTheirPages() {
        MainActivity2 activity = openCentre();
        // Login completes during the click, so the nick shows at once.
        activity.findViewById(R.id.login).performClick();
        TextView nick = activity.findViewById(R.id.nick);
        assertEquals(View.VISIBLE, nick.getVisibility());
        assertEquals("淘宝用户", nick.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.login).getVisibility());
        ImageView head = activity.findViewById(R.id.headImg);
        // The avatar loads asynchronously, so the test waits for the default head drawable to be
        // replaced.
        waitUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.user_head_default);

        // The trade service records the last page it was asked to open.
        LocalTradeService trade = (LocalTradeService) AlibabaSDK.getService(TradeService.class);
        int[] links = {R.id.toMyOrder, R.id.noPay, R.id.noDelivery, R.id.noReceive, R.id.noEvaluate};
        for (int status = 0; status < links.length; status++) {
            activity.findViewById(links[status]).performClick();
            // The order links, in this order, open the orders page with status 0 to 4.
            assertEquals(status, ((MyOrdersPage) trade.lastPage).status);
        }
        pickIcon(activity, 0);
        // Icon 0 opens the cart page through the trade service rather than starting an activity.
        assertTrue(trade.lastPage instanceof MyCartsPage);
    }

    @Test
    public void iconsShareTheAppOpenFeedbackAndSettings() {
        MainActivity2 activity = openCentre();
        Intent chooser = pickIcon(activity, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Icon 1 starts a share chooser whose text ends with the app's download link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("http://m.shop.example/download.html"));
        Intent feedback = pickIcon(activity, 2);
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("http://m.appfeedback.example/app/index0813.html", feedback.getStringExtra("url"));
        assertEquals(SettingActivity.class.getName(), pickIcon(activity, 3).getComponent().getClassName());
    }

    @Test
    public void settingsClearTheCacheAndOpenAgreementAndAbout() throws Exception {
        MainActivity2 activity = openCentre();
        // A 2 KB file in the cache makes the cache label show a non-zero size.
        Files.write(new File(activity.getCacheDir(), "cached").toPath(), new byte[2048]);
        SettingActivity settings = openSettings(activity);
        LinearLayout items = settings.findViewById(R.id.ll_item);
        TextView cacheText = items.getChildAt(0).findViewById(R.id.text);
        // The label must show a size in KB whose first digit is 1 to 9.
        assertTrue(cacheText.getText().toString().matches("清理缓存（[1-9][.0-9]*KB\\)"));
        // Logout stays hidden while signed out.
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());

        items.getChildAt(0).performClick();
        assertEquals("清理缓存(0KB)", cacheText.getText().toString());
        // Clearing removes every file in the cache directory.
        assertEquals(0, settings.getCacheDir().listFiles().length);
        items.getChildAt(1).performClick();
        // Item 1 opens the user agreement page, and item 2 the about screen.
        assertEquals("http://m.shop.example/userAgreement.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        items.getChildAt(2).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutShowsOnlyWhileSignedInAndSignsOut() {
        MainActivity2 activity = openCentre();
        activity.findViewById(R.id.login).performClick();
        SettingActivity settings = openSettings(activity);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
        settings.findViewById(R.id.logout).performClick();
        // Logging out finishes settings and ends the SDK session.
        assertTrue(settings.isFinishing());
        assertFalse(AlibabaSDK.getService(com.alibaba.sdk.android.login.LoginService.class).getSession().isLogin());
    }

    @Test
    public void aboutCustomerServiceAsksToCallAndConfirmDials() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.customerService).performClick();
        Intent prompt = shadowOf(about).getNextStartedActivity();
        // The prompt is an intent for DialogActivity, built here so the test can act on that
        // dialog.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_callPhone).getVisibility());
        // The call row shows and the single-button row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.button).getVisibility());
        dialog.findViewById(R.id.confirm).performClick();
        Intent dial = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Confirming starts a dial intent with a tel: number, not a direct call.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
