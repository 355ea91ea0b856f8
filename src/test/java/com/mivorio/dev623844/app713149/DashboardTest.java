/*
 * Robolectric tests of the home screen and shared helpers: launching, the listed screens and
 * navigation, the share item, the up button, MenuActions, the grid column count on phone and
 * tablet, and the list dropping its adapter on destroy. StartApp and Screens supply the started
 * activities.
 */
package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launchIntentStartsHomeScreen() throws Exception {
        // The app's launch entry must open the dashboard and leave it running.
        Activity activity = StartApp.launch().get();
        assertTrue(activity instanceof Dashboard);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeScreenListsScreensAndOpensThem() throws Exception {
        Dashboard home = Screens.home();
        assertEquals("Heavy Metal Rock Wallpaper", home.getTitle().toString());
        // Masks the display options down to the up flag; zero shows that isNavigationEnabled
        // returning false kept the up button off.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The dashboard asks about this same type, so no ad is loaded and the ad container below
        // stays empty.
        assertFalse(new MivorioActivity.ThemeHelper().isEnabled(home, "none"));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.contentAdLayout)).getChildCount());

        RecyclerView list = home.findViewById(R.id.recycler);
        // A single row means the class names array has exactly one entry.
        assertEquals(1, list.getChildCount());
        TextView entry = (TextView) list.getChildAt(0);
        assertEquals("Rock Photos", entry.getText().toString());

        // The click goes through the row's listener to onItemClick, which starts the screen that
        // Screens.follow then builds.
        entry.performClick();
        Gallery217507 index = Screens.follow(home, Gallery217507.class).get();
        assertEquals("Rock Photos", index.getTitle().toString());
        // The index screen also shows no up button.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void shareItemComesLastAndSharesTheApp() throws Exception {
        Dashboard home = Screens.home();
        // A ContextMenuBuilder serves as the Menu that collects the options menu items.
        ContextMenuBuilder menu = new ContextMenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        // The share item must be the last item added.
        assertEquals(R.id.share, menu.getItem(menu.size() - 1).getItemId());

        // clickMenuItem answers true when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The message is the app name, a space, then the store address ending in the package name.
        assertEquals("Heavy Metal Rock Wallpaper https://play.google.com/store/apps/details?id=com.mivorio.dev623844.app713149",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewerShowsTitleAndUpButtonClosesIt() throws Exception {
        Gallery217507_Content viewer = Screens.viewer(0).get();
        assertEquals("Rock Photos", viewer.getTitle().toString());
        // Unlike the home and index screens, the viewer turns the up flag on.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // MenuActions.handleMenuItem treats home as up and finishes the activity.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void menuActionsFindScreenIndexAndHandleOnlyUp() throws Exception {
        Gallery217507 index = Screens.index();
        // The index is the first name in its own list. The dashboard's list names only that one
        // screen, so the dashboard gets -1.
        assertEquals(0, MenuActions.getIndex(index));
        assertEquals(-1, MenuActions.getIndex(Screens.home()));

        // Any id other than home is left unhandled and does not finish the activity.
        assertFalse(MenuActions.handleMenuItem(index, new RoboMenuItem(R.id.share)));
        assertFalse(index.isFinishing());
    }

    @Test
    public void phoneKeepsGivenSpanCount() throws Exception {
        // On a phone the requested count of 2 is kept.
        assertEquals(2, spanCountForListWiderThanScreen());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void tabletFitsColumnsToScreenWidth() throws Exception {
        // Screen 1024 px over 2 columns wants 512 px columns; a 2048 px list fits that with 4.
        assertEquals(4, spanCountForListWiderThanScreen());
    }

    private static int spanCountForListWiderThanScreen() throws Exception {
        RecyclerView list = (RecyclerView) Screens.home().findViewById(R.id.recycler);
        // Forces a list width of 2048 px, twice the tablet screen's width.
        list.layout(0, 0, 2048, 100);
        // Asks the layout manager for a column count, given 2 as the requested count.
        return ((ColumnGridLayoutManager) list.getLayoutManager()).computeSpanCount(2);
    }

    @Test
    public void homeListDropsAdapterWhenItLeavesTheWindow() throws Exception {
        ActivityController<? extends Activity> home = StartApp.launch();
        RecyclerView list = (RecyclerView) home.get().findViewById(R.id.recycler);
        assertNotNull(list.getAdapter());

        // Destroying the activity must detach the list's adapter.
        home.pause().stop().destroy();
        assertNull(list.getAdapter());
    }
}
