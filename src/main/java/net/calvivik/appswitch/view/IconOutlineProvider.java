/*
 * Supplies the outline of a long-pressed icon as a rectangle from the origin to the stored icon's
 * measured width and height, which the icon clips to.
 */
package net.calvivik.appswitch.view;

import android.annotation.SuppressLint;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

final class IconOutlineProvider extends ViewOutlineProvider {

	final AppGridLongClickListener longClickListener;
	final AppIconView iconView;

	IconOutlineProvider(AppGridLongClickListener longClick, AppIconView view) {
		longClickListener = longClick;
		iconView = view;
	}

	@SuppressLint("NewApi")
    @Override
    public final void getOutline(View view, Outline outline) {
        // The size comes from the stored iconView, not from the view argument.
        outline.setRect(0, 0, iconView.getMeasuredWidth(),
                iconView.getMeasuredHeight());
    }
}
