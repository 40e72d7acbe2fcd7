/*
 * Holds the views of one tag chip and sets them up once for its mode. Mode 1 hides the side button
 * and makes the label clickable. Mode 0 gives the button an icon font and a click handler that
 * adds or removes. Both handlers read the holder's position and listener at click time, so
 * TagAdapter.bindTag must update position on each bind.
 */
package net.calvivik.appswitch.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public final class TagViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adapter position of the bound entry, set by bindTag and read by the click listeners.
     */
    int position;
    public LinearLayout tagContainer;
    TagActionListener listener;
    int mode;
    TextView tagLabel;
    TextView spacer;
    final TextView removeButton;

    /**
     * Leaves listener null; the public constructor sets it right after, so the click listeners
     * find it when a click arrives.
     */
    private TagViewHolder(int mode, View view, int position) {
        super(view);
        this.position = position;
        this.mode = mode;
        this.tagContainer = (LinearLayout) view;
        this.tagContainer.setBackgroundColor(ThemeUtils.getPrimaryColor(view.getContext()));
        this.tagLabel = (TextView) this.tagContainer.findViewById(R.id.tag);
        this.tagLabel.setTextColor(Color.WHITE);
        this.spacer = (TextView) this.tagContainer.findViewById(R.id.fake);
        this.removeButton = (TextView) this.tagContainer.findViewById(R.id.remove);
        if (1 == this.mode) {
            this.removeButton.setVisibility(View.GONE);
            // The padding on every side equals the left padding, since no button sits to the
            // right.
            this.tagLabel.setPadding(this.tagLabel.getPaddingLeft(), this.tagLabel.getPaddingLeft(), this.tagLabel.getPaddingLeft(), this.tagLabel.getPaddingLeft());
            this.tagLabel.setOnClickListener(new TagClickListener(this));
        } else {
            this.removeButton.setTextColor(Color.WHITE);
            this.removeButton.setTypeface(ThemeUtils.getIconFont1(view.getContext()));
            this.removeButton.setOnClickListener(new RemoveClickListener(this));
        }
        // A dark gray primary turns the chip black on white and a white primary turns it white on
        // black; any other primary keeps white text on the primary colour.
        if (ThemeUtils.getPrimaryColor(view.getContext()) == view.getResources().getColor(R.color.m_darkgray)) {
            this.removeButton.setTextColor(Color.BLACK);
            this.tagLabel.setTextColor(Color.BLACK);
            this.tagContainer.setBackgroundColor(Color.WHITE);
        } else if (ThemeUtils.getPrimaryColor(view.getContext()) == view.getResources().getColor(R.color.m_white)) {
            this.removeButton.setTextColor(Color.WHITE);
            this.tagLabel.setTextColor(Color.WHITE);
            this.tagContainer.setBackgroundColor(Color.BLACK);
        }
    }

    public TagViewHolder(int mode, TagActionListener listener, View view, int position) {
        this(mode, view, position);
        this.listener = listener;
    }
}
