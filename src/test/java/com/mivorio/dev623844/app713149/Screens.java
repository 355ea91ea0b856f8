/*
 * Test helper that walks the app's screens the way a user does, one click at a time, starting from
 * launch. home starts the app through StartApp.launch, index clicks the first dashboard entry, and
 * viewer clicks an index entry. Each step hands the intent the previous screen recorded to follow,
 * which builds the next activity from it. The main looper is drained after every step, so the next
 * lookup sees views that are laid out. idleUntil waits for work running on other threads by
 * polling a condition between looper drains.
 */
package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaches the screens as a user does, from the app's start, and waits for work the app hands to
 * other threads.
 */
final class Screens {
    private Screens() {
    }

    /**
     * The cast fails with ClassCastException if the launch activity is not a Dashboard.
     */
    static Dashboard home() throws Exception {
        return (Dashboard) StartApp.launch().get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // Takes the started intent off Robolectric's record of the screen. If the screen started
        // nothing, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The activity is built from the very intent the screen sent, so its extras reach the new
        // activity; setup runs it through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        // Drains work posted during startup before callers search the new screen's views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Gallery217507 index() throws Exception {
        Dashboard home = home();
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(0).performClick();
        return follow(home, Gallery217507.class).get();
    }

    /**
     * Returns the controller rather than the activity, so callers can still drive the viewer's
     * lifecycle.
     */
    static ActivityController<Gallery217507_Content> viewer(int position) throws Exception {
        Gallery217507 index = index();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
        return follow(index, Gallery217507_Content.class);
    }

    static View page(Gallery217507_Content viewer, int position) {
        // Reads the viewer's pager adapter cache directly, so only a page the pager has already
        // built can be returned.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    /** The context menu a long press on the view opens. */
    static ContextMenu contextMenuOf(View view) {
        // createContextMenu fills the builder the way a long press would, without a touch gesture.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds with a 10 ms sleep, so the wait fails after about five seconds plus
        // the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each drain, so work that another thread posts back to
            // the main thread has already run.
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
