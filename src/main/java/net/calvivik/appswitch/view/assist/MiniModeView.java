/*
 * Slides a panel of app icons, a T9 keypad and a side drawer up from the bottom edge, built with a
 * SwipeUpService as its context. A rebound spring holds the panel's translationY in pixels: 0 is
 * fully open, and hiddenOffset (the view's height) is hidden. onDown, onScroll and onFling move
 * the spring's target, and onSpringUpdate applies it, switches visibility and sets the scrim's
 * opacity. expand() and collapse() are paired: outside fullscreen mode, expand attaches the grid
 * adapter, enables key handling and registers a Realm listener, and collapse undoes all three.
 * Bursts of Realm changes are merged into one delayed grid refresh.
 */
package net.calvivik.appswitch.view.assist;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.RealmChangeListener;

import java.lang.reflect.Field;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.activity.QuickAccessActivity;
import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.appswitch.view.CardFrameLayout;
import net.calvivik.appswitch.view.T9KeyPad;
import net.calvivik.lite.appswitch.R;

/**
 * Bottom-edge panel holding the app grid card, the T9 keypad and a side drawer. Its translationY
 * follows the spring's current value in onSpringUpdate(), gestures set spring targets, and Realm
 * changes trigger a delayed grid refresh.
 */
public class MiniModeView extends FrameLayout implements GestureDetector.OnGestureListener, com.facebook.rebound.SpringListener, RealmChangeListener {
    private final int baseOffset = 0;
    DrawerLayout drawerLayout;
    TextView miniDrawerLabel;
    /**
     * Digits typed on the T9 pad. A long press on backspace empties it, and collapse() swaps in a
     * new empty builder.
     */
    StringBuilder searchText = new StringBuilder();
    /**
     * Set in onDown when the application has not finished loading; onScroll and onFling then
     * ignore the rest of that gesture.
     */
    boolean notLoaded;
    /**
     * Becomes true once onScroll accepts a drag. Until then, downward or mostly sideways moves are
     * rejected, and onDown clears it for each new gesture.
     */
    boolean scrolling;
    /**
     * Spring value at which the panel is fully hidden. onSizeChanged sets it to the view's height,
     * so it stays 0 until the first size pass.
     */
    int hiddenOffset;
    private long lastHapticTime;
    private ScrimView scrimView;
    /**
     * Kept as one instance so onChange can cancel the pending post before it reposts.
     */
    private Runnable refreshTask = new AdapterRefreshTask(this);
    /**
     * When true, onSpringUpdate ignores the spring and expand() opens AppSwapActivity instead of
     * sliding the panel up.
     */
    boolean fullscreen;
    /**
     * Its value is written straight to translationY, and the constructor starts it at the screen
     * height so the panel begins off-screen.
     */
    com.facebook.rebound.Spring spring = com.facebook.rebound.SpringSystem.create().createSpring();
    /**
     * Set by onFling and cleared by onDown; collapseUnlessFlinged reads it so a fling's decision
     * is not overridden.
     */
    private boolean flinged;
    private ViewGroup t9Table;
    /**
     * Starts at the spring's current value in onDown, and each accepted scroll step subtracts
     * distanceY.
     */
    private float dragOffset;
    /**
     * Kept so that a repeated press while loading cancels the earlier toast instead of queueing
     * another.
     */
    private Toast loadingToast;
    private CardView cardView;
    private ImageView t9ButtonImage;
    T9KeyPad t9KeyPad;
    AppGridView appGrid;
    SwipeRefreshLayout swipeRefresh;
    boolean suppressTouch;

