/*
 * Callbacks a tag chip sends for a tag tap, a removal by position, or an add request.
 */
package net.calvivik.appswitch.adapter;

public interface TagActionListener {
    void onTagClick(CharSequence text, int position);

    void onTagRemove(int position);

    void onAddClick();
}
