/*
 * One row of the side menu, bound as a fixed action row, a category or tag row with a count, or a
 * separator. Each bind stores a mode that onClick switches on: 0 opens settings, 1 arranging, 2
 * tags, 3 hidden apps, 4 the purchase screen and 5 a filter, while -1 or any other value does
 * nothing on tap. Inside AppSwapActivity an action runs in place and the menu closes after a short
 * delay. From any other activity it opens AppSwapActivity with a matching extra and finishes the
 * current one. Long press starts drag sorting, but only on rows bound through bindFullItem.
 */
package net.calvivik.appswitch.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.activity.SettingsActivity;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.lite.appswitch.R;

public class MenuItemViewHolder
  extends RecyclerView.ViewHolder
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * Public so that CloseMenuRunnable can reach the activity through its context. Its text also
   * decides the filter flag in onClick.
   */
  public TextView iconText;
  private TextView titleText;
  private TextView countText;
  private CheckBox checkBox;
  public int position;
  /**
   * Set by every bind and read only by onClick.
   */
  private int mode;
  private View separatorTop;
  private View separatorWhite;
  private final View separatorColor;
  private View separatorLine;
  
  public MenuItemViewHolder(View view)
  {
    super(view);
    iconText = ((TextView)view.findViewById(R.id.menu_item_icon));
    titleText = ((TextView)view.findViewById(R.id.menu_item));
    countText = ((TextView)view.findViewById(R.id.menu_item_count));
    checkBox = ((CheckBox)view.findViewById(R.id.menu_item_check));
    // The checkbox only displays state; taps reach the row's first child, which holds the click
    // listener.
    checkBox.setClickable(false);
    checkBox.setBackgroundResource(android.R.color.transparent);
    separatorTop = view.findViewById(R.id.separator);
    separatorWhite = view.findViewById(R.id.separator_white);
    separatorColor = view.findViewById(R.id.separator_color);
    separatorLine = view.findViewById(R.id.separator_line);
    // Before Lollipop the first child gets the dark ripple drawable as its background.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      ((ViewGroup)view).getChildAt(0).setBackgroundResource(R.drawable.ripple_dark);
    }
    ((ViewGroup)view).getChildAt(0).setOnClickListener(this);
  }
  
  /**
   * Binds a fixed action row with its title taken from a string resource, and no checkbox, count
   * or long press. With mode -1 the colours are left as an earlier bind set them.
   */
  public final void bindResourceItem(Typeface iconFont, String icon, int titleRes, int itemMode)
  {
    mode = itemMode;
    iconText.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.VISIBLE);
    ((View)checkBox.getParent()).setVisibility(View.GONE);
    iconText.setTypeface(iconFont);
    iconText.setText(icon);
    titleText.setText(titleRes);
    separatorTop.setVisibility(View.GONE);
    if (itemMode != -1)
    {
      // Dark gray and white primary themes get the white background with icon-coloured text. Any
      // other primary gets the dark background with white70 text.
      if ((ThemeUtils.getPrimaryColor(itemView.getContext()) == itemView.getContext().getResources().getColor(R.color.m_darkgray)) || (ThemeUtils.getPrimaryColor(itemView.getContext()) == itemView.getContext().getResources().getColor(R.color.m_white)))
      {
        itemView.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
        iconText.setTextColor(ThemeUtils.getIconColor(titleText.getContext()));
        titleText.setTextColor(ThemeUtils.getIconColor(titleText.getContext()));
      }
      else
      {
        itemView.setBackgroundColor(ThemeUtils.getDarkColor(itemView.getContext()));
        iconText.setTextColor(ThemeUtils.getWhite70Color(titleText.getContext()));
        titleText.setTextColor(ThemeUtils.getWhite70Color(titleText.getContext()));
      }
    }
    // The count is hidden and the long-click listener is removed below, so a recycled row that was
    // a category can't start a drag.
    countText.setVisibility(View.GONE);
    ((ViewGroup)itemView).getChildAt(0).setOnLongClickListener(null);
  }
  
  /**
   * Binds a normal category or tag row in mode 5, so a tap applies its title as a filter.
   */
  public final void bindItem(Typeface iconFont, String icon, String title, int count)
  {
    bindFullItem(iconFont, icon, title, false, count, 5);
  }
  
  /**
   * Only this bind enables long press. hidden marks a hidden item and matters only in mode
   * -1.
   */
  public final void bindFullItem(Typeface iconFont, String icon, String title, boolean hidden, int count, int itemMode)
  {
    mode = itemMode;
    iconText.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.VISIBLE);
    iconText.setTypeface(iconFont);
    iconText.setText(icon);
    titleText.setText(title);
    separatorTop.setVisibility(View.GONE);
    // Outside mode -1 the row uses the white background and the icon colour. In mode -1 the
    // background is left unchanged and all three texts use black_70.
    if (itemMode != -1)
    {
      itemView.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
      iconText.setTextColor(ThemeUtils.getIconColor(titleText.getContext()));
      titleText.setTextColor(ThemeUtils.getIconColor(titleText.getContext()));
    }
    else
    {
      iconText.setTextColor(iconText.getResources().getColor(R.color.black_70));
      titleText.setTextColor(iconText.getResources().getColor(R.color.black_70));
      countText.setTextColor(iconText.getResources().getColor(R.color.black_70));
    }
    // Mode -1 is the edit mode: hidden items are dimmed and unchecked
    if (itemMode == -1) {
      if (hidden)
      {
        titleText.setAlpha(0.5F);
        countText.setAlpha(0.5F);
        checkBox.setAlpha(0.7F);
        checkBox.setChecked(false);
      }
      else
      {
        titleText.setAlpha(1.0F);
        countText.setAlpha(1.0F);
        checkBox.setAlpha(1.0F);
        checkBox.setChecked(true);
      }
    }
    if (itemMode != -1) {
      countText.setTextColor(ThemeUtils.getIconColor(titleText.getContext()));
    }
    // Counts above 999 are capped, so 1500 shows "999+". A count of zero or below hides the count.
    if (count > 0)
    {
      countText.setVisibility(View.VISIBLE);
      if (count > 999) {
        countText.setText("999+");
      } else {
        countText.setText(String.valueOf(count));
      }
    }
    else
    {
      countText.setVisibility(View.GONE);
    }
    ((ViewGroup)itemView).getChildAt(0).setOnLongClickListener(this);
    // In mode -1 the checkbox takes the icon's place; otherwise the icon shows and the checkbox is
    // hidden.
    if (mode == -1)
    {
      iconText.setVisibility(View.GONE);
      ((View)checkBox.getParent()).setVisibility(View.VISIBLE);
    }
    else
    {
      iconText.setVisibility(View.VISIBLE);
      ((View)checkBox.getParent()).setVisibility(View.GONE);
    }
  }
  
  /**
   * Turns the row into a divider with mode -1, so taps do nothing and long press is cleared.
   */
  public final void bindSeparator()
  {
    mode = -1;
    iconText.setVisibility(View.GONE);
    titleText.setVisibility(View.GONE);
    countText.setVisibility(View.GONE);
    ((View)checkBox.getParent()).setVisibility(View.GONE);
    separatorTop.setVisibility(View.VISIBLE);
    itemView.setBackgroundColor(Color.TRANSPARENT);
    // Dark gray and white themes both show the translucent gray line on white. Other themes use
    // the dark colour and make the line INVISIBLE, which keeps its space in the layout.
    if (ThemeUtils.getPrimaryColor(itemView.getContext()) == itemView.getContext().getResources().getColor(R.color.m_darkgray))
    {
      separatorColor.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
      separatorWhite.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
      separatorLine.setVisibility(View.VISIBLE);
      separatorLine.setBackgroundResource(R.color.gray_translucent);
    }
    else if (ThemeUtils.getPrimaryColor(itemView.getContext()) == itemView.getContext().getResources().getColor(R.color.m_white))
    {
      separatorColor.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
      separatorWhite.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
      separatorLine.setVisibility(View.VISIBLE);
      separatorLine.setBackgroundResource(R.color.gray_translucent);
    }
    else
    {
      separatorColor.setBackgroundColor(ThemeUtils.getDarkColor(itemView.getContext()));
      separatorWhite.setBackgroundColor(ThemeUtils.getWhiteColor(itemView.getContext()));
      separatorLine.setVisibility(View.INVISIBLE);
    }
    ((ViewGroup)itemView).getChildAt(0).setOnLongClickListener(null);
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    // A drag starts only inside AppSwapActivity, but the press is consumed by returning true in
    // every case.
    if ((iconText.getContext() instanceof AppSwapActivity)) {
      ((AppSwapActivity)iconText.getContext()).menuSortCallback.startDrag();
    }
    return true;
  }
  
  @Override
  public void onClick(View view)
  {
    // Mode 0 opens settings and finishes the current activity.
    if (mode == 0)
    {
      Intent intent = new Intent(iconText.getContext(), SettingsActivity.class);
      ThemeUtils.launch(iconText.getContext(), intent);
      ThemeUtils.finishActivity(iconText.getContext());
    }
    else if (mode == 5)
    {
      // Filters by the title. The flag is true only when the icon text is exactly "i", and the
      // same two values travel as the "filter" and "mode" extras when launched from elsewhere.
      if ((iconText.getContext() instanceof AppSwapActivity))
      {
        ((AppSwapActivity)iconText.getContext()).applyFilter(titleText.getText().toString(), iconText.getText().equals("i"));
        scheduleDismiss();
      }
      else
      {
        Intent intent = new Intent(iconText.getContext(), AppSwapActivity.class);
        intent.putExtra("filter", titleText.getText().toString());
        intent.putExtra("mode", iconText.getText().equals("i"));
        ThemeUtils.launch(iconText.getContext(), intent);
        ThemeUtils.finishActivity(iconText.getContext());
      }
    }
    else if (mode == 1)
    {
      // Mode 1 enters arrange mode in place, or passes the "arrange" extra when launched from
      // another activity.
      if ((iconText.getContext() instanceof AppSwapActivity))
      {
        ((AppSwapActivity)iconText.getContext()).startArrangeMode();
        scheduleDismiss();
      }
      else
      {
        Intent intent = new Intent(iconText.getContext(), AppSwapActivity.class);
        intent.putExtra("arrange", true);
        ThemeUtils.launch(iconText.getContext(), intent);
        ThemeUtils.finishActivity(iconText.getContext());
      }
    }
    else if (mode == 4)
    {
      // Mode 4 opens settings with PURCHASE_NOW set.
      Intent intent = new Intent(iconText.getContext(), SettingsActivity.class);
      intent.putExtra("PURCHASE_NOW", true);
      ThemeUtils.launch(iconText.getContext(), intent);
      ThemeUtils.finishActivity(iconText.getContext());
    }
    else if (mode == 2)
    {
      // Tags (mode 2) and hidden apps (mode 3) follow the same pattern of acting in place or
      // launching, using the "tag" and "hidden" extras.
      if ((iconText.getContext() instanceof AppSwapActivity))
      {
        ((AppSwapActivity)iconText.getContext()).showTags();
        scheduleDismiss();
      }
      else
      {
        Intent intent = new Intent(iconText.getContext(), AppSwapActivity.class);
        intent.putExtra("tag", true);
        ThemeUtils.launch(iconText.getContext(), intent);
        ThemeUtils.finishActivity(iconText.getContext());
      }
    }
    else if (mode == 3) {
      if ((iconText.getContext() instanceof AppSwapActivity))
      {
        ((AppSwapActivity)iconText.getContext()).showHiddenApps();
        scheduleDismiss();
      }
      else
      {
        Intent intent = new Intent(iconText.getContext(), AppSwapActivity.class);
        intent.putExtra("hidden", true);
        ThemeUtils.launch(iconText.getContext(), intent);
        ThemeUtils.finishActivity(iconText.getContext());
      }
    }
  }
  
  /**
   * Closes the menu 200 ms later through CloseMenuRunnable, which casts the context to
   * AppSwapActivity. Every caller sits in a branch where that instanceof check passed.
   */
  private void scheduleDismiss()
  {
    TaskExecutors.postDelayed(new CloseMenuRunnable(this), 200L);
  }
}
