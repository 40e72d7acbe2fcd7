package net.calvivik.appswitch.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppIconView;

/**
 * Holds the pack and position of its latest bind. The click listener reads them at click time, so
 * a recycled holder reports its current row.
 */
public final class AppIconViewHolder extends RecyclerView.ViewHolder
{
  AppIconView iconView;
  IconPackLoader iconPack;
  int position;
  
  public AppIconViewHolder(AppIconView paramAppIconView, EditAppDialog paramEditAppDialog)
  {
    super(paramAppIconView);
    iconView = paramAppIconView;
    position = 0;
    iconView.setOnClickListener(new IconClickListener(this, paramEditAppDialog));
  }
  
  final void setIcon(Bitmap paramBitmap)
  {
    iconView.setIcon(paramBitmap);
  }
  
  final void setLabel(String paramString, boolean paramBoolean)
  {
    AppIconView localAppIconView = iconView;
    // Badge and overlay are set to View.GONE on every label change. The label gets 16 dp margins
    // on both sides.
    localAppIconView.pictoView.setVisibility(8);
    localAppIconView.pinView.setVisibility(8);
    localAppIconView.nameView.setText(paramString);
    int i = ThemeUtils.dpToPx(localAppIconView.getContext(), 16.0F);
    ((ViewGroup.MarginLayoutParams)localAppIconView.nameView.getLayoutParams()).rightMargin = i;
    ((ViewGroup.MarginLayoutParams)localAppIconView.nameView.getLayoutParams()).leftMargin = i;
    // Highlight the currently selected icon pack with the theme's clear colour
    if (paramBoolean) {
      localAppIconView.setBackgroundColor(ThemeUtils.getStrokeColor(localAppIconView.getContext()));
    } else {
      // 0 is a fully transparent color, which clears a highlight left on a recycled view.
      localAppIconView.setBackgroundColor(0);
    }
  }
}
