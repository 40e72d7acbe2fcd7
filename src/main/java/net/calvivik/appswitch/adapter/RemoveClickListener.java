/*
 * Handles a click on a tag's side button and tells the holder's listener to either add a tag or
 * remove the bound one.
 */
package net.calvivik.appswitch.adapter;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
    final TagViewHolder holder;

    RemoveClickListener(TagViewHolder tagViewHolder) {
        this.holder = tagViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // bindTag sets this text to "i" only on the "+" entry, while removable tags show "'".
        if ("i".equals(holder.removeButton.getText())) {
            holder.listener.onAddClick();
        } else {
            holder.listener.onTagRemove(holder.position);
        }
    }
}
