/*
 * Checks the more-apps list and the menu's more-apps button under Robolectric. The list's eight
 * rows must match MoreappsActivity.APP_TITLES and APP_ICONS in order. A tapped row closes the
 * screen and starts a view intent for the store.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreAppsTest extends AppTest {

    @Test
    public void theListShowsEightAppsAndOpensTheTappedOne() {
        MoreappsActivity more = Robolectric.buildActivity(MoreappsActivity.class).setup().get();
        save(more, "more-apps");
        ListView list = more.findViewById(R.id.AppList);
        assertEquals(8, list.getAdapter().getCount());
        // Rows are built straight from the adapter, so each title and icon is compared with the
        // array entry at the same index.
        for (int i = 0; i < 8; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(MoreappsActivity.APP_TITLES[i], ((TextView) row.findViewById(R.id.titleTopic)).getText().toString());
            assertEquals(MoreappsActivity.APP_ICONS[i],
                    shadowOf(((ImageView) row.findViewById(R.id.imageTopic)).getDrawable()).getCreatedFromResId());
        }
        list.performItemClick(null, 3, 3);
        assertTrue(more.isFinishing());
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bridemex.camion", store.getDataString());
    }

    @Test
    public void theMenuButtonOpensThePublishersPage() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        menu.findViewById(R.id.Bt_MoreApps).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the publisher page prefix is checked, not the id after it.
        assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }
}
