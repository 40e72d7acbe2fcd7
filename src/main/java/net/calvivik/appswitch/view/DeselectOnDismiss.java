package net.calvivik.appswitch.view;

import android.widget.PopupMenu;

/**
 * Clears the icon's selected state whenever its popup menu closes, by item choice or otherwise.
 */
final class DeselectOnDismiss implements PopupMenu.OnDismissListener {
    final AppGridLongClickListener longClickListener;
    final AppIconView iconView;

    DeselectOnDismiss(AppGridLongClickListener longClickListener, AppIconView iconView) {
        this.longClickListener = longClickListener;
        this.iconView = iconView;
    }

    /**
     * Only the view's selection is touched; the longClickListener is kept but not read here.
     */
    @Override
    public final void onDismiss(PopupMenu menu) {
        iconView.setSelected(false);
    }
}
