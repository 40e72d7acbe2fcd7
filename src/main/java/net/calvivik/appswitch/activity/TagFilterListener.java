package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.adapter.TagActionListener;

final class TagFilterListener implements TagActionListener {
    final AppSwapActivity activity;

    TagFilterListener(AppSwapActivity appswapactivity) {
        super();
        activity = appswapactivity;
    }

    @Override
    public final void onAddClick() {

    }

    @Override
    public final void onTagClick(CharSequence charsequence, int i) {
        // The tag is stored lowercased before tagDialog is dismissed and applyTag runs, so the
        // new filter is in place.
        activity.filterTag = charsequence.toString().toLowerCase();
        activity.tagDialog.dismiss();
        activity.applyTag();
    }

    @Override
    public final void onTagRemove(int i) {

    }
}
