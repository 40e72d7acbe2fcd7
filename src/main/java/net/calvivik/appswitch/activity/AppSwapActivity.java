package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TimingLogger;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.adapter.TagAdapter;
import net.calvivik.appswitch.adapter.TagViewHolder;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.appswitch.view.CardFrameLayout;
import net.calvivik.appswitch.view.FlowLayout;
import net.calvivik.appswitch.view.T9KeyPad;
import net.calvivik.lite.appswitch.R;

/**
 * The launcher screen: the app grid in a card, the search bar, the T9 keypad, the colour chips and
 * the side menu. The content is inflated once the app list is ready (AppReadyListener), or earlier
 * when the loading view has to show; the bars and the keypad are ViewStubs inflated afterwards by
 * ActivityInitRunnable.
 */
public class AppSwapActivity extends Activity implements RealmChangeListener {

    private static final int[] T9_DIGITS = {R.id.t9_1, R.id.t9_2, R.id.t9_3, R.id.t9_4, R.id.t9_5,
            R.id.t9_6, R.id.t9_7, R.id.t9_8, R.id.t9_9};

    public Realm realm;
    PerfTracer startupLog;
    TimingLogger startupTimer;
    CountDownLatch initLatch;

    public AppGridView appGrid;
    DrawerLayout drawerLayout;
    public com.dragsort.recycler.helper.DragSortCallback menuSortCallback;
    CardFrameLayout contentView;
    View fadeView;
    FloatingActionButton searchBar;
    View searchShadow;
    View topBar;
    View bottomBar;
    View barView;
    View loadingView;
    TextView loadingLabel;

    TextView burgerButton;
    ImageView searchButton;
    EditText searchInput;
    View searchWrapper;
    ImageView searchClearButton;
    View spacer;
    View.OnClickListener searchClickListener;
    android.support.v4.widget.SwipeRefreshLayout swipeView;
    FloatingActionButton t9Fab;
    ImageView t9ButtonImage;
    T9KeyPad t9KeyPad;
    final StringBuilder t9Input = new StringBuilder();
    private T9FilterListener t9FilterListener;
    private View selectedFilterView;
    private Drawable selectedFilterBorder;
    private String selectedFilterKey;

    AlertDialog tagDialog;
    public String filterTag;
    public Set<String> taggedPackages = new HashSet<>();

    boolean miniMode;
    boolean overlayMode;
    public boolean selectingShortcut;
    boolean skipInputOpen;
    boolean fabDisabled;
    boolean contentInflated;
    boolean loading;
    boolean iconsReady;
    boolean gridShown;
    public boolean searching;

    private final Runnable refreshTask = new AdapterRefreshRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startupLog = PerfTracer.create("AppSwapActivity");
        startupTimer = new TimingLogger("AppSwapActivity", "init");
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        realm = Realm.getInstance(this);

        Intent intent = getIntent();
        selectingShortcut = intent.hasExtra("swipeDestinationKey");
        // The swipe-slot picker is shown over SwipeShortcutActivity: no bar and no card swipes.
        overlayMode = selectingShortcut;
        miniMode = AppSwapApplication.miniMode;
        // The mini card has no room for the T9 button; a pull-down there opens the search.
        fabDisabled = miniMode;
        // A screen opened for a menu action or a pick does not open the keyboard or the keypad.
        skipInputOpen = selectingShortcut || intent.hasExtra("filter") || intent.hasExtra("arrange")
                || intent.hasExtra("tag") || intent.hasExtra("hidden");
        startupLog.markStep("onCreate");

