/*
 * Forwards a tap on a tag label to the holder's listener, passing the label text and the bound
 * position.
 */
package net.calvivik.appswitch.adapter;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
    final TagViewHolder holder;

    TagClickListener(TagViewHolder tagViewHolder) {
        this.holder = tagViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The click is ignored when no listener was given.
        if (holder.listener != null) {
            holder.listener.onTagClick(holder.tagLabel.getText(), holder.position);
        }
    }
}
