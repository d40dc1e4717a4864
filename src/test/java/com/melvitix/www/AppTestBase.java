/*
 * Base class for the Robolectric tests. Before each test it makes sure the stub backend is running
 * and points the app's server URL at it. After each test it stops the app's request queue and
 * clears the static product list and login state, so the next test starts signed out with an empty
 * list. Its static helpers start MainActivity2, find a home tab's list, wait on a condition while
 * the main looper and the background network threads run, simulate drags and switch connectivity.
 */
package com.melvitix.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.fragment.GrzxFragmentContent;
import com.melvitix.www.util.ConstantValue;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubbackend.StubBackend;

/** Runs the app on Robolectric against the stub backend on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so one server serves all tests; port 0 lets the system pick a free port.
     */
    private static HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = StubBackend.start(0);
        }
        // Set again on every test, since loadMoreFailsThenRetries changes it.
        ConstantValue.serverUrl = "http://localhost:" + backend.getAddress().getPort() + "/";
    }

    @After
    public void resetApp() {
        ((XtsApplication) RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        XtsApplication.prodAdapterList.clear();
        AlibabaSDK.getService(LoginService.class).logout(null, new LogoutCallback() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
            }
        });
        GrzxFragmentContent.isLogin = false;
    }

    /** Lets the main looper and its clock run, with Volley's answers, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms fake looper time plus 20 ms real sleep, about 10 s of each;
        // the real sleep gives Volley's network threads time to post their replies.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold.
        assertTrue(condition.getAsBoolean());
    }

    /** One load-more at the list's end fails on the server; scrolling there again must fill the list to count. */
    public static void loadMoreFailsThenRetries(RecyclerView list, int count) {
        String server = ConstantValue.serverUrl;
        // Requests now go to a path under missing/, so the load-more that the scroll fires fails.
        ConstantValue.serverUrl = server + "missing/";
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ConstantValue.serverUrl = server;
        waitUntil(() -> {
            // Scrolling again each round gives the list a new chance to fire load-more after the
            // failure.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == count;
        });
    }

    public static MainActivity2 startMain() {
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /** The home tab's product list for a pager position, once its page exists. */
    public static RecyclerView homeList(MainActivity2 activity, int position) {
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, and a page
        // exists only once the pager has created it.
        waitUntil(() -> home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position) != null);
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
                .getView().findViewById(R.id.recycler);
    }

    /** A finger moving in a straight line across the view, then lifted. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten equal steps 16 ms apart; a drag from x 300 to x 150 moves 15 px per event.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs whatever the gesture posted, such as animations or delayed callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
