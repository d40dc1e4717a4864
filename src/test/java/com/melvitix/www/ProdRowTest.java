/*
 * Checks rows of the first home page: their texts and click targets, the sliding share menu, and
 * pulling the list's XRefreshView down to reload. loadedList waits until four products are loaded
 * and the second row has a view holder, so that row can read item views directly.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.LocalTradeService;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.activity.WebViewActivity;
import com.melvitix.www.view.SlideLayout;

import org.junit.Test;

/** Product rows of the home list: content, links, the sliding share menu and pull to refresh. */
public class ProdRowTest extends AppTestBase {

    private static RecyclerView loadedList(MainActivity2 activity) {
        RecyclerView list = homeList(activity, 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Works only for rows the list has laid out; other positions have no view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowPricesAndOpenTheirLinks() {
        MainActivity2 activity = startMain();
        View row = row(loadedList(activity), 0);
        assertEquals("夏季碎花雪纺连衣裙女", ((TextView) row.findViewById(R.id.prodName)).getText().toString());
        assertEquals("券后价￥29.9", ((TextView) row.findViewById(R.id.nPrice)).getText().toString());
        TextView oPrice = row.findViewById(R.id.oPrice);
        assertEquals("淘宝价￥59.9", oPrice.getText().toString());
        // The strike begins at index 3, after the three-character price label, so only the
        // currency sign and the amount are struck.
        assertEquals(3, ((Spanned) oPrice.getText()).getSpanStart(((Spanned) oPrice.getText()).getSpans(0, 9, StrikethroughSpan.class)[0]));
        ImageView pic = row.findViewById(R.id.prodImg);
        // The product image loads asynchronously and replaces the placeholder.
        waitUntil(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.user_head_default);

        // Clicking a row whose link is a web page opens WebViewActivity with that link; the coupon
        // button opens its own page the same way.
        row.findViewById(R.id.ll_total).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=5230001", web.getStringExtra("url"));
        row.findViewById(R.id.getCoupon).performClick();
        assertEquals("https://uland.taobao.com/coupon/edetail?e=1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        View bcRow = row(loadedList(activity), 1);
        assertEquals("优惠价￥79.0", ((TextView) bcRow.findViewById(R.id.nPrice)).getText().toString());
        // The second row has no coupon, so its button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, bcRow.findViewById(R.id.getCoupon).getVisibility());
        bcRow.findViewById(R.id.ll_total).performClick();
        LocalTradeService trade = (LocalTradeService) AlibabaSDK.getService(TradeService.class);
        assertEquals("5230002", ((ItemDetailPage) trade.lastPage).itemId);
        assertEquals("mm_1_2_3", trade.lastTaokeParams.pid);
        // This row opens the trade service's item page with the given pid, so no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowSlidesToShareOneOpenAtATimeAndPageChangeClosesIt() {
        MainActivity2 activity = startMain();
        RecyclerView list = loadedList(activity);
        // Drags go to the refresh view, the list's parent, which passes a sideways drag through to
        // the row.
        View refresh = (View) list.getParent();
        SlideLayout first = (SlideLayout) row(list, 0), second = (SlideLayout) row(list, 1);
        // A leftward drag of 150 px at the row's height opens its menu.
        drag(refresh, 300, first.getTop() + 20, 150, first.getTop() + 20);
        assertTrue(first.isMenuOpen());

        first.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("夏季碎花雪纺连衣裙女 https://item.taobao.com/item.htm?id=5230001", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing closes the menu it came from.
        assertFalse(first.isMenuOpen());

        drag(refresh, 300, first.getTop() + 20, 150, first.getTop() + 20);
        // Opening the second row's menu closes the first.
        drag(refresh, 300, second.getTop() + 20, 150, second.getTop() + 20);
        assertTrue(second.isMenuOpen());
        assertFalse(first.isMenuOpen());

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Changing pager pages closes any open menu.
        assertFalse(second.isMenuOpen());
    }

    @Test
    public void pullingDownReloadsThePageFromItsStart() {
        MainActivity2 activity = startMain();
        RecyclerView list = loadedList(activity);
        list.scrollToPosition(3);
        // Reaching position 3 loads the second page, eight products in all.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each of the ten 39 px moves adds half of it, 19.5 px, to the header offset, about 195 px
        // at the end; release compares that with the header height to decide whether to refresh.
        drag((View) list.getParent(), 100, 10, 100, 400);
        // A refresh reloads only the first page, so the list drops back to four items.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
    }
}
