/*
 * Robolectric tests of the photo viewer Gallery217507_Content. They cover opening at the index
 * position or at 0 when none is given, page text and photo loading, caption toggling across pages
 * and through recreation, the viewer's theme, the photo's context menu, and how
 * AspectRatioImageView measures itself against its box and a tagged ancestor.
 */
package com.mivorio.dev623844.app713149;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Returns the text of the TextView with the given id on a page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibility of a view inside the page at the given pager position.
     */
    private static int visibility(Gallery217507_Content viewer, int position, int id) {
        return Screens.page(viewer, position).findViewById(id).getVisibility();
    }

    @Test
    public void opensAtIndexPositionAndSwipesToOtherPages() throws Exception {
        Gallery217507_Content viewer = Screens.viewer(1).get();
        // Screens.viewer(1) opens the viewer with index position 1, so the pager starts on page 1.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        View page = Screens.page(viewer, 1);
        assertEquals("Green Amp", text(page, R.id.photo_title));
        assertEquals("An amplifier glowing green.", text(page, R.id.photo_caption));
        final ImageView photo = page.findViewById(R.id.photo);
        Screens.idleUntil(() -> photo.getDrawable() != null);

        viewer.viewPager.setCurrentItem(2);
        // Idling the main looper lets the pager settle on page 2 before that page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue Riff", text(Screens.page(viewer, 2), R.id.photo_title));
        final ImageView next = (ImageView) Screens.page(viewer, 2).findViewById(R.id.photo);
        Screens.idleUntil(() -> next.getDrawable() != null);
    }

    @Test
    public void opensAtFirstPageWithoutIndex() {
        // The intent carries no index position, so the viewer falls back to page 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery217507_Content.class);
        Gallery217507_Content viewer = Robolectric.buildActivity(Gallery217507_Content.class, open).setup().get();
        assertEquals(0, viewer.viewPager.getCurrentItem());
        assertEquals("Red Stage", text(Screens.page(viewer, 0), R.id.photo_title));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery217507_Content> controller = Screens.viewer(1);
        Gallery217507_Content viewer = controller.get();

        // One click hides the caption panel on all three pages at once.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, visibility(viewer, position, R.id.caption_panel));
        }

        // A second click shows the panels again.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, visibility(viewer, position, R.id.caption_panel));
        }
        // The close button shows only on the current page 1; page 0 keeps it hidden.
        assertEquals(View.VISIBLE, visibility(viewer, 1, R.id.close_button));
        assertEquals(View.GONE, visibility(viewer, 0, R.id.close_button));
        // The close button hides the panel of its own page.
        Screens.page(viewer, 1).findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, visibility(viewer, 1, R.id.caption_panel));

        // Hides the captions again right before recreating the activity.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The hidden state must survive recreation; each page fragment keeps its caption flag in
        // its arguments.
        assertEquals(View.GONE, visibility(viewer, 1, R.id.caption_panel));
        assertEquals(View.GONE, visibility(viewer, 2, R.id.caption_panel));
    }

    @Test
    public void viewerRunsPinnedTheme() throws Exception {
        Gallery217507_Content viewer = Screens.viewer(0).get();
        // This differs from MivorioActivity's default theme, the unpinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
    }

    @Test
    public void longPressOnPhotoOpensScreenContextMenu() throws Exception {
        Gallery217507_Content viewer = Screens.viewer(0).get();
        // The photo is registered for context menus by its fragment. The menu has the same header
        // and groups as the index cell's menu.
        ContextMenu menu = Screens.contextMenuOf(Screens.page(viewer, 0).findViewById(R.id.photo));

        assertEquals("Photo", ((ContextMenuBuilder) menu).getHeaderTitle());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
    }

    /**
     * Builds a view with the given match mode, widthRatio 0.5 and parentViewId pager. It holds a
     * shape drawable of the given intrinsic size.
     */
    private static AspectRatioImageView imageView(String matchMode, int drawableWidth, int drawableHeight) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.matchMode, matchMode)
                        .addAttribute(R.attr.widthRatio, "0.5")
                        .addAttribute(R.attr.parentViewId, "@id/pager")
                        .build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(drawableWidth);
        drawable.setIntrinsicHeight(drawableHeight);
        view.setImageDrawable(drawable);
        return view;
    }

    private static void measure(View view, int width, int height) {
        // AT_MOST bounds act as an upper limit on the size, not a fixed one.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Test
    public void aspectRatioImageViewFitsDrawableToBoxAndAncestor() {
        AspectRatioImageView both = imageView("width|height", 100, 100);
        measure(both, 300, 200);
        // A square drawable in a 300 by 200 box is limited by the height, giving 200 by 200.
        assertEquals(200, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());

        AspectRatioImageView width = imageView("width", 100, 50);
        measure(width, 200, 1000);
        // Width mode: a 2:1 drawable at width 200 gives height 100.
        assertEquals(100, width.getMeasuredHeight());

        AspectRatioImageView height = imageView("height", 100, 50);
        measure(height, 1000, 100);
        // Height mode: a 2:1 drawable at height 100 gives width 200.
        assertEquals(200, height.getMeasuredWidth());

        // Ancestor 400 wide at widthRatio 0.5, less 20 of padding, caps the photo at 180.
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        // The id matches parentViewId, so this frame is the ancestor that caps the view.
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        AspectRatioImageView capped = imageView("width|height", 100, 100);
        // 10 px of padding on each side adds up to the 20 px taken off the cap.
        capped.setPadding(10, 0, 10, 0);
        ancestor.addView(capped);
        measure(capped, 1000, 1000);
        assertEquals(200, capped.getMeasuredWidth());
        // The width stays at 200 while the height is held to the capped 180.
        assertEquals(180, capped.getMeasuredHeight());
    }
}
