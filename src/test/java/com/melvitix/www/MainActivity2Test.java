/*
 * Checks three things: MainActivity2 is the launcher and its bottom tabs switch, only the app's
 * own Volley queue runs network threads, and back walks the web tab's history before it finishes
 * the activity.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.volley.NetworkDispatcher;
import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.fragment.GrzxFragmentContent;
import com.melvitix.www.fragment.GrzxFragmentContent2;
import com.melvitix.www.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivity2Test extends AppTestBase {

    @Test
    public void launcherOpensMainActivity2AndTabsSwitch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(MainActivity2.class.getName(), info.activityInfo.name);

        MainActivity2 activity = startMain();
        // The home fragment is the first one added, with argument tag 0.
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(0, home.getArguments().getInt("tag"));
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());

        activity.findViewById(R.id.tab_grzx).performClick();
        // Visiting a tab the first time adds its fragment and revisiting it adds nothing, so three
        // different tabs give three fragments.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        activity.findViewById(R.id.tab_taobao).performClick();
        activity.findViewById(R.id.tab_grzx).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        // Switching tabs hides fragments rather than removing them.
        assertTrue(home.isHidden());
        assertTrue(activity.findViewById(R.id.tab_grzx).isSelected());
        // Index 1 is the personal centre because it was the second tab opened.
        GrzxFragmentContent centre = (GrzxFragmentContent) activity.getSupportFragmentManager().getFragments().get(1);
        assertFalse(centre.isHidden());
        assertEquals(4, ((GridView) activity.findViewById(R.id.iconGv)).getAdapter().getCount());
    }

    @Test
    public void fragmentsStartNoRequestQueueOfTheirOwn() {
        startMain();
        // A Volley RequestQueue starts four NetworkDispatcher threads by default, so more than
        // four means a second queue; waiting gives threads of queues stopped in earlier tests time
        // to end.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);
    }

    @Test
    public void backGoesToTheVisibleFragmentFirst() {
        MainActivity2 activity = startMain();
        activity.findViewById(R.id.tab_taobao).performClick();
        waitUntil(() -> activity.findViewById(R.id.webView) != null);
        WebView webView = activity.findViewById(R.id.webView);
        String start = webView.getUrl();
        assertEquals("https://h5.m.taobao.com/mlapp/mytaobao.html", start);
        // Pushing the start page and a second page gives the web view a back entry, and each
        // onPageFinished reports the load to the app's client.
        shadowOf(webView).pushEntryToHistory(start);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, start);
        shadowOf(webView).pushEntryToHistory("https://h5.m.taobao.com/mlapp/order.html");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // With history left, back goes back in the web view and the activity stays open.
        assertEquals(start, webView.getUrl());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, start);
        activity.onBackPressed();
        // At the start page, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
