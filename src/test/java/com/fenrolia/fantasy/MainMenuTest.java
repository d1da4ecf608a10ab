/*
 * Checks the main menu's navigation. Each button starts a screen with a mode extra. The ad
 * listener, whether the ad closes or fails to load, starts whichever mode was left pending, and
 * does so once.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fantasy.dual.photo.frames.R;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;

public class MainMenuTest extends AppTest {

    private MainActivity menu() throws Exception {
        MainActivity menu = start(MainActivity.class, new Intent());
        waitFor(() -> true);
        return menu;
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        MainActivity menu = menu();
        menu.findViewById(R.id.btnSingle).performClick();
        // The single button's started intent carries mode single.
        assertEquals("single", shadowOf(menu).getNextStartedActivity().getStringExtra("mode"));
        menu.findViewById(R.id.btnDual).performClick();
        Intent dual = shadowOf(menu).getNextStartedActivity();
        // Dual opens the frame picker with mode dual.
        assertEquals(SelectFrameActivity.class.getName(), dual.getComponent().getClassName());
        assertEquals("dual", dual.getStringExtra("mode"));
        menu.findViewById(R.id.btnCreation).performClick();
        next(menu, MyCreationActivity.class);
    }

    @Test
    public void closedAdOpensThePendingModeOnce() throws Exception {
        MainActivity menu = menu();
        menu.dualPending = true;
        AdCloseListener listener = new AdCloseListener(menu);
        listener.onAdClosed();
        listener.onAdClosed();
        assertEquals("dual", shadowOf(menu).getNextStartedActivity().getStringExtra("mode"));
        assertNull(shadowOf(menu).getNextStartedActivity());
        // Two closes start only one activity, and dualPending is cleared, so the second close
        // finds nothing owed.
        assertFalse(menu.dualPending);
    }

    @Test
    public void failedAdOpensThePendingModeOnce() throws Exception {
        MainActivity menu = menu();
        menu.singlePending = true;
        AdCloseListener listener = new AdCloseListener(menu);
        // A failed load behaves like a close: the pending single mode opens once, even when the
        // failure is reported twice.
        listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals("single", shadowOf(menu).getNextStartedActivity().getStringExtra("mode"));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
