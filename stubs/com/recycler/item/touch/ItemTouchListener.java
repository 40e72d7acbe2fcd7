// Stand-in for a drag-sort library's touch listener on a RecyclerView (no published library matches it): it notes where the last touch went down, so that a long press there can start dragging that row.
package com.recycler.item.touch;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    protected float downX;
    protected float downY;

    // Starts dragging the row under the last touch; false when no row is there.
    public abstract boolean startDrag();

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
