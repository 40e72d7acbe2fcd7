package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.adapter.TagActionListener;

final class TagFilterListener implements TagActionListener {
    final AppSwapActivity activity;

    TagFilterListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAddClick() {

    }

    @Override
    public final void onTagClick(CharSequence tag, int position) {
        // The tag is stored lowercased before tagDialog is dismissed and applyTag runs, so the
        // new filter is in place.
        activity.filterTag = tag.toString().toLowerCase();
        activity.tagDialog.dismiss();
        activity.applyTag();
    }

    @Override
    public final void onTagRemove(int position) {

    }
}
