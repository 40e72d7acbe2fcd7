/*
 * Reacts to each change in the search field. It sets the activity's searching flag and shows or
 * hides the clear button. It reloads the grid adapter's app list when the text becomes empty or
 * turns non-empty again, then runs the adapter's filter on the new text. The previous text is kept
 * in lastText to detect those transitions and deletions.
 */
package net.calvivik.appswitch.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.AppQuery;

final class SearchTextWatcher implements TextWatcher {
    final AppSwapActivity activity;

    SearchTextWatcher(AppSwapActivity activity) {
        this.activity = activity;
    }

    /**
     * Text seen on the previous change; it is null until the first call, which counts as coming
     * from empty text.
     */
    private String lastText;

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        AppSwapApplication.sendView("key");
        activity.searching = s.length() > 0;
        if (activity.searching) {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            // The first text typed or pasted after empty text reloads with a default query,
            // replacing the list loaded with hidden and contact filters off.
            if (lastText == null || lastText.length() == 0) {
                // restore the content
                AppList apps = new AppQuery().queryApps();
                ((AppIconAdapter) activity.appGrid.getAdapter()).setApps(apps, true);
            }
        } else {
            activity.searchClearButton.setVisibility(View.GONE);
            final AppQuery appQuery = new AppQuery();
            appQuery.hiddenFilter = false;
            appQuery.contactFilter = false;
            AppList apps = appQuery.queryApps();
            ((AppIconAdapter) activity.appGrid.getAdapter()).setApps(apps, true);
        }

        // A shorter text than before, for example "cam" after "came", means characters were
        // deleted. The adapter filter is therefore reset before filtering again with the new text.
        if (lastText != null && s.length() < lastText.length()) {
            ((AppIconAdapter) activity.appGrid.getAdapter()).resetFilter(false);
        }
        lastText = String.valueOf(s);
        ((AppIconAdapter) activity.appGrid.getAdapter()).getFilter().filter(s, new GridFilterListener(this, s));
    }
}
