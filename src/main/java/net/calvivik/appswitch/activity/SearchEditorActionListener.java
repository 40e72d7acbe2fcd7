/*
 * Handles the search field's IME action. It always hides the keyboard, then either launches the
 * first app in the grid or starts a web search for the typed text. Every action is reported as
 * consumed.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppGridView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AppSwapActivity activity;

    SearchEditorActionListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The keyboard is hidden first, for every action id, including ids that neither branch
        // handles.
        ThemeUtils.hideKeyboard(activity.searchInput);
        // IME_ACTION_GO launches the first app, but only when the adapter has items.
        if (actionId == EditorInfo.IME_ACTION_GO && activity.appGrid.getAdapter().getItemCount() > 0) {
            // This cast requires the grid's adapter to be an AppIconAdapter.
            AppItem firstApp = ((AppIconAdapter) activity.appGrid.getAdapter()).getFirstApp();
            AppGridView.launchItem(activity, firstApp, false);
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH && ShortcutStore.searchApp != null && view.getText().toString().length() > 2) {
            // IME_ACTION_SEARCH needs searchApp set and over two characters: "abc"
            // searches, "ab" does not.
            Intent intent = new Intent("android.intent.action.WEB_SEARCH");
            // FLAG_ACTIVITY_NEW_TASK starts the search handler in a task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("query", view.getText().toString());
            activity.startActivity(intent);
            // The logged label is the searchApp's packageId.
            AppSwapApplication.sendEvent("search", ShortcutStore.searchApp.packageId, null, 1L);
        }
        // Returning true for every action, including unhandled ones, keeps the editor's default
        // action handling from running.
        return true;
    }
}
