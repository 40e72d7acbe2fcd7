/*
 * Supplies tag chips to a RecyclerView in one of two modes. Built from a collection, mode 1 shows
 * each entry as a clickable label. Built from one app, mode 0 lists the app's category and
 * subcategory first, then its own tags, then a "+" entry drawn as an add button. categoryCount
 * tells bindTag how many leading entries are categories, which get no remove button, and
 * uniqueTags holds the same entries as a set, without "+".
 */
package net.calvivik.appswitch.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public final class TagAdapter extends RecyclerView.Adapter {
    /**
     * Entries in display order, where the index is the adapter position.
     */
    public List tags;

    private TagActionListener listener;
    // 1: tags from a collection, clickable; 0: tags of one app, removable
    private int mode;
    /**
     * Filled only by the app constructor, and removeItem keeps it in step with tags.
     */
    public Set uniqueTags;

    /**
     * How many leading entries came from the category, from 0 to 2; bindTag treats positions below
     * it as not removable.
     */
    public int categoryCount;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder gets position 0 here, and bindTag sets the real position on every bind.
        return inflateTagView(viewGroup, 0);
    }

    public TagAdapter(TagActionListener tagActionListener, Collection list) {
        this.tags = new ArrayList();
        this.uniqueTags = new HashSet();
        this.categoryCount = 0;

        // No categories and no "+" entry are added in this mode, so categoryCount stays 0.
        this.tags.addAll(list);
        this.listener = tagActionListener;
        this.mode = 1;
    }

    public TagAdapter(TagActionListener tagActionListener, AppItem appItem) {
        this.tags = new ArrayList();
        this.uniqueTags = new HashSet();
        this.categoryCount = 0;

        this.listener = tagActionListener;
        this.mode = 0;
        if (appItem.installed.getCategory() != null && appItem.installed.getCategory().getCategory() != null && appItem.installed.getCategory().getCategory().length() > 0) {

            this.tags.add(appItem.installed.getCategory().getCategory());
            this.uniqueTags.add(appItem.installed.getCategory().getCategory());
            this.categoryCount++;
            // The subcategory counts only when a non-empty category exists, so categoryCount ends
            // as 0, 1 or 2.
            if (appItem.installed.getCategory().getSubCategory() != null && appItem.installed.getCategory().getSubCategory().length() > 0) {
                this.tags.add(appItem.installed.getCategory().getSubCategory());
                this.uniqueTags.add(appItem.installed.getCategory().getSubCategory());
                this.categoryCount++;
            }
        }
        if (appItem.getTags() != null) {
            // The tags string is split on ';', each piece is trimmed and blank ones are dropped,
            // so "a; ;b " yields "a" and "b".
            for (final String s : appItem.getTags().split(";")) {
                if (s.trim().length() > 0) {
                    this.tags.add(s.trim());
                    this.uniqueTags.add(s.trim());
                }
            }
        }

        // Always the last entry in mode 0.
        this.tags.add("+");
    }

    public final TagViewHolder inflateTagView(ViewGroup viewGroup, int position) {
        return new TagViewHolder(this.mode, this.listener, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag, viewGroup, false), position);
    }

    public final void bindTag(TagViewHolder viewHolder, int position) {
        // Holders are reused across entries, so every visibility, text, padding and colour an
        // earlier bind may have changed is set again here.
        viewHolder.position = position;

        // With both category and subcategory present, categoryCount is 2, so positions 0 and 1
        // keep no remove button.
        boolean removable = position >= this.categoryCount;

        String tag = (String) this.tags.get(position);
        viewHolder.tagLabel.setText(tag);
        viewHolder.tagContainer.setVisibility(View.VISIBLE);
        // In mode 0 the button shows again; only a category entry hides it below.
        if (viewHolder.mode == 0) {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        // Resets all four sides to the left padding; a removable tag then zeroes the right side so
        // the label meets its button.
        viewHolder.tagLabel.setPadding(viewHolder.tagLabel.getPaddingLeft(), viewHolder.tagLabel.getPaddingLeft(), viewHolder.tagLabel.getPaddingLeft(), viewHolder.tagLabel.getPaddingLeft());
        if ("+".equals(tag)) {
            viewHolder.tagLabel.setVisibility(View.GONE);
            viewHolder.spacer.setVisibility(View.INVISIBLE);
            viewHolder.spacer.setText(" ");
            // RemoveClickListener reads this "i" text to tell an add click from a remove click.
            viewHolder.removeButton.setText("i");
            viewHolder.removeButton.setTextColor(ThemeUtils.getPrimaryColor(viewHolder.itemView.getContext()));
            viewHolder.tagContainer.setBackgroundColor(Color.TRANSPARENT);
            // Dark gray and white primaries invert the colours.
            if (ThemeUtils.getPrimaryColor(viewHolder.itemView.getContext()) == viewHolder.itemView.getResources().getColor(R.color.m_darkgray)) {
                viewHolder.removeButton.setTextColor(Color.WHITE);
            } else if (ThemeUtils.getPrimaryColor(viewHolder.itemView.getContext()) == viewHolder.itemView.getResources().getColor(R.color.m_white)) {
                viewHolder.removeButton.setTextColor(Color.BLACK);
            }
            // The add entry is hidden once 11 or more entries come before it.
            if (viewHolder.position >= 11) {
                viewHolder.tagContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tagLabel.setVisibility(View.VISIBLE);
            viewHolder.spacer.setVisibility(View.GONE);
            if (viewHolder.mode == 0) {
                if (removable) {
                    viewHolder.removeButton.setText("'");
                    viewHolder.removeButton.setTextColor(Color.WHITE);
                    viewHolder.tagLabel.setPadding(viewHolder.tagLabel.getPaddingLeft(), viewHolder.tagLabel.getPaddingLeft(), 0, viewHolder.tagLabel.getPaddingLeft());
                } else {
                    viewHolder.removeButton.setVisibility(View.GONE);
                }
            }
            // Same inversion as in TagViewHolder: a dark gray primary gives black on white, and a
            // white primary gives white on black.
            viewHolder.tagContainer.setBackgroundColor(ThemeUtils.getPrimaryColor(viewHolder.itemView.getContext()));
            if (ThemeUtils.getPrimaryColor(viewHolder.itemView.getContext()) == viewHolder.itemView.getResources().getColor(R.color.m_darkgray)) {
                viewHolder.removeButton.setTextColor(Color.BLACK);
                viewHolder.tagLabel.setTextColor(Color.BLACK);
                viewHolder.tagContainer.setBackgroundColor(Color.WHITE);
            } else if (ThemeUtils.getPrimaryColor(viewHolder.itemView.getContext()) == viewHolder.itemView.getResources().getColor(R.color.m_white)) {
                viewHolder.removeButton.setTextColor(Color.WHITE);
                viewHolder.tagLabel.setTextColor(Color.WHITE);
                viewHolder.tagContainer.setBackgroundColor(Color.BLACK);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.tags.size();
    }

    public final void removeItem(int position) {
        // List.remove(int) returns the removed entry, which is then dropped from uniqueTags;
        // categoryCount is left as it is and no change notification is sent.
        this.uniqueTags.remove(this.tags.remove(position));
    }
}