    /**
     * Builds the layout by inflating several ViewStubs in turn. Each lookup must come after its
     * stub is inflated: the keypad before styleT9Pad, the drawer before drawerLayout, and the card
     * container before cardView and appGrid. The panel starts disabled and off-screen.
     */
    public MiniModeView(final SwipeUpService context, ScrimView scrimView) {
        super(context);
        this.scrimView = scrimView;
        // Wraps the service context in AppTheme so the inflated views resolve their theme
        // attributes from that style.
        inflate(new ContextThemeWrapper(getContext(), R.style.AppTheme), R.layout.card_quick_access, this);
        ((ViewStub)findViewById(R.id.stub_t9)).inflate();
        t9KeyPad = (T9KeyPad) findViewById(R.id.t9);
        t9KeyPad.setVisibility(View.VISIBLE);
        t9ButtonImage = (ImageView) findViewById(R.id.t9_button_image_view);

        // Clears the whole query in one step: empties searchText, resets the adapter's filter and
        // filters again with an empty string. Nothing happens while no adapter is attached, as
        // after collapse().
        findViewById(R.id.t9_backspace).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (appGrid.getAdapter() != null) {
                    searchText.delete(0, searchText.length());
                    ((AppIconAdapter) appGrid.getAdapter()).resetFilter(true);
                    ((AppIconAdapter) appGrid.getAdapter()).getFilter().filter(searchText.toString(), null);
                }
                // Consuming the long press stops the ordinary click listener on backspace from
                // also firing.
                return true;
            }
        });

        // Must follow the keypad stub's inflation, since it looks up the keypad's table and key
        // views.
        styleT9Pad();

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // An inflated ViewStub removes itself, so a null lookup means the drawer already exists
        // and is not inflated twice.
        if(findViewById(R.id.drawer_stub) != null) {
            ((ViewStub)findViewById(R.id.drawer_stub)).inflate();
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(AppSwapApplication.lockDrawer ?
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerListener(new DrawerLockListener(this));
        // With a transparent scrim, opening the drawer does not darken the card behind it.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        final View leftDrawer = drawerLayout.findViewById(R.id.left_drawer);
        // The drawer is the smaller of the screen width minus the right padding and 304 dp. For
        // example, on a 720 px screen at density 2 with 160 px of padding, this is min(560, 608) =
        // 560 px.
        final int maxDrawerWidth = metrics.widthPixels - (int)getResources().getDimension(R.dimen.drawer_right_padding);
        leftDrawer.getLayoutParams().width = Math.min(maxDrawerWidth, ThemeUtils.dpToPx(getContext(), 304));
        final RecyclerView menu = (RecyclerView) leftDrawer.findViewById(R.id.drawer_menu);
        menu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // With splitting off, a second finger's touch goes to the same menu child as the first
        // instead of to a different item.
        menu.setMotionEventSplittingEnabled(false);
        menu.setAdapter(new MenuAdapter(getContext()));
        leftDrawer.setBackgroundColor(ThemeUtils.getWhiteColor(getContext()));

        miniDrawerLabel = (TextView)findViewById(R.id.mini_drawer);

        // The label is optional in the layout, so its font and click handler are set only when it
        // exists.
        if(miniDrawerLabel != null) {
            miniDrawerLabel.setTypeface(ThemeUtils.getIconFont3(getContext()));
            miniDrawerLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(android.view.Gravity.START);
                }
            });
        }

        ((ViewStub)findViewById(R.id.stub_card_container)).inflate();
        cardView = (CardView) findViewById(R.id.main);
        cardView.setCardElevation(getResources().getDimension(R.dimen.quick_access_elevation));
        // When app names are shown, the card uses the taller height and the keypad wrapper gets
        // the larger top padding.
        if(AppSwapApplication.showName) {
            cardView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.card_mini_height_name);
            findViewById(R.id.mini_t9_wrapper).setPadding(0, (int) getResources().getDimension(R.dimen.t9_mini_padding_name), 0, 0);
        } else {
            findViewById(R.id.mini_t9_wrapper).setPadding(0, (int) getResources().getDimension(R.dimen.t9_mini_padding), 0, 0);
        }

        applyOrientationOffsets();
        appGrid = (AppGridView) findViewById(R.id.icons);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.rows_mini));
        // Reversed, the grid fills from the bottom, so the first app sits nearest the screen edge.
        layoutManager.setReverseLayout(true);
        appGrid.setItemAnimator(new DefaultItemAnimator());
        appGrid.setLayoutManager(layoutManager);
        appGrid.setMiniMode(true);
        appGrid.setPadding(0, 0, 0, 0);
        appGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        appGrid.setVisibility(VISIBLE);
        // Keeps the theme's white hue, saturation and value but replaces its alpha with cardAlpha;
        // for example, 204 gives an 80% opaque card.
        float hsv[] = new float[3];
        Color.colorToHSV(ThemeUtils.getWhiteColor(getContext()), hsv);
        cardView.setCardBackgroundColor(Color.HSVToColor(AppSwapApplication.cardAlpha, hsv));
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
        // Pull-to-refresh opens the full AppSwapActivity expanded with miniMode switched off, then
        // hides the panel without animation. The finally block stops the spinner even if starting
        // the activity throws.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                try {
                    Intent launch = new Intent(getContext(), AppSwapActivity.class);
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.putExtra("net.calvivik.lite.appswitch", 4380000);
                    launch.putExtra("FROM_SERVICE", true);
                    launch.putExtra("expand", true);
                    AppSwapApplication.getInstance().loadPreferences();
                    AppSwapApplication.miniMode = false;
                    getContext().startActivity(launch);
                    collapse(false);
                } finally {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        miniDrawerLabel = (TextView)findViewById(R.id.mini_drawer);
        spring.addListener(this);
        spring.setSpringConfig(com.facebook.rebound.SpringConfig.fromOrigamiTensionAndFriction(73, 9));
        spring.setCurrentValue(getResources().getDisplayMetrics().heightPixels);
        // Disabled until expand(): while disabled, dispatchKeyEvent handles no keys.
        setEnabled(false);
        // A tap on the panel's own background, outside the children that take the touch, slides it
        // back down and disables it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spring.setEndValue(hiddenOffset);
                setEnabled(false);
            }
        });

        // swaps the refresh indicator's icon, which the layout only holds in a private field
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            field.setAccessible(true);
            ImageView imageView = (ImageView) field.get(swipeRefresh);
            imageView.setImageResource(R.drawable.ic_action_assist_activated);
        } catch(Exception e) {
            CrashReporter.report(e);
        }

        // Posted so it runs on the main thread after the constructor returns: fills the app cache,
        // then activates the card frame.
        TaskExecutors.postToMain(new Runnable() {
            @Override
            public final void run() {
                new AppQuery().queryApps().populateCache();
                ((CardFrameLayout) findViewById(R.id.contentView)).setActive(true);
            }
        });
    }

    /**
     * The card's quick swipe is off while the side drawer is open, so drags over the drawer reach
     * it and not the card.
     */
    final void lockScroller() {
        ((CardFrameLayout) findViewById(R.id.contentView)).setActive(!drawerLayout.isDrawerOpen(Gravity.START));
    }

    /**
     * In portrait, the keypad and card wrappers are both pushed down 64 dp; in any other
     * orientation the shift is removed.
     */
    public final void applyOrientationOffsets() {
        Configuration config = getResources().getConfiguration();
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.mini_t9_wrapper).setTranslationY(ThemeUtils.dpToPx(getContext(), 64));
            findViewById(R.id.mini_card_wrapper).setTranslationY(ThemeUtils.dpToPx(getContext(), 64));
        } else {
            findViewById(R.id.mini_t9_wrapper).setTranslationY(0);
            findViewById(R.id.mini_card_wrapper).setTranslationY(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Hiding therefore moves the panel down by exactly its own height.
        hiddenOffset = h;
    }

    /**
     * Skips the collapse when the current gesture ended in a fling, because onFling has already
     * chosen to collapse or expand.
     */
    public final void collapseUnlessFlinged() {
        if(!flinged) collapse(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Whenever the resources report a non-portrait orientation, the panel hides at once
        // without animation.
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            collapse(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true only when application data is loaded. Otherwise it shows the loading toast
        // and flags the gesture so that later scroll and fling callbacks return false.
        notLoaded = false;
        if(AppSwapApplication.quickAccessHaptic) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            lastHapticTime = System.currentTimeMillis();
        }
        if(!AppSwapApplication.getInstance().loaded) {
            if(loadingToast != null) loadingToast.cancel();
            loadingToast = Toast.makeText(getContext(), R.string.quick_access_loading, Toast.LENGTH_SHORT);
            loadingToast.show();
            notLoaded = true;
        } else {
            loadingToast = null;
            scrolling = false;
            flinged = false;
            // The drag starts from wherever the spring is now, even in mid-animation.
            dragOffset = (float) spring.getCurrentValue();
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(notLoaded) {
            return false;
        }

        // distanceY is the previous Y minus the current Y, so a negative value means the finger
        // moved down. Only the first accepted move is checked: for example, distanceX -3 and
        // distanceY 10 is upward and mostly vertical, so it starts the drag, and after that every
        // move is taken.
        if(!scrolling && distanceY < 0) {
            return false;
        }
        if(!scrolling && Math.abs(distanceX) > Math.abs(distanceY)) {
            return false;
        }
        scrolling = true;
        dragOffset = dragOffset - distanceY;
        // The spring's target is the finger's raw screen Y, so the panel chases the finger with
        // spring motion rather than jumping.
        spring.setEndValue(e2.getRawY());

        // The grid adapter is attached on the first drag, so icons are already there while the
        // panel is pulled up.
        if(!fullscreen && appGrid.getAdapter() == null) {
            final AppList appList = new AppQuery().queryApps();
            appGrid.setAdapter(new AppIconAdapter(appList));
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(notLoaded) {
            return false;
        }
        flinged = true;
        // Positive velocityY means a downward fling, which collapses; zero or upward expands.
        // collapse() then sets the velocity back to 0, so only an expanding fling keeps this
        // speed.
        spring.setVelocity(velocityY);
        if(velocityY > 0) {
            collapse(true);
        } else {
            expand(true);
        }
        return true;
    }

    @Override
    public final void onSpringUpdate(final com.facebook.rebound.Spring spring) {
        if(fullscreen) {
            return;
        }
        setTranslationY((float) spring.getCurrentValue());
        // The panel counts as visible while its translation is under 90% of its height. With a
        // height of 1000, 899 stays VISIBLE and 900 becomes GONE.
        int visibility = getTranslationY() < getMeasuredHeight() - 0.1f * getMeasuredHeight() ? View.VISIBLE : View.GONE;

        // On the change from shown to GONE, the card frame's own spring is reset to rest at 0 and
        // a sort or reset is requested. A main-thread task then fills the shortcut cache once
        // (guarded by ShortcutStore.filled) and reactivates the card frame.
        if(getVisibility() != View.GONE && visibility == View.GONE) {
            setVisibility(visibility);
            CardFrameLayout layout = (CardFrameLayout) findViewById(R.id.contentView);
            layout.spring.setVelocity(0);
            layout.spring.setAtRest();
            layout.spring.setCurrentValue(0);
            RealmActionReceiver.requestSortOrReset();
            TaskExecutors.postToMain(new Runnable() {
                @Override
                public final void run() {
                    if(!ShortcutStore.filled) {
                        new AppQuery().queryApps().populateCache();
                        ShortcutStore.filled = true;
                    }
                    ((CardFrameLayout) findViewById(R.id.contentView)).setActive(true);
                }
            });
        } else if(getVisibility() != View.VISIBLE && visibility == View.VISIBLE) {
            setVisibility(visibility);
        }
        if(scrimView != null) {
            // Opacity is 1 − value/height, clamped to 0..1 and then halved. With a height of 1000,
            // a value of 0 gives 0.5, 250 gives 0.375, and 1000 or more gives 0. The scrim also
            // copies the panel's visibility.
            scrimView.setAlpha(Math.min(1f, Math.max(0f, 1f - 1f/getMeasuredHeight() * (float) spring.getCurrentValue())) * 0.5f);
            scrimView.setVisibility(getVisibility());
        }
    }

    @Override
    public void onSpringAtRest(com.facebook.rebound.Spring spring) {}

    @Override
    public void onSpringActivate(com.facebook.rebound.Spring spring) {}

    @Override
    public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {}

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A disabled, collapsed panel handles no keys. Back, home and move-home collapse it with
        // animation and are consumed; all other keys go to the children.
        if(!isEnabled()) {
            return false;
        } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME
                | event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
            collapse(true);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Tears down everything expand() set up: closes the drawer, hides its label and moves the
     * spring to hiddenOffset, animated or instantly. It then disables the panel, drops the query,
     * stops Realm notifications and detaches the grid adapter.
     */
    public final void collapse(boolean animate) {
        drawerLayout.closeDrawer(android.view.Gravity.START);
        miniDrawerLabel.setVisibility(GONE);
        // Zeroes leftover velocity so the spring heads straight for the hidden position instead of
        // carrying earlier motion.
        spring.setVelocity(0f);
        if(animate) {
            spring.setEndValue(hiddenOffset);
        } else {
            spring.setCurrentValue(hiddenOffset);
        }
        setEnabled(false);
        searchText = new StringBuilder();
        AppSwapApplication.getInstance().removeRealmListener(this);
        appGrid.setAdapter(null);
        // In the low-memory profile, the icon and image caches are also cleared; any error is
        // reported rather than thrown.
        if(AppSwapApplication.lowMemoryProfile) {
            try {
                if(AppSwapApplication.getInstance().iconCache != null)
                    AppSwapApplication.getInstance().iconCache.clear();
                AppSwapApplication.getInstance().clearImageCaches();
            } catch(Throwable t) {
                CrashReporter.report(t);
            }
        }
    }

    /**
     * In fullscreen mode, this starts AppSwapActivity and hides the panel at once. Otherwise it
     * moves the spring to 0, enables taps and keys, attaches an adapter if none exists and
     * registers for Realm changes, which collapse() later removes.
     */
    public final void expand(boolean animate) {
        if(fullscreen) {
            Intent intent = new Intent(getContext(), AppSwapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("net.calvivik.lite.appswitch", 4380000);
            getContext().startActivity(intent);
            collapse(false);
            setVisibility(View.GONE);
            return;
        }
        QuickAccessActivity.finishTrial();
        if(animate) {
            spring.setEndValue(0);
        } else {
            spring.setCurrentValue(0);
        }
        setEnabled(true);
        if(appGrid.getAdapter() == null) {
            final AppList appList = new AppQuery().queryApps();
            appGrid.setAdapter(new AppIconAdapter(appList));
        }
        AppSwapApplication.getInstance().addRealmListener(this);
        AppSwapApplication.sendView("edge_launch");
        // The drawer label is shown 300 ms after expanding begins.
        TaskExecutors.postDelayed(new Runnable() {
            @Override
            public final void run() {
                miniDrawerLabel.setVisibility(VISIBLE);
            }
        }, 300);
    }

    /**
     * Sizes, colours and wires the keypad. Each child of the table must be a row with at least
     * four key cells, because the loop sets the height of cells 0 to 3.
     */
    private void styleT9Pad() {
        t9Table = (ViewGroup) t9KeyPad.findViewById(R.id.t9_table);

        ((MarginLayoutParams) t9KeyPad.getLayoutParams()).leftMargin = (int) getResources().getDimension(R.dimen.card_mini_margin);
        ((MarginLayoutParams) t9KeyPad.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.card_mini_margin);
        ((MarginLayoutParams) t9KeyPad.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.cardview_radius);

        t9Table.getLayoutParams().height = (int) getResources().getDimension(R.dimen.t9_mini_height);
        for(int i = 0; i < t9Table.getChildCount(); i++) {
            for(int j = 0; j < 4; j++) {
                ((ViewGroup) t9Table.getChildAt(i)).getChildAt(j).getLayoutParams().height = (int) getResources().getDimension(R.dimen.t9_mini_row_height);
            }
        }

        // The defaults are primary-coloured text on the dark colour. A white primary switches to
        // dark grey text on white with the light icon set, and a dark grey primary uses grey text
        // on black.
        int textColor = ThemeUtils.getPrimaryColor(getContext());
        int t9BackgroundColor = ThemeUtils.getDarkColor(getContext());

        if (ThemeUtils.getPrimaryColor(getContext()) == getResources().getColor(R.color.m_white) ) {
            textColor = getResources().getColor(R.color.m_gray_dark);
            t9BackgroundColor = Color.WHITE;
            ((ImageView)findViewById(R.id.t9_backspace_image_view)).setImageResource(R.drawable.ic_back_light);
            ((ImageView)findViewById(R.id.t9_submit_image_view)).setImageResource(R.drawable.ic_check_light);
            ((ImageView)findViewById(R.id.t9_lang_image_view)).setImageResource(R.drawable.ic_lang_light);
        } else if (ThemeUtils.getPrimaryColor(getContext()) == getResources().getColor(R.color.m_darkgray)) {
            t9BackgroundColor = Color.BLACK;
            textColor = getResources().getColor(R.color.m_gray);
        }


        t9KeyPad.setCardBackgroundColor(t9BackgroundColor);
        t9Table.setBackgroundColor(Color.TRANSPARENT);
        ((TextView) t9Table.findViewById(R.id.t9_text_1)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_2)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_3)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_4)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_5)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_6)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_7)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_8)).setTextColor(textColor);
        ((TextView) t9Table.findViewById(R.id.t9_text_9)).setTextColor(textColor);
        // One shared T9KeyListener serves the nine digit keys, language, backspace and submit. The
        // digit listeners go on each label's parent, so the whole cell reacts to taps.
        T9KeyListener listener = new T9KeyListener(this);
        ((View) t9Table.findViewById(R.id.t9_text_1).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_2).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_3).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_4).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_5).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_6).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_7).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_8).getParent()).setOnClickListener(listener);
        ((View) t9Table.findViewById(R.id.t9_text_9).getParent()).setOnClickListener(listener);
        t9Table.findViewById(R.id.t9_lang).setOnClickListener(listener);

        t9Table.findViewById(R.id.t9_backspace).setOnClickListener(listener);
        t9Table.findViewById(R.id.t9_submit).setOnClickListener(listener);

        // The letter labels under the digits are recoloured only for the white theme.
        if (ThemeUtils.getPrimaryColor(getContext()) == getResources().getColor(R.color.m_white) ) {
            ((TextView) t9Table.findViewById(R.id.t9_text_1_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_2_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_3_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_4_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_5_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_6_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_7_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_8_aaa)).setTextColor(textColor);
            ((TextView) t9Table.findViewById(R.id.t9_text_9_aaa)).setTextColor(textColor);
        }
    }

    @Override
    public void onChange() {
        // Each change cancels the pending refresh and reposts it, so a burst of changes refreshes
        // the grid once, 1 s after the last one.
        TaskExecutors.cancel(refreshTask);
        TaskExecutors.postDelayed(refreshTask, 1000);
    }

    @Override
    public void onCloseSystemDialogs(String reason) {
        // Any request to close system dialogs slides the panel away.
        collapse(true);
    }
}
