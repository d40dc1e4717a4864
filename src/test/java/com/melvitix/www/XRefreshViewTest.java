/*
 * Puts an XRefreshView around a 50-row RecyclerView in a bare activity, with pull loading on,
 * silent load more and a 1000 ms pinned time. It counts the listener's refresh and load-more
 * calls. The main looper is idled by hand after each step, so layout, scroll callbacks and posted
 * work run before the counts are checked.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.www.view.xrefreshview.utils.XRefreshView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** XRefreshView's rules for pull to refresh and silent load more, around a 50-row list. */
@RunWith(RobolectricTestRunner.class)
public class XRefreshViewTest {
    private XRefreshView view;
    private RecyclerView list;
    /**
     * These counters start fresh for each test, because JUnit builds a new instance for each test
     * method.
     */
    private int refreshes, loads;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new XRefreshView(activity, null);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                // 50 rows of 40 px make a list 2000 px tall.
                row.setHeight(40);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 50;
            }
        });
        view.addView(list);
        view.setPullLoadEnable(true);
        view.setSlienceLoadMore();
        view.setPinnedTime(1000);
        view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            public void onRefresh() {
                refreshes++;
            }

            public void onLoadMore(boolean isSilence) {
                // Any load that is not silent fails the test from inside the listener.
                assertTrue(isSilence);
                loads++;
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void reachTheEndAgain() {
        // Scrolling up 100 px first leaves the end, so each call arrives at row 49 afresh.
        list.scrollBy(0, -100);
        list.scrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadMoreFiresOnceAtTheEndUntilStoppedAndNotWhileComplete() {
        assertEquals(0, loads);
        reachTheEndAgain();
        assertEquals(1, loads);
        reachTheEndAgain();
        assertEquals(1, loads);
        // stopLoadMore ends the pending load, so reaching the end again fires a second one.
        view.stopLoadMore();
        reachTheEndAgain();
        assertEquals(2, loads);

        // While the load is marked complete, reaching the end fires nothing; clearing the mark
        // lets a third load through.
        view.setLoadComplete(true);
        reachTheEndAgain();
        assertEquals(2, loads);
        view.setLoadComplete(false);
        reachTheEndAgain();
        assertEquals(3, loads);
    }

    @Test
    public void pullRefreshesOnlyPastTheHeaderAndKeepsTheFinishedHeaderForThePinnedTime() {
        TextView header = (TextView) view.getChildAt(0);
        // The drag from y 10 to 60 does not refresh; the one to 300 does, and the header then
        // shows the refreshing text.
        AppTestBase.drag(view, 100, 10, 100, 60);
        assertEquals(0, refreshes);
        AppTestBase.drag(view, 100, 10, 100, 300);
        assertEquals(1, refreshes);
        assertEquals("正在刷新...", header.getText().toString());

        view.stopRefresh();
        // At 900 ms, inside the 1000 ms pinned time, the header still says done and the list sits
        // below it; 500 ms later the list is back at top 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("刷新完成", header.getText().toString());
        assertTrue(list.getTop() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, list.getTop());
    }
}
