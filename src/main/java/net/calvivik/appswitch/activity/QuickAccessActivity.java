/*
 * Settings screen for the edge quick-access feature, with an on/off switch, left, right and bottom
 * edge boxes, height and width sliders, a trial mode and an options menu. The edge choice is
 * packed into one Gravity value and written to default preferences with commit. It is then
 * reloaded into AppSwapApplication's static fields, which the screen also reads to restore its
 * controls. While the screen is resumed, the static instance points here and SwipeUpService is
 * stopped, and finishTrial and isOpen reach the screen through that instance. The trying flag
 * switches the layout between the settings view and the trial view.
 */
package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.QuickAccessView;
import net.calvivik.lite.appswitch.R;

public class QuickAccessActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Non-null only between onResume and onPause, so static callers reach only a resumed screen.
     */
    static QuickAccessActivity instance;
    Switch enableSwitch;
    QuickAccessView quickAccessView;
    Button tryButton;
    /**
     * True while a trial runs. onPause and onBackPressed restore the settings layout and reset it
     * to false, while finishTrial leaves it set.
     */
    boolean trying = false;
    private CheckBox leftCheck;
    private CheckBox rightCheck;
    private CheckBox bottomCheck;
    private FrameLayout edgeGroup;
    private TextView switchLabel;
    private SeekBar heightSlider, widthSlider;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PerfTracer tracer = PerfTracer.create("QuickAccessActivity");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ThemeUtils.applyTheme(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_access);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // switch quick access on at the bottom edge when it was never set
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable", true)) {
            // Runs on every create while "enable" is true, which is the default. If quick access
            // is off and was never stored, it is switched on at the bottom edge; a stored off
            // choice stays. commit() writes synchronously, so loadPreferences then sees the new
            // values, and the static fields read below reflect them.
            if (!AppSwapApplication.quickAccess && !prefs.contains("quick_access")) {
                prefs.edit().putBoolean("quick_access", true).putInt("quick_access_gravity", Gravity.BOTTOM).commit();
                AppSwapApplication.getInstance().loadPreferences();
            }
        }

        heightSlider = (SeekBar) findViewById(R.id.slider_height);
        widthSlider = (SeekBar) findViewById(R.id.slider_width);
        quickAccessView = (QuickAccessView) findViewById(R.id.quick_access);
        enableSwitch = (Switch) findViewById(R.id.switch_quick_access);
        edgeGroup = (FrameLayout) findViewById(R.id.edge_group);
        leftCheck = (CheckBox) findViewById(R.id.check_left);
        rightCheck = (CheckBox) findViewById(R.id.check_right);
        bottomCheck = (CheckBox) findViewById(R.id.check_bottom);
        tryButton = (Button) findViewById(R.id.tryme);
        switchLabel = (TextView) findViewById(R.id.switch_label);

        // The switch saves on click, not on check change, so the setChecked call below restores
        // its state without saving anything.
        enableSwitch.setOnClickListener(new QuickAccessSaveClickListener(this));
        leftCheck.setOnCheckedChangeListener(this);
        rightCheck.setOnCheckedChangeListener(this);
        bottomCheck.setOnCheckedChangeListener(this);
        tryButton.setOnClickListener(new QuickAccessToggleClickListener(this));

        enableSwitch.setChecked(AppSwapApplication.quickAccess);
        // Splits the stored value. For example, BOTTOM|CENTER_HORIZONTAL gives vertical BOTTOM and
        // horizontal CENTER_HORIZONTAL, which ticks left, right and bottom.
        int vertical = AppSwapApplication.quickAccessGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = AppSwapApplication.quickAccessGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // The box listeners are already attached, so each setChecked that changes a box runs
        // onCheckedChanged and stores the gravity of the boxes ticked so far. Starting from
        // unticked boxes, BOTTOM|CENTER_HORIZONTAL writes LEFT, then CENTER_HORIZONTAL, then
        // BOTTOM|CENTER_HORIZONTAL, ending on the stored value. The split was read into locals
        // first, so these writes don't change which boxes get ticked.
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            leftCheck.setChecked(true);
            rightCheck.setChecked(true);
        } else if (horizontal == Gravity.LEFT) {
            leftCheck.setChecked(true);
        } else if (horizontal == Gravity.RIGHT) {
            rightCheck.setChecked(true);
        }

        if (vertical == Gravity.BOTTOM) {
            bottomCheck.setChecked(true);
        }

        // A SeekBar's default max is already 100, so setting progress before max doesn't cut off a
        // stored value up to 100. The listener is attached afterwards, so restoring the value
        // doesn't fire it.
        heightSlider.setProgress(prefs.getInt("quickaccess.height", 0));
        heightSlider.setMax(100);
        heightSlider.setOnSeekBarChangeListener(new QuickAccessHeightListener(this));

        widthSlider.setProgress(prefs.getInt("quickaccess.width", 0));
        widthSlider.setMax(100);
        widthSlider.setOnSeekBarChangeListener(new QuickAccessWidthListener(this));

        updateControls();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                int actionBarColor = ThemeUtils.getPrimaryColor(this);
                if (actionBarColor == Color.WHITE) {
                    actionBarColor = Color.LTGRAY;
                }
                getActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

                getActionBar().setDisplayShowTitleEnabled(false);
                getActionBar().setDisplayShowTitleEnabled(true);
                getActionBar().setIcon(android.R.color.transparent);

                findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
            }
        }
        tracer.markStep("onCreate");
        tracer.report();
    }

    /**
     * With the switch off, the preview shows no edge (NO_GRAVITY) and every edge, size and trial
     * control is disabled. With it on, the preview shows the gravity held in AppSwapApplication.
     */
    final void updateControls() {
        if (enableSwitch.isChecked()) {
            switchLabel.setText(R.string.quick_access_on);
             quickAccessView.setEdgeGravity(AppSwapApplication.quickAccessGravity);
        } else {
            switchLabel.setText(R.string.quick_access_off);
            quickAccessView.setEdgeGravity(Gravity.NO_GRAVITY);
        }
        edgeGroup.setEnabled(enableSwitch.isChecked());
        rightCheck.setEnabled(enableSwitch.isChecked());
        leftCheck.setEnabled(enableSwitch.isChecked());
        bottomCheck.setEnabled(enableSwitch.isChecked());
        heightSlider.setEnabled(enableSwitch.isChecked());
        widthSlider.setEnabled(enableSwitch.isChecked());
        tryButton.setEnabled(enableSwitch.isChecked());
    }

    /**
     * onResume calls this, so the service is not running while this screen is resumed.
     */
    final void stopSwipeService() {
        Intent intent = new Intent(this, SwipeUpService.class);
        stopService(intent);
    }

    /**
     * Runs the edge service with the zones set here, for a trial or after leaving this screen.
     */
    final void startSwipeService() {
        startService(new Intent(this, SwipeUpService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopSwipeService();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.edge_label).setVisibility(View.GONE);
            findViewById(R.id.edge_group).setVisibility(View.GONE);
        }
        instance = this;
    }

    @Override
    protected void onPause() {
        instance = null;
        // Leaving mid-trial restores the settings layout at once and stops the preview animation,
        // but unlike onBackPressed it does not stop SwipeUpService. Outside a trial, a
        // QuickAccessResetTask is posted to run after 200 ms.
        if (trying) {
            tryButton.setText(R.string.quick_access_try);
            trying = false;
            findViewById(R.id.explications).setVisibility(View.GONE);
            findViewById(R.id.options).setVisibility(View.VISIBLE);
            findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
            findViewById(R.id.edge_group).setVisibility(View.VISIBLE);
            quickAccessView.cancelAnimator();
            tryButton.setVisibility(View.VISIBLE);
        } else {

            TaskExecutors.postDelayed(new QuickAccessResetTask(this), 200L);
        }
        super.onPause();
    }

    /**
     * Acts only when the screen is resumed and a trial runs. It logs the trial goal, stops the
     * preview animation and shows the try button again, and trying stays true until back or pause.
     */
    public static void finishTrial() {
        if (instance != null && instance.trying) {
            AppSwapApplication.sendEvent("settings", "edge", "try_goal", 1L);
            instance.quickAccessView.cancelAnimator();
            instance.tryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back during a trial ends the trial but stays on this screen, stopping the service and
        // bringing back the settings layout. Back outside a trial leaves the screen as usual.
        if (trying) {
            stopSwipeService();
            tryButton.setText(R.string.quick_access_try);
            trying = false;
            findViewById(R.id.explications).setVisibility(View.GONE);
            findViewById(R.id.options).setVisibility(View.VISIBLE);
            findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
            findViewById(R.id.edge_group).setVisibility(View.VISIBLE);
            quickAccessView.cancelAnimator();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSwapApplication.sendEvent("settings", "edge", "gravity", 1L);
        // Rebuilds the gravity from all three boxes, whichever one changed. Left plus right gives
        // CENTER_HORIZONTAL, so left, right and bottom give BOTTOM|CENTER_HORIZONTAL, bottom alone
        // gives BOTTOM, and no boxes give NO_GRAVITY.
        int vertical = bottomCheck.isChecked() ? Gravity.BOTTOM : Gravity.NO_GRAVITY;
        int horizontal = Gravity.NO_GRAVITY;
        if (leftCheck.isChecked() && rightCheck.isChecked()) {
            horizontal = Gravity.CENTER_HORIZONTAL;
        } else if (leftCheck.isChecked()) {
            horizontal = Gravity.LEFT;
        } else if (rightCheck.isChecked()) {
            horizontal = Gravity.RIGHT;
        }


        if (vertical != Gravity.NO_GRAVITY && horizontal != Gravity.NO_GRAVITY) {
            quickAccessView.setEdgeGravity(vertical | horizontal);
        } else if (horizontal != Gravity.NO_GRAVITY) {
            quickAccessView.setEdgeGravity(horizontal);
        } else {
            quickAccessView.setEdgeGravity(vertical);
        }

        // The value stored is what the view reports back, and the static settings are then
        // reloaded from preferences.
        prefs.edit().putInt("quick_access_gravity", quickAccessView.getEdgeGravity()).commit();
        AppSwapApplication.getInstance().loadPreferences();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.quick_access, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs before the menu shows, so the ticks follow the current static settings.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // overlay
        menu.findItem(R.id.overlay).setChecked(AppSwapApplication.overlay);
        // haptic
        menu.findItem(R.id.haptic).setChecked(AppSwapApplication.quickAccessHaptic);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        // Every selected item, including reset and any other item, has its tick flipped first.
        // Haptic and overlay then store the new state, so selecting an unticked haptic item stores
        // true.
        item.setChecked(!item.isChecked());
        if (item.getItemId() == R.id.haptic) {
            AppSwapApplication.sendEvent("settings", "edge", "haptic", 1L);
            prefs.edit().putBoolean("quick_access_haptic", item.isChecked()).commit();
        } else if (item.getItemId() == R.id.overlay) {
            AppSwapApplication.sendEvent("settings", "edge", "overlay", 1L);
            prefs.edit().putBoolean("overlay", item.isChecked()).commit();
        } else if (item.getItemId() == R.id.reset) {
            AppSwapApplication.sendEvent("settings", "edge", "reset", 1L);
            QuickAccessView view = quickAccessView;
            // The reset reads the zones back from the "Foo" preferences, and the screen-based
            // defaults apply only to keys not stored there. For example, on a 1080x1920 screen
            // where dpToPx(100) returns 300, the right zone runs from top 660 to bottom 1260 and
            // from 1080 minus zone_height to 1080.
            SharedPreferences zonePrefs = view.getContext().getSharedPreferences("Foo", Context.MODE_PRIVATE);
            Context context = view.getContext();
            // right zone, defaults to the middle of the right edge
            view.rightZone.top = zonePrefs.getInt("r.t",
                    context.getResources().getDisplayMetrics().heightPixels / 2
                    - ThemeUtils.dpToPx(context, 100.0F));
            view.rightZone.bottom = zonePrefs.getInt("r.b",
                    context.getResources().getDisplayMetrics().heightPixels / 2
                    + ThemeUtils.dpToPx(context, 100.0F));
            view.rightZone.left = zonePrefs.getInt("r.l",
                    context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(R.dimen.zone_height));
            view.rightZone.right = zonePrefs.getInt("r.r", context.getResources().getDisplayMetrics().widthPixels);
            // left zone, defaults to the middle of the left edge
            view.leftZone.top = zonePrefs.getInt("l.t",
                    context.getResources().getDisplayMetrics().heightPixels / 2
                    - ThemeUtils.dpToPx(context, 100.0F));
            view.leftZone.bottom = zonePrefs.getInt("l.b",
                    context.getResources().getDisplayMetrics().heightPixels / 2
                    + ThemeUtils.dpToPx(context, 100.0F));
            view.leftZone.left = zonePrefs.getInt("l.l", 0);
            view.leftZone.right = zonePrefs.getInt("l.r",
                    context.getResources().getDimensionPixelSize(R.dimen.zone_height));
            view.updateZones();
            view.invalidate();
        }
        // Runs after any item, so the static settings match what was just committed.
        AppSwapApplication.getInstance().loadPreferences();
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * True only while the screen is resumed, since instance is set in onResume and cleared in
     * onPause.
     */
    public static boolean isOpen() {
        return instance != null;
    }
}
