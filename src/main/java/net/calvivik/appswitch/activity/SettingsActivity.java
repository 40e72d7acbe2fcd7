/*
 * Settings screen for the app switcher, built on the legacy PreferenceActivity. onCreate applies
 * the theme and styles the action bar. onPostCreate then loads the preference XML resources in
 * category order, filling the icon pack list from Realm and binding value listeners. onResume
 * re-attaches click and change listeners and removes some rows every time the screen returns.
 * onPause makes the application reload its preferences, and both back and up navigation start
 * AppSwapActivity.
 */
package net.calvivik.appswitch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.util.List;

import com.crashlytics.android.Crashlytics;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Set from the "PURCHASE_NOW" intent extra in onCreate; false when there is no intent or no
     * extra.
     */
    private boolean purchaseNow;
    /**
     * True from the end of onCreate until onPause.
     */
    private boolean resumed = false;
    /**
     * Read from "theme_color" before super.onCreate, defaulting to "white" when nothing is stored.
     */
    String themeColor;
    AlertDialog dialog;
    boolean dialogShowing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created per call, so each trace covers only this onCreate; markStep and report at the
        // end close it.
        PerfTracer perfTracer = PerfTracer.create("SettingsActivity");
        // The theme is applied before super.onCreate so the window is built with it; on KitKat and
        // older the action bar is coloured by hand below instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ThemeUtils.applyTheme(this);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        themeColor = preferences.getString("theme_color", "white");
        // Crashlytics is only tagged once Fabric has been initialised.
        if (Fabric.isInitialized()) {
            Crashlytics.setString("activity", SettingsActivity.class.getName());
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
                // This manual styling runs only where ThemeUtils.applyTheme was skipped, from
                // HONEYCOMB up to KITKAT.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    int primaryColor = ThemeUtils.getPrimaryColor(this);
                    // A white primary colour becomes light grey, so the bar stays visible above
                    // the white list background set below.
                    if (primaryColor==Color.WHITE) primaryColor=Color.LTGRAY;
                    getActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
                    getActionBar().setDisplayShowTitleEnabled(false);
                    getActionBar().setDisplayShowTitleEnabled(true);
                    // A transparent colour resource is used as the icon, which hides the launcher
                    // icon in the bar.
                    getActionBar().setIcon(android.R.color.transparent);
                    getListView().setBackgroundColor(Color.WHITE);
                }
            }
        }
        // The getIntent() null check keeps a missing intent from throwing; the extra defaults to
        // false.
        purchaseNow = getIntent()!=null && getIntent().getBooleanExtra("PURCHASE_NOW", false);
        resumed=true;
        perfTracer.markStep("onCreate");
        perfTracer.report();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Logs each requested fragment name and returns false, so PreferenceActivity rejects every
        // fragment passed to it.
        AppSwapApplication.sendEvent("debug", "isValidFragment", fragmentName, 1L);
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onResume runs after onPostCreate has loaded the XML, so findPreference can see every
        // row; listeners are re-set on each resume.
        PerfTracer perfTracer = PerfTracer.create("SettingsActivity");
        super.onResume();

        if (findPreference("licenses")!=null) {
            getPreferenceScreen().removePreference(findPreference("licenses"));
        }

        // Keys used without a null check must exist in the loaded XML, or findPreference returns
        // null and this throws.
        findPreference("no_animation")
                .setOnPreferenceClickListener(new NoAnimationClickListener(this));

        findPreference("keyboard_open")
                .setOnPreferenceClickListener(new KeyboardClickListener(this));

        if (findPreference("go_pro_fake")!=null) {
            getPreferenceScreen().removePreference(findPreference("go_pro_fake"));
        }

        findPreference("iconpack")
                .setOnPreferenceClickListener(new IconPackClickListener(this));

        if (findPreference("reverse_list") != null) {
            findPreference("reverse_list")
                    .setOnPreferenceClickListener(new ReverseListClickListener(this));
        }

        findPreference("app_sort")
                .setOnPreferenceClickListener(new AppSortSettingClickListener(this));

        findPreference("theme_color")
            .setOnPreferenceClickListener(new ThemeColorPreferenceListener(this));

        findPreference("show_name")
                .setOnPreferenceClickListener(new ShowNamePreferenceListener(this));

        findPreference("show_badge")
                .setOnPreferenceClickListener(new ShowBadgePreferenceListener(this));

        if (findPreference("card_alpha")!=null) {
            findPreference("card_alpha")
                .setOnPreferenceClickListener(new CardAlphaClickListener(this));
        }
        if (findPreference("no_bar")!=null) {
            findPreference("no_bar")
                .setOnPreferenceClickListener(new NoBarClickListener(this));
        }
        // A Preference keeps one click listener, so when "app_sort" exists, this one replaces the
        // AppSortSettingClickListener set above.
        if (findPreference("app_sort")!=null) {
            findPreference("app_sort")
                    .setOnPreferenceClickListener(new AppSortProFeatureClickListener(this));
        }
        if (findPreference("swipe_shortcut")!=null) {
            findPreference("swipe_shortcut")
                    .setOnPreferenceClickListener(new SwipeShortcutClickListener(this));
        }
        if (findPreference("quick_access")!=null) {
            findPreference("quick_access")
                    .setOnPreferenceClickListener(new QuickAccessOpenClickListener(this));
        }
        //drawer
        if (findPreference("drawer")!=null) {
            findPreference("drawer").
                    setOnPreferenceClickListener(new DrawerClickListener(this));
        }
        // "big_icon" is kept only when the rows integer resource is 4; with any other value the
        // row is removed from the screen.
        if (getResources().getInteger(R.integer.rows)==4) {
            if (findPreference("big_icon")!=null) {
                findPreference("big_icon").
                        setOnPreferenceClickListener(new BigIconClickListener(this));
            }
        } else {
            if (findPreference("big_icon")!=null) {
                getPreferenceScreen().removePreference(findPreference("big_icon"));
            }
        }
        if (findPreference("persistant_notification")!=null) {
            findPreference("persistant_notification").
                    setOnPreferenceClickListener(new PersistentNotificationClickListener(this));
        }
        // The version row shows ThemeUtils.getVersion() as its title and the feedback text as its
        // summary.
        findPreference("version").setTitle(ThemeUtils.getVersion());
        findPreference("version").setSummary(R.string.feedback);
        findPreference("version").setOnPreferenceClickListener(new RateAppClickListener(this));
        findPreference("share_appswap")
                .setOnPreferenceClickListener(new ShareClickListener(this));
        findPreference("inflikr")
                .setOnPreferenceClickListener(new InflikrClickListener(this));
        findPreference("tips").
                setOnPreferenceClickListener(new TipsClickListener(this));
        if (findPreference("licenses")!=null) {
            findPreference("licenses").
                    setOnPreferenceClickListener(new NoOpClickListener(this));
        }
        if (findPreference("enable")!=null) {
            findPreference("enable").setOnPreferenceChangeListener(
                    new SwipeEnableChangeListener(this));
        }
        if (findPreference("overlay")!=null) {
            findPreference("overlay").setOnPreferenceChangeListener(
                    new SwipeOverlayChangeListener(this));
            // The overlay row is enabled only while "enable" is on, default true, read fresh on
            // each resume.
            boolean on = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable", true);
            findPreference("overlay").setEnabled(on);
        }
        // "contact_action" is kept only when the package name is net.calvivik.appswitch.
        if (findPreference("contact_action")!=null && !"net.calvivik.appswitch".equals(getPackageName())) {
            getPreferenceScreen().removePreference(findPreference("contact_action"));
        }
        if (findPreference("reset_icons")!=null) {
            Preference preference = findPreference("reset_icons");
            // ClearCacheClickListener receives the same Preference it is attached to.
            preference.setOnPreferenceClickListener(new ClearCacheClickListener(this, preference));
        }
        perfTracer.markStep("onResume");
        AppSwapApplication.sendView("settings");
        perfTracer.report();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, then AppSwapActivity is started explicitly.
        startActivity(new Intent(this, AppSwapActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloading here lets the application pick up values changed on this screen.
        AppSwapApplication.getInstance().loadPreferences();
        resumed=false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button starts AppSwapActivity and finishes this one, the same as
        // back.
        if (id == android.R.id.home) {
            startActivity(new Intent(this, AppSwapActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Rows appear in the order they are added, so each category must be added just before the
        // XML it heads.
        addPreferencesFromResource(R.xml.pref_general);

        final PreferenceCategory header = new PreferenceCategory(this);
        // The same check picks the header title, the notification XML variant and, below, whether
        // the list and summary bindings run.
        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            header.setTitle(R.string.pref_header_iconpacks);
        } else {
            header.setTitle(R.string.pref_header_iconpacks_no_pro);
        }
        getPreferenceScreen().addPreference(header);
        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            addPreferencesFromResource(R.xml.pref_notification_pro);
        } else {
            addPreferencesFromResource(R.xml.pref_notification);
        }

        final PreferenceCategory aboutCategory = new PreferenceCategory(this);
        aboutCategory.setTitle(R.string.pref_about);
        getPreferenceScreen().addPreference(aboutCategory);
        addPreferencesFromResource(R.xml.pref_about);

        final PreferenceCategory advCategory = new PreferenceCategory(this);
        advCategory.setTitle(R.string.pref_advanced);
        getPreferenceScreen().addPreference(advCategory);
        addPreferencesFromResource(R.xml.pref_advanced);

        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            try {
                // Any exception while filling or enabling the icon pack list is reported, not
                // thrown, so the screen still opens.
                ListPreference listPreference = getIconPackPreference();
                AppSwapApplication application =
                        (AppSwapApplication) this.getApplication();
                // busyFlag is read once here, so the list's enabled state holds until onPostCreate
                // runs again.
                if (application.busyFlag) {
                    listPreference.setEnabled(Boolean.FALSE);
                } else {
                    listPreference.setEnabled(Boolean.TRUE);
                }

            } catch (Exception e) {
                CrashReporter.report(e);
            }

            if (findPreference("card_alpha")!=null) {
                bindPreference(findPreference("card_alpha"));
            }
            bindPreference(findPreference("iconpack"));
            bindPreference(findPreference("theme_color"));
            bindPreference(findPreference("app_sort"));
            // "fab" has no null check here, unlike "card_alpha" and "contact_action".
            bindPreference(findPreference("fab"));
            if (findPreference("contact_action")!=null) {
                bindPreference(findPreference("contact_action"));
            }
        }
        // "keyboard_open" is bound in both branches.
        bindPreference(findPreference("keyboard_open"));
    }

    /**
     * Field initialisers run before onCreate, so this single listener exists before bindPreference
     * uses it.
     */
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new SettingsPreferenceChangeListener(this);

    /**
     * Returns null when "iconpack" is missing or not a ListPreference; otherwise it fills the list
     * with a leading none entry. For example, two icon packs give three entries with values
     * "null", then the two package ids.
     */
    final ListPreference getIconPackPreference() {
        ListPreference listPreference = null;
        if (findPreference("iconpack") instanceof ListPreference) {
            listPreference = (ListPreference) findPreference("iconpack");
            if (listPreference!=null) {
                // The Realm is closed in finally, and names and ids are copied into arrays first,
                // because Realm objects can't be read after close.
                Realm realm = Realm.getInstance(this);
                try {
                    List<AppInstalled> list = RealmHelper.queryIconPacks(realm);
                    String[] entries = new String[list.size() + 1];
                    String[] entryValues = new String[list.size() + 1];

                    entries[0] = getResources().getString(R.string.none);
                    // The value is the literal string "null", not a Java null.
                    entryValues[0] = "null";

                    // Starts at 1 because slot 0 holds the none entry.
                    int count = 1;
                    for (AppInstalled app : list) {
                        entries[count] = app.getName();
                        entryValues[count] = app.getPackageId();
                        count++;
                    }

                    listPreference.setEntries(entries);
                    listPreference.setEntryValues(entryValues);
                } finally {
                    realm.close();
                }
            }
        }
        return listPreference;
    }

    @Override
    public boolean onIsMultiPane() {
        // Always shown as a single pane
        return false;
    }

    /**
     * Attaches the shared listener, then calls it with the stored value so the row reflects it at
     * once.
     */
    private void bindPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // The stored value must be a String, since getString throws ClassCastException for other
        // types; a missing key gives "".
        Object value = PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), "");
        preferenceChangeListener.onPreferenceChange(preference, value);
    }

}
