/*
 * Robolectric tests that move between screens by opening the navigation drawer, finding an entry
 * by its visible text and clicking it, then reading the intents the activity started through its
 * shadow, which hands them back one at a time in start order. They also press the exit dialog's
 * buttons and check the about screen's links with and without an active network. The @Before grant
 * applies to every test.
 */
package com.selnedex.alarmmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving between screens through the drawer, leaving the app, and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void grantPhoneState() {
        // Granted as a user would, so that the drawer screens ask for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Depth-first search that returns the first view whose whole text equals text, or null when no
     * view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer, clicks the entry that shows title, and lets the drawer settle. */
    private static DrawerLayout choose(Activity activity, String title) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the opening animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Idling lets the NavigationView lay out its menu rows, which withText then searches.
        shadowOf(Looper.getMainLooper()).idle();
        View entry = withText(activity.findViewById(R.id.nav_view), title);
        // The matched text view may not take clicks itself, so the walk climbs parents until it
        // reaches the clickable view of the entry.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Sixty steps of 20 ms advance 1.2 s of looper time; computeScroll is called by hand each
        // step so the closing drawer's settling moves on.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return drawer;
    }

    @Test
    public void drawerEntryStartsItsScreenAndCloses() {
        DoaaActivity activity = Robolectric.buildActivity(DoaaActivity.class).setup().get();

        DrawerLayout drawer = choose(activity, "أذكـار المسـاء");
        // The evening entry starts AthkarActivity with Number 1, the same extra the athkar tests
        // use for the evening set.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AthkarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("Number", -1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Entries are chosen one after another on one activity; each getNextStartedActivity call
        // takes the next unread intent.
        choose(activity, "المسبحـة الإلكترونية");
        assertEquals(SebhaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentScreensEntryOnlyClosesTheDrawer() {
        AthkarActivity activity = Robolectric.buildActivity(AthkarActivity.class).setup().get();

        DrawerLayout drawer = choose(activity, "أذكـار الصبـاح");

        // null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backAndExitShowTheExitDialogWhoseButtonsLeaveOrStay() {
        SebhaActivity activity = Robolectric.buildActivity(SebhaActivity.class).setup().get();

        // Back opens the exit dialog rather than finishing the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageExitDialog);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // btn_no only dismisses, so the activity keeps running.
        assertFalse(activity.isFinishing());

        // The exit entry lies below the screen's end, so it is chosen through the drawer's listener.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.exit));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        // btn_yes calls finishAffinity, which marks this activity as finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutLinksOpenWithANetworkAndWarnWithout() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView page = activity.findViewById(R.id.linkEmey);
        TextView site = activity.findViewById(R.id.websit);
        // Each of the three link fields carries exactly one underline span over its text.
        for (int id : new int[]{R.id.linkEmey, R.id.emailEmey, R.id.websit}) {
            Spanned text = (Spanned) ((TextView) activity.findViewById(id)).getText();
            assertEquals(1, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        }

        // While the network is still connected, clicks start ACTION_VIEW intents for the page and
        // the site.
        page.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.facebook.com/example.page", started.getDataString());
        site.performClick();
        assertEquals("https://site.example/home", shadowOf(activity).getNextStartedActivity().getDataString());

        // Removing the active network makes the next site click start nothing and show WifiDialog
        // instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        site.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiDialog);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emailEntryOpensAChooserForThePreparedMessage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.emailEmey).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real message as its EXTRA_INTENT, so the send intent is read from
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
