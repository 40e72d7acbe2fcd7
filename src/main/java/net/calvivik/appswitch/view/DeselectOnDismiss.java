package net.calvivik.appswitch.view;

import android.widget.PopupMenu;

/**
 * Clears the icon's selected state whenever its popup menu closes, by item choice or otherwise.
 */
final class DeselectOnDismiss implements PopupMenu.OnDismissListener {
    final AppGridLongClickListener holder;
    final AppIconView iconView;

    DeselectOnDismiss(AppGridLongClickListener holder, AppIconView iconView) {
        this.holder = holder;
        this.iconView = iconView;
    }

    /**
     * Only the view's selection is touched; the holder is kept but not read here.
     */
    @Override
    public final void onDismiss(PopupMenu menu) {
        iconView.setSelected(false);
    }
}
