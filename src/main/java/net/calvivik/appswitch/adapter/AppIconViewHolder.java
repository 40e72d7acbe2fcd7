/*
 * Holds one row of the icon-pack picker. IconPackAdapter sets the pack and position on each bind,
 * and the click listener made once here reads them at tap time, so a recycled holder acts for
 * whichever row it now shows. setIcon and setLabel together turn the shared icon view into a
 * labeled list row.
 */
package net.calvivik.appswitch.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppIconView;

public final class AppIconViewHolder extends RecyclerView.ViewHolder
{
  AppIconView iconView;
  IconPackLoader iconPack;
  /**
   * Starts at 0 and is overwritten on every bind; IconClickListener hands it to
   * setSelectedPosition.
   */
  int position;
  
  public AppIconViewHolder(AppIconView view, EditAppDialog dialog)
  {
    super(view);
    iconView = view;
    position = 0;
    iconView.setOnClickListener(new IconClickListener(this, dialog));
  }
  
  final void setIcon(Bitmap bitmap)
  {
    iconView.setIcon(bitmap);
  }
  
  final void setLabel(String label, boolean selected)
  {
    // The picto and pin badges are hidden, and the name gets 16dp of margin on each side through
    // its margin layout params.
    iconView.pictoView.setVisibility(View.GONE);
    iconView.pinView.setVisibility(View.GONE);
    iconView.nameView.setText(label);
    int margin = ThemeUtils.dpToPx(iconView.getContext(), 16.0F);
    ((ViewGroup.MarginLayoutParams)iconView.nameView.getLayoutParams()).rightMargin = margin;
    ((ViewGroup.MarginLayoutParams)iconView.nameView.getLayoutParams()).leftMargin = margin;
    // Highlight the currently selected icon pack with the theme's clear colour
    if (selected) {
      iconView.setBackgroundColor(ThemeUtils.getStrokeColor(iconView.getContext()));
    } else {
      // A transparent color clears a highlight left on a recycled view.
      iconView.setBackgroundColor(Color.TRANSPARENT);
    }
  }
}
