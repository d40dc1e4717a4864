/*
 * Runs the app as a test that only prints what it finds. It looks up the launcher activity from
 * the manifest instead of naming it, starts it with the launcher intent and prints the bottom bar
 * labels. It then waits for category tabs or the network error, prints the categories and lists
 * the products of the first home page. It does not extend AppTestBase, so it neither starts the
 * backend nor resets state.
 */
package com.melvitix.www;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.model.Prod;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app here (see README): the manifest's launcher activity against the server setting
 * (the stub backend by default), then prints what its home screen holds. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match is taken, so the activity started is whichever one the manifest
        // marks as launcher.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        System.out.println("Started " + activity.getClass().getName());
        StringBuilder bar = new StringBuilder("Bottom bar:");
        for (int id : new int[]{R.id.tab_home, R.id.tab_taobao, R.id.tab_grzx}) {
            bar.append(" [").append(((TextView) activity.findViewById(id)).getText()).append(']');
        }
        System.out.println(bar);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Either tabs or a visible network error ends the wait, so an unreachable server still
        // prints an empty category line.
        AppTestBase.waitUntil(() -> tabs.getTabCount() > 0 || activity.findViewById(R.id.neterror).isShown());
        StringBuilder cates = new StringBuilder("Categories:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            cates.append(' ').append(tabs.getTabAt(i).getText());
        }
        System.out.println(cates);
        RecyclerView list = AppTestBase.homeList((MainActivity2) activity, 0);
        AppTestBase.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The adapter keeps its products in the private field mProds, read here by reflection; the
        // cast to List<Prod> is unchecked.
        Field prods = list.getAdapter().getClass().getDeclaredField("mProds");
        prods.setAccessible(true);
        for (Prod prod : (List<Prod>) prods.get(list.getAdapter())) {
            System.out.println("  " + prod.tbpname + "  ￥" + prod.price + " (淘宝价￥" + prod.oprice + ")");
        }
    }
}
