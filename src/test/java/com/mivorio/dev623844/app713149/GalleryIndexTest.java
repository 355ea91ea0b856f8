/*
 * Robolectric tests of the gallery index and the thumbnail pipeline: column count and cell size,
 * spacing, cached thumbnails, opening the viewer at a tapped cell, the long-press menu, and
 * ThumbnailLoader skipping a view that was rebound to another asset. Screens.idleUntil is used
 * wherever a load must finish off the main thread.
 */
package com.mivorio.dev623844.app713149;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The folder of the sample assets, relative to the assets root.
     */
    private static final String FOLDER = "Gallery217507/gallery_713149_623844_217507/";

    @Test
    @SuppressWarnings("unchecked")
    public void indexShowsCachedThumbnailGrid() throws Exception {
        Gallery217507 index = Screens.index();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Three cells are laid out.
        assertEquals(3, grid.getChildCount());
        // The 320 px wide display: 106 px columns give 3.02, rounded up to 4 columns of 80 px.
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(4, layout.getSpanCount());
        View cell = grid.getChildAt(1);
        final ImageView thumbnail = cell.findViewById(R.id.thumbnail);
        // 320 px split over 4 columns gives 80 px per side.
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        // Half of the 4 dp spacing on each side.
        assertEquals(2, layout.getLeftDecorationWidth(cell));

        // The thumbnail arrives only after the loader's post reaches the main thread.
        Screens.idleUntil(() -> thumbnail.getDrawable() != null);
        // The loader clears the tag once it has set the drawable.
        assertNull(thumbnail.getTag());
        assertEquals(96, thumbnail.getDrawable().getIntrinsicWidth());

        RecyclerView.Adapter adapter = grid.getAdapter();
        // A fresh holder bound to the same position finds the drawable in ImageCache. It receives
        // the very same object, and no tag is left waiting on it.
        RecyclerView.ViewHolder again = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(again, 1);
        ImageView rebound = again.itemView.findViewById(R.id.thumbnail);
        assertSame(thumbnail.getDrawable(), rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void tappingCellOpensViewerAtItsPosition() throws Exception {
        Gallery217507 index = Screens.index();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();

        // Tapping cell 2 starts the viewer with 2 in the "index_position" extra.
        Intent open = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery217507_Content.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuCarriesCellPosition() throws Exception {
        Gallery217507 index = Screens.index();
        ContextMenu menu = Screens.contextMenuOf(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1));

        assertEquals("Photo", ((com.android.internal.view.menu.ContextMenuBuilder) menu).getHeaderTitle());
        // Two items, with different group ids and the same item id.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void lateThumbnailSkipsReboundViewAndCacheAnswersAfterLoad() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ImageCache cache = ImageCache.getInstance(application);
        final ImageView view = new ImageView(application);
        String green = FOLDER + "green_amp_thumb.jpg";
        String red = FOLDER + "red_stage_thumb.jpg";

        // The view was rebound to the red thumbnail before the green one arrived.
        view.setTag(red);
        ThumbnailLoader greenLoader = new ThumbnailLoader(view, green);
        // Running the loader directly decodes on the test thread. Idling the main looper then runs
        // the posted tag check.
        greenLoader.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag names red, not green, so the view gets no drawable and its tag is left
        // unchanged.
        assertNull(view.getDrawable());
        assertEquals(red, view.getTag());
        // The green drawable was still cached, so this is a hit and greenLoader is not started
        // again.
        BitmapDrawable cached = cache.loadDrawable(green, greenLoader);
        assertNotNull(cached);

        // A miss answers null and loads the thumbnail onto the view that still waits for it.
        assertNull(cache.loadDrawable(red, new ThumbnailLoader(view, red)));
        Screens.idleUntil(() -> view.getDrawable() != null);
        assertNull(view.getTag());
        // On a hit the loader argument is never used, so null is accepted here.
        assertSame(view.getDrawable(), cache.loadDrawable(red, null));
    }
}
