/*
 * Shows the edge popup menu on a long press of an edge panel unless mini mode is scrolling. The
 * chosen items go to EdgeMenuClickListener, which reaches the edge view back through this
 * listener.
 */
package net.calvivik.appswitch.view.assist;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

import net.calvivik.lite.appswitch.R;

final class EdgeLongClickListener implements View.OnLongClickListener {
    final MiniModeView miniMode;
    final EdgeTouchView edgeView;
    final View anchorView;

    EdgeLongClickListener(EdgeTouchView edgeTouchView, MiniModeView miniModeView, View anchor) {
        edgeView = edgeTouchView;
        miniMode = miniModeView;
        anchorView = anchor;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean onLongClick(final View view) {

        // Returning false while scrolling leaves the long press unconsumed, so no menu appears in
        // the middle of a gesture.
        if (!miniMode.scrolling) {
            miniMode.collapse(false);
            miniMode.notLoaded = true;
            // The application context is wrapped in the app theme so that the popup is styled with
            // it.
            final Context themedContext = new ContextThemeWrapper(edgeView.getContext().getApplicationContext(), R.style.AppTheme);
            // Anchors on the given anchor view, or on the edge itself when none was passed.
            final PopupMenu popupMenu = new PopupMenu(themedContext, anchorView == null ? edgeView : anchorView, Gravity.CENTER);
            popupMenu.inflate(R.menu.edge_menu);
            popupMenu.setOnMenuItemClickListener(new EdgeMenuClickListener(this));
            popupMenu.show();
            return true;
        }
        return false;
    }
}
