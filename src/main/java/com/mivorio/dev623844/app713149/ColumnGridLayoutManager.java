/*
 * A GridLayoutManager that, on tablets, raises the span count so each column's width comes near
 * the screen width divided by the current count. It keeps a weak reference to the RecyclerView
 * only between attach and detach. If the view has no width yet, it defers the calculation to a
 * one-shot global layout listener. The overridden setSpanCount records each applied count, so
 * every later calculation starts from the last result.
 */
package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

    }

    /**
     * It removes itself before recomputing, so it runs at most once for each registration.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView)
        {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Before Jelly Bean only the older removal method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);
            } else {
                final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }

    /**
     * The search tries spanCount to spanCount+8 and stops early once the gap grows. Example: list
     * 1600, screen 1200, count 3, so the desired width is 400. The gaps are 133 for 3, 0 for 4 and
     * 80 for 5, so 5 ends the search and 4 is returned.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if(recyclerView == null) {
            return spanCount;
        }

        // A width of zero means no layout has happened yet. The current count is returned now, and
        // the listener recomputes after layout.
        if(recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();

        // On other devices the given count is returned unchanged.
        if(DeviceUtils.isTablet(context)) {
            int listWidth = recyclerView.getWidth();
            int desiredColumnWidth = DeviceUtils.getScreenWidth(context)/spanCount;
            int minSpanDelta = Integer.MAX_VALUE;
            int bestFitSpanCount = spanCount;
            int spanDelta;
            int lastSpanDelta = Integer.MAX_VALUE;
            for(int i=0; i < 9; i++) {
                int candidateSpanCount = spanCount + i;
                spanDelta = Math.abs(listWidth/candidateSpanCount - desiredColumnWidth);
                if (spanDelta < minSpanDelta) {
                    bestFitSpanCount = candidateSpanCount;
                    minSpanDelta = spanDelta;
                } else if(spanDelta > lastSpanDelta) {
                    return bestFitSpanCount;
                }
                lastSpanDelta = spanDelta;
            }
            return bestFitSpanCount;
        }

        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        // The base is the last recorded count, not necessarily the one first requested.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

}
