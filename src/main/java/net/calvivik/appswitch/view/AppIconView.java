/*
 * A grid cell that shows one app item: its icon, its label with the T9 match in bold, a badge
 * glyph and a pin marker. onFinishInflate() looks up the four child views and applies the name
 * settings, so it has to run before bind(), updatePinBadge() or onLayout(). bind() first turns an
 * unusable item into EMPTY_APP. It then sizes the icon, handles pin mode, builds the label, sets
 * the badges and the background, and finally picks one of three icon sources. The view reads the
 * static AppSwapApplication flags on every bind, and the item field keeps the last bound item for
 * updateStatusBadge() and updatePinBadge().
 */
package net.calvivik.appswitch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.letter.LetterTileDrawable;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public class AppIconView extends FrameLayout {

  /**
   * These child views stay null until onFinishInflate() looks them up.
   */
  public TextView nameView;
  public SimpleDraweeView iconView;
  public TextView pictoView;
  public TextView pinView;

  /**
   * These five backgrounds exist only below API 20 (KITKAT_WATCH) and stay null on newer systems;
   * bind() reads them only under the same version check.
   */
  private StateListDrawable greenBackground;
  private StateListDrawable redBackground;
  private StateListDrawable blueBackground;
  private StateListDrawable yellowBackground;
  private StateListDrawable grayBackground;
  /**
   * Holds the last non-empty item bound. Binding EMPTY_APP leaves this field unchanged.
   */
  AppItem item;
  /**
   * Starts true and is replaced by AppSwapApplication.showName in onFinishInflate(); bind() reads
   * it to hide the name.
   */
  private boolean showNames;

  /**
   * Given to every Fresco controller that bind() builds for a cached image file.
   */
  private com.facebook.drawee.controller.ControllerListener controllerListener;

  /**
   * All three constructors do the same setup; only the super call differs.
   */
  public AppIconView(Context context) {
    super(context);
    item = ShortcutStore.EMPTY_APP;
    showNames = true;
    controllerListener = new IconLoadErrorListener(this);
    initBackgrounds();
  }

  public AppIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    item = ShortcutStore.EMPTY_APP;
    showNames = true;
    controllerListener = new IconLoadErrorListener(this);
    initBackgrounds();
  }

  public AppIconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    item = ShortcutStore.EMPTY_APP;
    showNames = true;
    controllerListener = new IconLoadErrorListener(this);
    initBackgrounds();
  }

  /**
   * Stores the bitmap in the app-wide iconCache under its path. It does nothing when the bitmap is
   * null or the cache has not been created.
   */
  public static void cacheBitmap(String path, Bitmap bmp) {
    if (bmp != null && AppSwapApplication.getInstance().iconCache != null) {
      AppSwapApplication.getInstance().iconCache.put(path, bmp);
    }
  }

  /**
   * Each color gets a pressed and a selected entry with the same translucent color. No default
   * entry is added, so in any other state nothing is drawn.
   */
  private void initBackgrounds() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
      greenBackground = new StateListDrawable();
      greenBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
          getResources().getColor(R.color.green_translucent)));
      greenBackground.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(
          getResources().getColor(R.color.green_translucent)));
      redBackground = new StateListDrawable();
      redBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
          getResources().getColor(R.color.red_translucent)));
      redBackground.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(
          getResources().getColor(R.color.red_translucent)));
      blueBackground = new StateListDrawable();
      blueBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
          getResources().getColor(R.color.blue_translucent)));
      blueBackground.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(
          getResources().getColor(R.color.blue_translucent)));
      yellowBackground = new StateListDrawable();
      yellowBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
          getResources().getColor(R.color.yellow_translucent)));
      yellowBackground.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(
          getResources().getColor(R.color.yellow_translucent)));
      grayBackground = new StateListDrawable();
      grayBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
          getResources().getColor(R.color.gray_translucent)));
      grayBackground.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(
          getResources().getColor(R.color.gray_translucent)));
    }
  }

  /**
   * The alpha test uses two thresholds. At 229 or more (unless the theme is "darkgray") the name
   * gets dark gray text with a 2px shadow; at exactly 255 the shadow radius drops to 0 and the
   * text color set before is not changed. For example, 240 gives dark text with a shadow, and 255
   * gives dark text with no shadow.
   */
  protected void onFinishInflate() {
    super.onFinishInflate();
    nameView = (TextView) findViewById(R.id.app_name);
    nameView.setText("empty");
    iconView = (SimpleDraweeView) findViewById(R.id.app_icon);
    pictoView = (TextView) findViewById(R.id.app_picto);
    pinView = (TextView) findViewById(R.id.app_pin);
    pinView.setTypeface(ThemeUtils.getIconFont3(getContext()));
    pinView.setText("Q");
    showNames = AppSwapApplication.showName;
    if (!showNames) {
      nameView.setVisibility(View.GONE);
    }
    int cardAlpha = AppSwapApplication.cardAlpha;
    if (cardAlpha >= 229 && !"darkgray".equals(AppSwapApplication.themeColor)) {
      nameView.setTextColor(ThemeUtils.getGrayDarkColor(getContext()));
      nameView.setShadowLayer(2.0F, 2.0F, 2.0F, getContext().getResources().getColor(R.color.shadowGrayColor));
    }
    if (cardAlpha == 255) {
      nameView.setShadowLayer(0.0F, 0.0F, 0.0F, getContext().getResources().getColor(R.color.shadowGrayColor));
    }
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * Places the pin badge at the top right of the icon container using measured widths. A 96px
   * container with a 24px badge gives x = 72.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    View icon = findViewById(R.id.icon_container);
    pinView.setX(icon.getMeasuredWidth() - pinView.getMeasuredWidth());
    pinView.setY(0.0F);
 }

  /**
   * A null newItem ends in NullPointerException. An item with no installed record is shown as an
   * empty cell. So is one whose getAlternateName() throws NullPointerException, or an
   * IllegalStateException mentioning "Was it deleted". Other IllegalStateExceptions are swallowed
   * and binding goes on.
   */
  public final void bind(AppItem newItem, int position) {
    if (newItem != null && newItem != ShortcutStore.EMPTY_APP) {
      if (newItem.installed == null) {
        newItem = ShortcutStore.EMPTY_APP;
      } else {
        try {
          newItem.getAlternateName();
        } catch (IllegalStateException e) {
          if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
            newItem = ShortcutStore.EMPTY_APP;
          }
        } catch (NullPointerException e) {
          newItem = ShortcutStore.EMPTY_APP;
        }
      }
    }
    // An empty cell clears the icon and text and hides both badges, but it does not touch item,
    // position or alpha.
    if (newItem == ShortcutStore.EMPTY_APP) {
      iconView.setImageDrawable(null);
      nameView.setText(null);
      pictoView.setVisibility(View.GONE);
      pinView.setVisibility(View.GONE);
    }
    else {
      if (newItem != null) {
        newItem.position = position;
      }
      // The old icon and name are cleared only when a different item is bound, so rebinding the
      // same item keeps its current image while loading.
      if (item != newItem) {
        iconView.setImageBitmap(null);
        nameView.setText(null);
      }
      if (newItem == null) {
        throw new NullPointerException();
      }
      item = newItem;
      // The big icon size applies only inside AppSwapActivity with bigIcon on and miniMode off.
      // The layout params are changed in place.
      if (getContext() instanceof AppSwapActivity && AppSwapApplication.bigIcon && !AppSwapApplication.miniMode) {
        iconView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.icon_big);
        iconView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.icon_big);
      } else {
        iconView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.icon);
        iconView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.icon);
      }
      // Resets any 0.3 alpha left by an earlier pin-mode bind before pin mode is checked again.
      setEnabled(true);
      setAlpha(1.0F);
      // In pin mode, items that are neither pinned nor the app being pinned become placeholders.
      // Their name is INVISIBLE, so it keeps its space, and the early return skips badges,
      // background and content description.
      if (getContext() instanceof AppSwapActivity ? ((AppSwapActivity) getContext()).appGrid.inPinMode : false) {
        // item.installed is non-null here because the normalization at the top already replaced
        // items without it.
        if (item != null && !item.installed.isPinned() && item != ((AppSwapActivity) getContext()).appGrid.getAppToPin()) {
          nameView.setVisibility(View.INVISIBLE);
          iconView.setVisibility(View.VISIBLE);
          pictoView.setVisibility(View.GONE);
          pinView.setVisibility(View.GONE);
          iconView.setImageResource(R.drawable.ic_empty);
          return;
        }

        // Pinned items other than the app being pinned are dimmed to 0.3, and the app being pinned
        // stays fully opaque.
        if (item != null && item != ((AppSwapActivity) getContext()).appGrid.getAppToPin()) {
          setAlpha(0.3F);
        }
      }
      nameView.setVisibility(View.VISIBLE);
      iconView.setVisibility(View.VISIBLE);
      String label;
      if (AppSwapApplication.showPackageName) {
        label = item.packageId;
      } else {
        label = item.getAlternateName();
      }
      // This hides the name again after setVisibility(View.VISIBLE) above when names are off.
      if (!showNames) {
        nameView.setVisibility(View.GONE);
      }
      // The Play Store and search entries never get a bold match, even when a query is set.
      String t9Match = item.t9Query;
      if (item == ShortcutStore.playStoreApp && t9Match != null) {
        nameView.setText(label);
      } else if (item == ShortcutStore.searchApp && t9Match != null) {
        nameView.setText(label);
      } else if (t9Match != null && !"".equals(t9Match)) {
        // The match is found in the normalized, lower-cased name but bolded in the displayed name,
        // so the end moves right once per space before it, and the start once per space up to it.
        // For example, "Foo Bar" with a 4-char match at 0 starts with spanEnd 4; the space at 3
        // makes it 5, which bolds "Foo B"; "bar" at 3 moves to 4..7. Because the loop bound
        // grows, spaces inside the widened range count too.
        String normalizedName = AppItem.normalizeName(label);
        nameView.setText(label, android.widget.TextView.BufferType.SPANNABLE);
        String lowerName = normalizedName.toLowerCase();
        Spannable spannable = (Spannable) nameView.getText();
        int index = lowerName.indexOf(t9Match);
        int spanEnd = index + t9Match.length();
        // widen the span by the spaces found in the displayed name
        for (int charIndex = 0; charIndex < spanEnd; charIndex++) {
          if (charIndex < label.length() && label.charAt(charIndex) == ' ') {
            spanEnd++;
            if (charIndex <= index) {
              index++;
            }
          }
        }
        try {
          // No match (index -1) or a span past the text end falls back to plain text.
          if (index >= 0 && spanEnd <= label.length()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } else {
            nameView.setText(label);
          }
        } catch (Exception ex) {
          CrashReporter.report(ex);
          nameView.setText(label);
        }
      } else {
        nameView.setText(label);
      }
      // The pin badge is updated before the glyph badge, and both are always reset here before
      // being shown again.
      updatePinBadge();
      pictoView.setVisibility(View.GONE);
      pictoView.setText(null);
      // "Added" is tested first, so an item both added and updated gets the added glyph. The
      // primary colors WHITE and BLACK get fixed replacement text colors; any other primary color
      // is used as is.
      if (item.packageId != null && AppSwapApplication.showBadge) {
        if (item.installed.isAdded()) {
          pictoView.setVisibility(View.VISIBLE);
          int primaryColor = ThemeUtils.getPrimaryColor(getContext());
          if (primaryColor == Color.WHITE) {
            pictoView.setTextColor(Color.DKGRAY);
          } else if (primaryColor == Color.BLACK) {
            pictoView.setTextColor(Color.LTGRAY);
          } else {
            pictoView.setTextColor(primaryColor);
          }
          pictoView.setTypeface(ThemeUtils.getIconFont5(getContext()));
          pictoView.setText("2");
        } else if (item.installed.isUpdated()) {
          pictoView.setVisibility(View.VISIBLE);
          int primaryColor = ThemeUtils.getPrimaryColor(getContext());
          if (primaryColor == Color.WHITE) {
            pictoView.setTextColor(Color.DKGRAY);
          } else if (primaryColor == Color.BLACK) {
            pictoView.setTextColor(Color.LTGRAY);
          } else {
            pictoView.setTextColor(primaryColor);
          }
          pictoView.setTypeface(ThemeUtils.getIconFont4(getContext()));
          pictoView.setText("V");
        }
      }
      // Two lines are allowed for package names or contacts, but only in an Activity and not in
      // mini mode; everything else gets one line.
      if (AppSwapApplication.showPackageName && !AppSwapApplication.miniMode && getContext() instanceof Activity) {
          nameView.setMaxLines(2);
      } else if (item.contact && !AppSwapApplication.miniMode && getContext() instanceof Activity) {
        nameView.setMaxLines(2);
      } else {
        nameView.setMaxLines(1);
      }
      // The color is compared with the exact Color constants, so any other value, shade or
      // transparency gets the gray background.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
        switch (newItem.color) {
        case Color.RED:
          setBackground(redBackground);
          break;
        case Color.GREEN:
          setBackground(greenBackground);
          break;
        case Color.BLUE:
          setBackground(blueBackground);
          break;
        case Color.YELLOW:
          setBackground(yellowBackground);
          break;
        default:
          setBackground(grayBackground);
          break;
        }
      }
      // updateStatusBadge() and, in edit mode 2, setOpaque() run later and can override this alpha.
      if (item.hidden) {
        iconView.setAlpha(0.3F);
      } else {
        iconView.setAlpha(1.0F);
      }
      // There are three icon sources. A contact whose path is "empty" gets a letter tile drawn
      // from its name at the icon height, or ic_person_grey if that throws. Any other path is
      // loaded by Fresco from that file in the app cache directory. A null path goes to IconLoader
      // together with this view.
      if (newItem.getImagePath() != null) {
        if (newItem.contact && "empty".equals(newItem.getImagePath())) {
          try {
            iconView.setImageDrawable(LetterTileDrawable.create(getContext(), item.name, iconView.getLayoutParams().height));
          } catch (Exception ex) {
            CrashReporter.report(ex);
            iconView.setImageResource(R.drawable.ic_person_grey);
          }
        } else {
          com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
              .setCallerContext(getContext()).setControllerListener(controllerListener)
              .setUri(Uri.fromFile(new File(getContext().getCacheDir(), newItem.getImagePath()))).build();
          iconView.setController(controller);
        }
      } else {
        IconLoader.loadIcon(getContext(), newItem, iconView, this);
      }
      // The content description uses item.name, not the displayed label, so it does not follow
      // showPackageName.
      setContentDescription(newItem.name);
      updateStatusBadge();
      // In edit mode 2, opacity shows whether the item carries the activity's filterTag. This runs
      // last, so it overrides the hidden and status alphas.
      if ((getContext() instanceof AppSwapActivity ? ((AppSwapActivity) getContext()).appGrid.getEditMode() : 0) == 2) {
        setOpaque(item.hasTag(((AppSwapActivity) getContext()).filterTag));
      }
    }
  }

  /**
   * Only system apps, search and Play Store items with a non-null sortKey get this glyph at full
   * alpha. Unless changeIconPack(null, null) returns true or the item is search or Play Store,
   * both icon and glyph then drop to 0.3. Other items are left as bind() set them.
   */
  public final void updateStatusBadge() {
    if ((item.isSystemApp() || item == ShortcutStore.searchApp || item == ShortcutStore.playStoreApp)
        && item.sortKey != null) {
      iconView.setAlpha(1.0F);
      pictoView.setAlpha(1.0F);
      pictoView.setTypeface(ThemeUtils.getIconFont4(getContext()));
      pictoView.setText("'");
      pictoView.setVisibility(View.VISIBLE);

      if (AppSwapApplication.getInstance().changeIconPack((String) null, (Runnable) null) || item == ShortcutStore.searchApp
          || item == ShortcutStore.playStoreApp) {
        return;
      }

      iconView.setAlpha(0.3F);
      pictoView.setAlpha(0.3F);
    }
  }

  /**
   * Always hides the badge first. It is shown only in AppSwapActivity while not searching, in edit
   * mode 1, for a pinned item. WHITE and BLACK primaries map to DKGRAY and LTGRAY so the badge
   * stays readable.
   */
  final void updatePinBadge() {
    pinView.setVisibility(View.GONE);
    if (getContext() instanceof AppSwapActivity &&
        !((AppSwapActivity) getContext()).searching &&
        ((AppSwapActivity) getContext()).appGrid.getEditMode() == 1 &&
        item.installed.isPinned()) {
        pinView.setVisibility(View.VISIBLE);
      int primaryColor = ThemeUtils.getPrimaryColor(getContext());
      if (primaryColor == Color.WHITE) {
        pinView.setTextColor(Color.DKGRAY);
      } else if (primaryColor == Color.BLACK) {
        pinView.setTextColor(Color.LTGRAY);
      } else {
        pinView.setTextColor(primaryColor);
      }
    }
  }

  /**
   * Sets the bitmap straight on the icon view without any Fresco controller or cache lookup.
   */
  public void setIcon(Bitmap bitmap) {
    iconView.setImageBitmap(bitmap);
  }

  /**
   * Uses the same 0.3 dim level as hidden items and pin-mode placeholders.
   */
  public final void setOpaque(boolean opaque) {
    if (!opaque) {
      iconView.setAlpha(0.3F);
    } else {
      iconView.setAlpha(1.0F);
    }
  }
}