        // The loading view shows only if the app list is not ready within 300 ms.
        loading = true;
        TaskExecutors.postDelayed(new LoadingViewRunnable(this), 300L);
        AppSwapApplication.getInstance().runWhenReady(new AppReadyListener(this));
        AppSwapApplication.getInstance().addRealmListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (appGrid != null) {
            TaskExecutors.postToMain(new ActivityActionRunnable(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSwapApplication.sendView("main");
        if (appGrid != null) {
            TaskExecutors.postToMain(new ActivityRefreshRunnable(this));
        }
    }

    /**
     * As the mini panel does when it hides, leaving the screen sorts the apps if a launch asked
     * for it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RealmActionReceiver.requestSortOrReset();
    }

    @Override
    protected void onDestroy() {
        AppSwapApplication.getInstance().removeRealmListener(this);
        TaskExecutors.cancel(refreshTask);
        realm.close();
        super.onDestroy();
    }

    /**
     * Bursts of store changes collapse into one grid refresh, 1 s after the last one.
     */
    @Override
    public void onChange() {
        TaskExecutors.cancel(refreshTask);
        TaskExecutors.postDelayed(refreshTask, 1000L);
    }

    @Override
    public void onBackPressed() {
        if (selectingShortcut || drawerLayout == null) {
            super.onBackPressed();
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            closeMenu();
        } else if (appGrid != null && appGrid.isEditing()) {
            if (appGrid.getEditMode() == 2) {
                RealmActionReceiver.requestTags();
            }
            exitEditMode();
        } else if (t9KeyPad != null && t9KeyPad.getVisibility() == View.VISIBLE) {
            hideT9();
        } else if (searchInput != null && searchInput.getText().length() > 0) {
            searchInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates the screen and wires the pieces that live outside the stubs: the drawer with its
     * menu, the card and the search bar button.
     */
    void inflateContent() {
        contentInflated = true;
        setContentView(R.layout.activity_app_swap);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerLayout.setDrawerLockMode(AppSwapApplication.lockDrawer ?
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerListener(new DrawerListener(this));
        RecyclerView menu = (RecyclerView) findViewById(R.id.drawer_menu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setMotionEventSplittingEnabled(false);
        menu.setAdapter(new MenuAdapter(this));
        menuSortCallback = new SortDrawerCallback(this, menu, this);
        menu.addOnItemTouchListener(menuSortCallback);
        findViewById(R.id.left_drawer).setBackgroundColor(ThemeUtils.getWhiteColor(this));
        contentView = (CardFrameLayout) findViewById(R.id.contentView);
        fadeView = findViewById(R.id.main);
        fadeView.setAlpha(0f);
        searchBar = (FloatingActionButton) findViewById(R.id.search_bar);
        searchShadow = findViewById(R.id.search_shadow);
    }

    void stopLoading() {
        loading = false;
    }

    public void onGridReady() {
        iconsReady = true;
        TaskExecutors.postToMain(new ScrollToTopRunnable(this, false));
        TaskExecutors.postToMain(new FadeInRunnable(this));
        if (miniMode) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new MiniCardLayoutListener(this));
        }
    }

    void showGrid(AppGridView grid) {
        gridShown = true;
        grid.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the bars back in place once the grid is at its top.
     */
    void refreshViews() {
        if (topBar != null) topBar.setTranslationY(0f);
        if (bottomBar != null) bottomBar.setTranslationY(0f);
    }

    /**
     * Only the newest app list follows the store, so the grid takes a fresh one, as the screen
     * queries it (the search's with the hidden apps), and the search, the keypad's digits or the
     * chosen chip filter it again.
     */
    void refreshIcons() {
        if (appGrid != null && appGrid.getAdapter() != null) {
            AppIconAdapter adapter = (AppIconAdapter) appGrid.getAdapter();
            AppQuery query = new AppQuery();
            if (!searching && !overlayMode) {
                query.hiddenFilter = false;
            }
            adapter.setApps(query.queryApps(), true);
            if (searching) {
                adapter.getFilter().filter(searchInput.getText().toString());
            } else if (t9Input.length() > 0) {
                adapter.filtering = true;
                adapter.getFilter().filter(t9Input.toString(), t9FilterListener);
            } else if (selectedFilterKey != null) {
                adapter.getFilter().filter(selectedFilterKey);
            }
        }
    }

    void setupT9Keys() {
        t9KeyPad.setVisibility(View.GONE);
        T9ButtonClickListener listener = new T9ButtonClickListener(this);
        for (int id : T9_DIGITS) {
            t9KeyPad.findViewById(id).setOnClickListener(listener);
        }
        t9KeyPad.findViewById(R.id.t9_lang).setOnClickListener(listener);
        t9KeyPad.findViewById(R.id.t9_backspace).setOnClickListener(listener);
        t9KeyPad.findViewById(R.id.t9_backspace).setOnLongClickListener(new T9LongClickListener(this));
        t9KeyPad.findViewById(R.id.t9_submit).setOnClickListener(listener);
        t9FilterListener = new FilterCompleteHandler(this);
    }

    /**
     * On a white primary colour the bar icons are drawn dark.
     */
    void adjustIconsForThemeTop() {
        if (ThemeUtils.getPrimaryColor(this) == getResources().getColor(R.color.m_white)) {
            searchButton.setColorFilter(getResources().getColor(R.color.black_70));
        }
        topBar = findViewById(R.id.top_bar);
        topBar.setBackgroundColor(ThemeUtils.getPrimaryColor(this));
    }

    void configureSearch() {
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchClickListener = new SearchOpenClickListener(this);
        searchButton.setOnClickListener(searchClickListener);
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
    }

    /**
     * The "fab" setting names what the button opens: the T9 keypad (t9, t9_bar) or the search
     * (search); the pull-down opens the other one.
     */
    void prepareFab(AppGridView grid) {
        t9Fab.attachToRecyclerView(grid, new FabScrollListener(this), new RecyclerScrollListener(this));
        final boolean search = "search".equals(AppSwapApplication.fabType);
        if (search) {
            t9ButtonImage.setImageResource(android.R.drawable.ic_menu_search);
        }
        t9Fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search) {
                    searchClickListener.onClick(searchButton);
                } else {
                    onT9Button(t9Fab);
                }
            }
        });
    }

    void hackSwipeView() {
        swipeView.setOnRefreshListener(new PullRefreshListener(this));
        swipeView.setColorSchemeColors(ThemeUtils.getPrimaryColor(this));
    }

    void adjustIconsForThemeBottom() {
        bottomBar = findViewById(R.id.bottom_bar);
        t9Fab.setColorNormal(ThemeUtils.getDarkColor(this));
        searchBar.setColorNormal(ThemeUtils.getDarkColor(this));
    }

    void attachListeners() {
        barView = findViewById(R.id.color_filters);
        findViewById(R.id.blue_filter).setOnClickListener(new BlueFilterClickListener(this));
        findViewById(R.id.red_filter).setOnClickListener(new RedFilterClickListener(this));
        findViewById(R.id.green_filter).setOnClickListener(new GreenFilterClickListener(this));
        findViewById(R.id.yellow_filter).setOnClickListener(new YellowFilterClickListener(this));
        findViewById(R.id.gray_filter).setOnClickListener(new GrayFilterClickListener(this));
        // As on the swipe shortcuts screen, "t9_bar" leaves four chips.
        if ("t9_bar".equals(AppSwapApplication.fabType)) {
            findViewById(R.id.gray_filter).setVisibility(View.GONE);
        }
        searchBar.setOnClickListener(new SearchBarClickListener(this));
    }

    /**
     * keyboard_open "keyboard" opens the search box and "t9" the keypad when the screen starts.
     */
    void openInputIfNecessary() {
        if ("keyboard".equals(AppSwapApplication.keyboardOpen)) {
            searchClickListener.onClick(searchButton);
        } else if ("t9".equals(AppSwapApplication.keyboardOpen)) {
            onT9Button(t9Fab);
        }
    }

    void scheduleActions() {
        TaskExecutors.postToMain(new ActivityActionRunnable(this));
    }

    /**
     * Runs what the intent asks for: a filter, the pin mode, the tag mode or the hidden apps.
     */
    void performActions() {
        Intent intent = getIntent();
        if (intent.hasExtra("filter")) {
            applyFilter(intent.getStringExtra("filter"), intent.getBooleanExtra("mode", false));
        } else if (intent.getBooleanExtra("arrange", false)) {
            startArrangeMode();
        } else if (intent.getBooleanExtra("tag", false)) {
            showTags();
        } else if (intent.getBooleanExtra("hidden", false)) {
            showHiddenApps();
        }
        intent.removeExtra("filter");
        intent.removeExtra("arrange");
        intent.removeExtra("tag");
        intent.removeExtra("hidden");
    }

    /**
     * Category and tag words stand in each app's search string with a '#', so a menu row filters
     * the grid through the search box. Contacts are the "contacts" category.
     */
    public void applyFilter(String title, boolean contacts) {
        searchClickListener.onClick(searchButton);
        searchInput.setText("#" + title.toLowerCase());
        searchInput.setSelection(searchInput.getText().length());
    }

    public void showHiddenApps() {
        AppSwapApplication.sendEvent("menu", "show_hidden", null, 1L);
        searchClickListener.onClick(searchButton);
        searchInput.setText("hidden");
    }

    public void startArrangeMode() {
        AppSwapApplication.sendEvent("menu", "edit_grid", null, 1L);
        appGrid.setEditMode(1);
        ((AppIconAdapter) appGrid.getAdapter()).refresh();
        showEditHint(R.string.edit_mode_select_app, null);
    }

    /**
     * Asks for the tag to put on apps, from the known tags or typed in.
     */
    public void showTags() {
        AppSwapApplication.sendEvent("menu", "tag_grid", null, 1L);
        List<String> tags = new ArrayList<>();
        for (AppTag appTag : InstanceHolder.instance.queryTagsByTagged(realm)) {
            tags.add(appTag.getTag());
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.new_tag, null);
        FlowLayout tagList = (FlowLayout) layout.findViewById(R.id.tag_list);
        TagAdapter adapter = new TagAdapter(new TagFilterListener(this), tags);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TagViewHolder holder = adapter.inflateTagView(tagList, i);
            adapter.bindTag(holder, i);
            tagList.addView(holder.tagContainer);
        }
        tagDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.select_tag)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new TagInputDialogClickListener(this, layout))
                .setNegativeButton(android.R.string.cancel, new TagDialogCancelClickListener(this))
                .create();
        tagDialog.show();
    }

    /**
     * Tag mode: taps put filterTag on an app or take it off, and the apps without it are faded.
     */
    void applyTag() {
        taggedPackages = new HashSet<>();
        appGrid.setEditMode(2);
        ((AppIconAdapter) appGrid.getAdapter()).refresh();
    }

    /**
     * Leaving the tag mode sends the packages that got the tag.
     */
    void exitEditMode() {
        if (appGrid.getEditMode() == 2 && filterTag != null) {
            AppSwapApplication.getInstance().sendTags(taggedPackages, filterTag);
        }
        appGrid.setEditMode(0);
        filterTag = null;
        ((AppIconAdapter) appGrid.getAdapter()).refresh();
    }

    public void showEditHint(int resId, String arg) {
        ThemeUtils.toast(this, resId, arg);
    }

    public void closeMenu() {
        drawerLayout.closeDrawers();
    }

    /**
     * As in the mini panel, the card's quick swipe is off while the menu is open; a menu sorted
     * while it was open is saved when it closes.
     */
    void lockScroller() {
        boolean open = drawerLayout.isDrawerOpen(Gravity.START);
        if (!overlayMode) contentView.setActive(!open);
        if (!open) {
            ((MenuAdapter) ((RecyclerView) findViewById(R.id.drawer_menu)).getAdapter()).saveItems();
        }
    }

    void beginSearch() {
        AppSwapApplication.sendView("search");
        if (t9KeyPad != null && t9KeyPad.getVisibility() == View.VISIBLE) {
            hideT9();
        }
    }

    void onPullDown() {
        searchClickListener.onClick(searchButton);
    }

    /**
     * Shows the keypad in place of the search box and the T9 button.
     */
    void onT9Button(FloatingActionButton fab) {
        AppSwapApplication.sendView("t9");
        if (searchInput.getText().length() > 0) {
            searchInput.setText("");
        }
        ThemeUtils.hideKeyboardAndRestore(searchInput, false);
        fab.hide(true);
        t9Input.setLength(0);
        t9KeyPad.setVisibility(View.VISIBLE);
        t9KeyPad.setTranslationY(t9KeyPad.getHeight());
        t9KeyPad.animate().translationY(0f).setListener(new T9TableAnimListener(this));
    }

    private void hideT9() {
        t9Input.setLength(0);
        ((AppIconAdapter) appGrid.getAdapter()).resetFilter(true);
        t9KeyPad.animate().translationY(t9KeyPad.getHeight()).setListener(new UiHideAnimListener(this));
    }

    void restoreFab() {
        if (!fabDisabled && !AppSwapApplication.noBar) {
            t9Fab.show(true);
        }
    }

    /**
     * Digits narrow the grid by T9 sequence, backspace takes one off (or closes an empty keypad),
     * submit launches the first match and the language key switches the letters.
     */
    void onT9Pressed(View view) {
        AppSwapApplication.sendView("t9");
        AppIconAdapter adapter = (AppIconAdapter) appGrid.getAdapter();
        int id = view.getId();
        if (id == R.id.t9_lang) {
            t9Input.setLength(0);
            adapter.resetFilter(false);
            t9KeyPad.toggleLanguage();
        } else if (id == R.id.t9_backspace) {
            if (t9Input.length() == 0) {
                hideT9();
                return;
            }
            t9Input.deleteCharAt(t9Input.length() - 1);
            adapter.resetFilter(false);
        } else if (id == R.id.t9_submit) {
            if (t9Input.length() > 0 && adapter.getItemCount() > 0) {
                AppGridView.launchItem(this, adapter.getFirstApp(), false);
            }
            return;
        } else {
            for (int i = 0; i < T9_DIGITS.length; i++) {
                if (T9_DIGITS[i] == id) {
                    t9Input.append(i + 1);
                }
            }
        }
        adapter.filtering = true;
        adapter.getFilter().filter(t9Input.toString(), t9FilterListener);
    }

    void onT9LongClick(View view) {
        t9Input.setLength(0);
        ((AppIconAdapter) appGrid.getAdapter()).getFilter().filter("", t9FilterListener);
    }

    public void onKeyboardToggled() {
        if (appGrid != null && appGrid.getLayoutManager() != null) {
            appGrid.getGridLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * A chip keeps the apps of its colour; the chosen chip takes that colour, and choosing it
     * again shows every app. A chip left gets its border back.
     */
    void selectFilter(View chip, RecyclerView grid, String key, int colorRes) {
        if (selectedFilterView != null) {
            selectedFilterView.setBackground(selectedFilterBorder);
        }
        if (chip == selectedFilterView) {
            selectedFilterView = null;
            selectedFilterKey = null;
            key = "RESET_COLOR_FILTER";
        } else {
            selectedFilterView = chip;
            selectedFilterBorder = chip.getBackground();
            selectedFilterKey = key;
            chip.setBackgroundColor(getResources().getColor(colorRes));
        }
        AppSwapApplication.sendEvent("filter", key, null, 1L);
        ((AppIconAdapter) grid.getAdapter()).getFilter().filter(key);
    }
}
