/*
 * Checks the update notice the home screen shows. startHome waits until the tab layout has 5 tabs,
 * the notice is then taken as the latest alert dialog, and withText finds its buttons by their
 * text. The download test compares the installed file byte for byte with
 * stubs/backend/files/xts.apk, a path read relative to the working directory.
 */
package com.melvitix.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.util.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update notice the home answer brings, at most once a day, and the download it starts. */
public class UpdateTest extends AppTestBase {

    private static MainActivity2 startHome() {
        MainActivity2 activity = startMain();
        waitUntil(() -> ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount() == 5);
        return activity;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; it gives null when
     * none matches.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void noticeShowsTheDescriptionAndConfirmHandsTheDownloadToTheInstaller() throws Exception {
        MainActivity2 activity = startHome();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        View content = notice.getWindow().getDecorView();
        assertNotNull(withText(content, "发现新版本，修复了一些已知问题，快来体验吧！"));
        withText(content, "立即更新").performClick();
        assertFalse(notice.isShowing());

        // peek leaves the intent in place, so the wait does not consume the install intent read on
        // the next line.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/xts.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void noticeComesOnceADayAndTheCloseBarDismissesIt() {
        startHome();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The stored time must fall within the last minute, so it was written when this notice
        // came up.
        long shown = (long) SPUtils.get(RuntimeEnvironment.getApplication(), "lastClickNoUpdateMills", 0L);
        assertTrue(System.currentTimeMillis() - shown < 60_000);
        // The close bar is the first child of the confirm button's parent, and its own first child
        // takes the click.
        ViewGroup closeBar = (ViewGroup) ((ViewGroup) withText(notice.getWindow().getDecorView(), "立即更新").getParent()).getChildAt(0);
        closeBar.getChildAt(0).performClick();
        assertFalse(notice.isShowing());

        startHome();
        // A second start the same day shows no new notice, so the latest dialog is still the one
        // just closed.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }
}
