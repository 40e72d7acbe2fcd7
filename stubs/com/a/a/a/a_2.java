// Stand-in for an obfuscated drag-sort helper (com.a.a.a.a_2, as SortDrawerCallback names it): DragSortCallback under the short names its callers use.
package com.a.a.a;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dragsort.recycler.helper.DragSortCallback;

public abstract class a_2 extends DragSortCallback {

    protected a_2(RecyclerView recyclerView, Activity activity, byte unused) {
        super(recyclerView, activity, '\0');
    }

    // A row moved from one adapter position to another.
    protected abstract void c(RecyclerView recyclerView, int from, int to);

    // A drag started.
    protected abstract void dR();

    // A drag ended.
    protected abstract void x(RecyclerView recyclerView);

    // Starts dragging the row under the last touch.
    public final boolean dP() {
        return startDrag();
    }

    @Override
    protected final void onItemMoved(RecyclerView recyclerView, int from, int to) {
        c(recyclerView, from, to);
    }

    @Override
    protected final void onDragStart(RecyclerView recyclerView) {
        dR();
    }

    @Override
    protected final void onDragEnd() {
        x(recyclerView);
    }
}
