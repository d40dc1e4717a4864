/*
 * Starts MainActivity2 on the stub backend and waits for the category tabs before checking one
 * behaviour of the home tab per test. The behaviours are the tab titles and the first page of
 * products, the drop-down category picker, paging at the list's end, retry after a failed load,
 * the tip for an empty category and the offline error view with its retry button.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvitix.www.activity.MainActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home tab: categories, the category drop-down and the product pages, against the stub backend. */
public class HomeTest extends AppTestBase {

    private static TabLayout startWithCategories(MainActivity2 activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Five tabs means the first tab and the four categories the stub serves have arrived.
        waitUntil(() -> tabs.getTabCount() == 5);
        return tabs;
    }

    @Test
    public void categoriesBecomeTabsAfterAll() {
        MainActivity2 activity = startMain();
        TabLayout tabs = startWithCategories(activity);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("女装", tabs.getTabAt(1).getText());
        assertEquals("数码", tabs.getTabAt(4).getText());
        RecyclerView all = homeList(activity, 0);
        // The first page of the first tab holds four products.
        waitUntil(() -> all.getAdapter().getItemCount() == 4);
    }

    @Test
    public void dropDownPicksACategoryAndDismissRestoresArrowAndMask() {
        MainActivity2 activity = startMain();
        startWithCategories(activity);
        ImageView arrow = activity.findViewById(R.id.arrow);
        View mask = activity.findViewById(R.id.mask);
        arrow.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.allCategories).getVisibility());
        // While the popup is open the arrow shows the down drawable; after a pick it switches back
        // to up.
        assertEquals(R.drawable.down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        GridView gv = popup.getContentView().findViewById(R.id.gv);
        // Picking grid item 2 must select pager page 2 and close the popup together with its mask.
        gv.performItemClick(null, 2, 2);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, mask.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.allCategories).getVisibility());
        assertEquals(R.drawable.up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        int highlight = ContextCompat.getColor(activity, R.color.tab_indicator);
        // Only the picked category is drawn in the indicator colour.
        assertEquals(highlight, ((TextView) gv.getAdapter().getView(2, null, gv)).getCurrentTextColor());
        assertNotEquals(highlight, ((TextView) gv.getAdapter().getView(0, null, gv)).getCurrentTextColor());

        arrow.performClick();
        // Dismissing the popup directly, without a pick, must also hide the mask.
        popup.dismiss();
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void pageLoadsMoreAtTheEndUntilTheLastThenSaysNoMore() {
        MainActivity2 activity = startMain();
        TabLayout tabs = startWithCategories(activity);
        tabs.getTabAt(1).select();
        RecyclerView list = homeList(activity, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Position 3 is the last of the first four items, so reaching it asks for the next page.
        list.scrollToPosition(3);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // Going back to the top and then to the new end gives a fresh scroll at the end, which
        // asks for a page that has no more items.
        list.scrollToPosition(0);
        list.scrollToPosition(5);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // The no-more-data message leaves the count at six.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        MainActivity2 activity = startMain();
        startWithCategories(activity).getTabAt(1).select();
        RecyclerView list = homeList(activity, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        loadMoreFailsThenRetries(list, 6);
    }

    @Test
    public void categoryWithoutProductsShowsEmptyTip() {
        MainActivity2 activity = startMain();
        startWithCategories(activity).getTabAt(4).select();
        RecyclerView list = homeList(activity, 4);
        // The list's parent is the refresh view, and the empty tip sits beside it in the
        // grandparent.
        View emptyTip = ((View) list.getParent().getParent()).findViewById(R.id.emptyTip);
        waitUntil(() -> emptyTip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void offlineShowsNetErrorAndCenterRefreshRetries() {
        // Connectivity must be off before the activity starts, so its first check sees offline.
        setOnline(false);
        MainActivity2 activity = startMain();
        View neterror = activity.findViewById(R.id.neterror);
        assertEquals(View.VISIBLE, neterror.getVisibility());
        setOnline(true);
        neterror.findViewById(R.id.centerRefresh).performClick();
        // Going back online and pressing retry hides the error at once, and the categories then
        // load as usual.
        assertEquals(View.GONE, neterror.getVisibility());
        startWithCategories(activity);
    }
}
