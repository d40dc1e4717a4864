/*
 * Exercises the search flow. openHistory reaches the history screen through the home search bar.
 * search then types a keyword, presses the search button and builds the result screen from the
 * intent that started, or gives null if none did. Keywords persist in the allHistories preferences
 * under key_history as one comma-joined string, newest first, which tests read back or seed.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvitix.www.activity.SearchHistoryActivity;
import com.melvitix.www.activity.SearchResultActivity;
import com.melvitix.www.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search history and search results, started from the home tab's search bar. */
public class SearchTest extends AppTestBase {

    private static SharedPreferences histories() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("allHistories", Context.MODE_PRIVATE);
    }

    private static SearchHistoryActivity openHistory() {
        startMain().findViewById(R.id.ll_search).performClick();
        // The intent is taken from the application's shadow because the click starts the activity
        // from the main screen; getNextStartedActivity consumes that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SearchHistoryActivity.class, intent).setup().get();
    }

    private static SearchResultActivity search(SearchHistoryActivity history, String key) {
        ((EditText) history.findViewById(R.id.search)).setText(key);
        history.findViewById(R.id.searchBtn).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        // A null intent means the click started nothing, which blankKeywordOnlyToasts expects for
        // a blank keyword.
        return intent == null ? null : Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void keywordIsSavedAndItsProductsListedLoadedMoreAndShared() {
        SearchResultActivity results = search(openHistory(), "连衣裙");
        assertEquals("连衣裙", histories().getString("key_history", ""));
        RecyclerView list = results.findViewById(R.id.recycler);
        // The holder for row 0 must also exist, because its share button is clicked next.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shareBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(results).getNextStartedActivity().getAction());
        list.scrollToPosition(3);
        // Scrolling to the last of the first 4 rows asks for the next page, which adds one row.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        // Tapping the search box on the result screen finishes that screen instead of searching
        // there.
        results.findViewById(R.id.search).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        RecyclerView list = search(openHistory(), "连衣裙").findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        loadMoreFailsThenRetries(list, 5);
    }

    @Test
    public void blankKeywordOnlyToasts() {
        // Two spaces count as blank: no screen starts, a toast asks for a keyword, and nothing is
        // saved.
        assertNull(search(openHistory(), "  "));
        assertEquals("请先输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        assertEquals("", histories().getString("key_history", ""));
    }

    @Test
    public void historyRowSearchesAgainAndClearEmptiesListAndBox() {
        // commit writes synchronously, so the history screen opened next lists both keywords.
        histories().edit().putString("key_history", "口红,连衣裙").commit();
        SearchHistoryActivity history = openHistory();
        ListView keyList = history.findViewById(R.id.keyList);
        assertEquals(2, keyList.getAdapter().getCount());
        keyList.performItemClick(null, 1, 1);
        assertEquals("连衣裙", shadowOf(history).getNextStartedActivity().getStringExtra("key"));
        // Position 1 is the second stored keyword, and searching it again moves it to the front,
        // so 口红,连衣裙 becomes 连衣裙,口红.
        assertEquals("连衣裙,口红", histories().getString("key_history", ""));

        // Clearing empties the list, blanks the search box and hides the clear button itself.
        history.findViewById(R.id.clear_history).performClick();
        assertEquals(0, keyList.getAdapter().getCount());
        assertEquals("", ((EditText) history.findViewById(R.id.search)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.clear_history).getVisibility());
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeats() {
        SPUtils.saveHistory(histories(), "key_history", "a");
        SPUtils.saveHistory(histories(), "key_history", "b");
        // Traced: a gives a, b gives b,a, and a again is dropped from its old place and put first,
        // giving a,b.
        SPUtils.saveHistory(histories(), "key_history", "a");
        assertEquals("a,b", histories().getString("key_history", ""));
    }

    @Test
    public void keywordWithoutProductsShowsEmptyTip() {
        SearchResultActivity results = search(openHistory(), "xyz");
        waitUntil(() -> results.findViewById(R.id.emptyTip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void offlineResultsShowNetErrorAndCenterRefreshRetries() {
        SearchHistoryActivity history = openHistory();
        // The network is switched off after the history screen is open, so only the result screen
        // starts offline and shows its error view as soon as it is set up.
        setOnline(false);
        SearchResultActivity results = search(history, "连衣裙");
        View neterror = results.findViewById(R.id.neterror);
        assertEquals(View.VISIBLE, neterror.getVisibility());
        setOnline(true);
        // The retry hides the error view at once, and then the first page of 4 rows loads.
        neterror.findViewById(R.id.centerRefresh).performClick();
        assertEquals(View.GONE, neterror.getVisibility());
        RecyclerView list = results.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
    }
}
