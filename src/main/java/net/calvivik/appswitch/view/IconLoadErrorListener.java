/*
 * When an icon view's image fails to load, retries through IconLoader with the view's item, its
 * inner image view and the icon view itself.
 */
package net.calvivik.appswitch.view;

import net.calvivik.appswitch.realm.IconLoader;

final class IconLoadErrorListener extends com.facebook.drawee.controller.BaseControllerListener {
    final AppIconView iconView;

    IconLoadErrorListener(AppIconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        IconLoader.loadIcon(this.iconView.getContext(), this.iconView.item, this.iconView.iconView, this.iconView);
    }
}
