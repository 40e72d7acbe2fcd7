/*
 * Turns clicks on the T9 keypad into a search filter over the mini-mode app grid. Digit keys
 * append to the shared searchText buffer in MiniModeView, backspace trims it, the language key
 * clears it and switches the keypad language, and submit launches the first matching app. After
 * any key that reaches the end of the switch, the adapter is flagged as filtering and re-filtered
 * with the whole buffer, so the grid follows the full digit sequence. Each click is first reported
 * as a "t9" view.
 */
package net.calvivik.appswitch.view.assist;

import android.view.View;

import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.lite.appswitch.R;

/**
 * Listener for the T9-keyboard buttons.
 */
final class T9KeyListener implements View.OnClickListener {
    final MiniModeView miniMode;

    T9KeyListener(MiniModeView miniModeView) {
        miniMode = miniModeView;
    }
    @Override
    public final void onClick(final View view) {

        AppSwapApplication.sendView("t9");


        // Without a grid or adapter there is nothing to filter, so the click is ignored after
        // being reported.
        if (miniMode.appGrid == null || miniMode.appGrid.getAdapter() == null) return;

        // The item count is read before the buffer changes; zero means no app is currently shown.
        final int shownCount = miniMode.appGrid.getAdapter().getItemCount();
        switch (view.getId()) {
            case R.id.t9_lang:
                // The buffer is replaced and the adapter filter reset before the language is
                // toggled; after the break, the empty string is filtered again.
                miniMode.searchText = new StringBuilder();
                ((AppIconAdapter) miniMode.appGrid.getAdapter()).resetFilter(false);
                miniMode.t9KeyPad.toggleLanguage();
                break;
            case R.id.t9_backspace:
                // Backspace on an empty buffer still falls through and re-filters with the empty
                // string.
                if (miniMode.searchText.toString().length() > 0) {
                    miniMode.searchText.deleteCharAt(miniMode.searchText.toString().length() - 1);
                    ((AppIconAdapter) miniMode.appGrid.getAdapter()).resetFilter(false);
                }
                break;
            case R.id.t9_submit:
                // Submit returns without filtering when nothing is shown or the buffer is empty;
                // otherwise it launches the first app and then re-filters with the unchanged
                // buffer.
                if (shownCount == 0) return;
                if (miniMode.searchText.toString().length() > 0) {
                    final AppItem app = ((AppIconAdapter) miniMode.appGrid.getAdapter()).getFirstApp();
                    AppGridView.launchItem(miniMode.getContext(), app, false);
                    break;
                }
                return;
            case R.id.t9_1:
                // Digits are ignored while no app is shown. With "43" matching nothing, pressing 5
                // leaves the buffer as "43"; only backspace or the language key change it.
                if (shownCount == 0) return;
                miniMode.searchText.append("1");
                break;
            case R.id.t9_2:
                if (shownCount == 0) return;
                miniMode.searchText.append("2");
                break;
            case R.id.t9_3:
                if (shownCount == 0) return;
                miniMode.searchText.append("3");
                break;
            case R.id.t9_4:
                if (shownCount == 0) return;
                miniMode.searchText.append("4");
                break;
            case R.id.t9_5:
                if (shownCount == 0) return;
                miniMode.searchText.append("5");
                break;
            case R.id.t9_6:
                if (shownCount == 0) return;
                miniMode.searchText.append("6");
                break;
            case R.id.t9_7:
                if (shownCount == 0) return;
                miniMode.searchText.append("7");
                break;
            case R.id.t9_8:
                if (shownCount == 0) return;
                miniMode.searchText.append("8");
                break;
            case R.id.t9_9:
                if (shownCount == 0) return;
                miniMode.searchText.append("9");
                break;
            // Clicks from any other view leave both the buffer and the filter untouched.
            default:
                return;
        }
        ((AppIconAdapter) miniMode.appGrid.getAdapter()).filtering = true;
        ((AppIconAdapter) miniMode.appGrid.getAdapter()).getFilter().filter(miniMode.searchText.toString());

    }
}
