// Stand-in for a drag-sort helper of RecyclerView rows (no published library matches it): hands on to the support library's ItemTouchHelper; a row dragged up or down swaps places with the row it is dropped over, one onItemMoved per swap.
package com.dragsort.recycler.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.recycler.item.touch.ItemTouchListener;

public abstract class DragSortCallback extends ItemTouchListener {
    protected final RecyclerView recyclerView;
    private final ItemTouchHelper helper;
    private boolean changeAnimations;

    protected DragSortCallback(RecyclerView recyclerView, Activity activity) {
        this.recyclerView = recyclerView;
        helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            // Drags start from the rows' own long-press handlers, through startDrag.
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            // A row is dropped only over another that a long press could drag too.
            @Override
            public boolean canDropOver(RecyclerView rv, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return longPressable(target.itemView);
            }

            // The callback swaps the two items and re-binds both rows; the adapter is told of the
            // swap as two moves, so the dragged row keeps its view.
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                int from = holder.getAdapterPosition();
                int to = target.getAdapterPosition();
                onItemMoved(rv, from, to);
                rv.getAdapter().notifyItemMoved(from, to);
                rv.getAdapter().notifyItemMoved(from < to ? to - 1 : to + 1, from);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            // While dragging, re-bound rows keep their views instead of cross-fading to new ones.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
                super.onSelectedChanged(holder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (DragSortCallback.this.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                        SimpleItemAnimator animator = (SimpleItemAnimator) DragSortCallback.this.recyclerView.getItemAnimator();
                        changeAnimations = animator.getSupportsChangeAnimations();
                        animator.setSupportsChangeAnimations(false);
                    }
                    onDragStart(DragSortCallback.this.recyclerView);
                }
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
                super.clearView(rv, holder);
                if (rv.getItemAnimator() instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(changeAnimations);
                }
                onDragEnd();
            }
        });
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean startDrag() {
        View row = recyclerView.findChildViewUnder(downX, downY);
        if (row == null) {
            return false;
        }
        helper.startDrag(recyclerView.getChildViewHolder(row));
        return true;
    }

    private static boolean longPressable(View view) {
        if (view.hasOnLongClickListeners()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (longPressable(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    protected abstract void onItemMoved(RecyclerView recyclerView, int from, int to);

    protected abstract void onDragStart(RecyclerView recyclerView);

    protected abstract void onDragEnd();
}
