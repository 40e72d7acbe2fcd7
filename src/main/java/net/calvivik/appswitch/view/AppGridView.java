/*
 * RecyclerView for the app grid. In mini mode it neither scrolls vertically nor intercepts
 * touches, and it carries the edit and pin state used by its click listeners. Its static launch
 * helpers are shared with other callers: launchItem sends contacts to a call, text or contact-view
 * intent and passes everything else to launchApp. launchApp checks the stored item and its
 * package, then either stores the item as a swipe shortcut or records the launch in Realm, builds
 * the launch intent, starts it through ThemeUtils and sends an event named after how the launch
 * happened. A successful start finishes the hosting context through ThemeUtils.finishActivity.
 */
package net.calvivik.appswitch.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.realm.Realm;

import java.util.List;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public class AppGridView extends RecyclerView {

    /**
     * When true, the grid reports that it cannot scroll vertically and never intercepts touches.
     */
    private boolean miniMode;

    /**
     * Pin state read by the listeners built with this grid. Any nonzero editMode counts as
     * editing.
     */
    public boolean inPinMode;
    public AppItem appToPin;
    int editMode;

    /**
     * Both listeners are constructed with this grid, so they can read its edit and pin state.
     */
    private final OnClickListener itemClickListener = new AppGridClickListener(this);
    public OnLongClickListener itemLongClickListener = new AppGridLongClickListener(this);

    public AppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Splitting is turned off, so a second finger cannot start a separate touch on another
        // cell at the same time.
        setMotionEventSplittingEnabled(false);
    }

    public AppGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMotionEventSplittingEnabled(false);
    }

    /**
     * Builds an smsto: URI from the contact's stored phone number for ACTION_SENDTO. This helper
     * is package-private, unlike buildCallIntent.
     */
    static Intent buildSmsIntent(AppItem item) {
        Uri uri  = Uri.parse("smsto:" + item.installed.getPhoneNumber());
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /**
     * ACTION_CALL dials straight away, and starting it needs the CALL_PHONE permission.
     */
    private static Intent buildCallIntent(AppItem item) {
        Uri uri  = Uri.parse("tel:" + item.installed.getPhoneNumber());
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(uri);
        return intent;
    }

    public OnClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public OnLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    /**
     * Contacts record the launch in Realm and then open according to contactAction. "call" is used
     * only when some activity can handle the call intent, "text" opens an SMS, and anything else
     * opens the contact card, including "call" with no handler. Items that are not contacts go to
     * launchApp as non-shortcut launches with quick add index 0.
     */
    public static void launchItem(Context context, AppItem item, boolean fromTaskSwitcher) {
        if (item.contact) {
            Realm realm = Realm.getInstance(context);

            try {
                // recordLaunch and the two flags change in one transaction. If it fails, the
                // transaction is cancelled and the launch still goes ahead.
                realm.beginTransaction();
                item.recordLaunch();
                item.setUpdated(false);
                item.setAdded(false);
                realm.commitTransaction();
            } catch (RuntimeException e) {
                realm.cancelTransaction();
            } finally {
                realm.close();
            }

            try {
                Intent intent;
                List<ResolveInfo> callHandlers;

                // A failed query counts as having no handler, so a "call" setting falls back to
                // the contact card.
                try {
                    callHandlers = context.getPackageManager().queryIntentActivities(AppGridView.buildCallIntent(item), 0);
                } catch (Exception e) {
                    CrashReporter.report(e);
                    callHandlers = null;
                }

                if ("call".equals(AppSwapApplication.contactAction) && callHandlers != null && callHandlers.size() > 0) {
                    intent = AppGridView.buildCallIntent(item);
                    AppSwapApplication.sendEvent("launch_call", AppSwapApplication.contactAction, null, 1);
                } else if ("text".equals(AppSwapApplication.contactAction)) {
                    intent = AppGridView.buildSmsIntent(item);
                    AppSwapApplication.sendEvent("launch_tel", AppSwapApplication.contactAction, null, 1);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // For contact items, packageId holds the value appended to the contacts
                    // content URI as the contact id.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(item.packageId));
                    intent.setData(uri);
                    AppSwapApplication.sendEvent("launch_contact", AppSwapApplication.contactAction, null, 1);
                }

                if (context instanceof AppSwapActivity) {
                    ((AppSwapActivity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                ThemeUtils.launch(context, intent);
                // Any exception while building or starting the intent shows the no-launch toast
                // and is reported.
                ThemeUtils.finishActivity(context);
            } catch (Exception e) {
                ThemeUtils.toast(context, R.string.no_launch_intent);
                CrashReporter.report(e);
            }
        } else {
            launchApp(context, item, fromTaskSwitcher, false, 0);
        }
    }

    /**
     * fromShortcut skips the Realm launch record and changes the event sent. It is passed on to
     * ThemeUtils.launchApp together with quickAddIndex.
     */
    public static void launchApp(final Context context, final AppItem appItem, boolean fromTaskSwitcher, boolean fromShortcut, int quickAddIndex) {
        try {
            // fails when the item can no longer be read
            appItem.installed.isIconPack();
        } catch (IllegalStateException e) {
            ThemeUtils.toast(context, R.string.no_launch_intent);
            return;
        }

        // The iconpack and noactivity markers only show a toast; the launch still continues.
        if ("iconpack".equals(appItem.activityName)) {
            ThemeUtils.toast(context, R.string.icon_pack);
        }

        if ("noactivity".equals(appItem.activityName)) {
            ThemeUtils.toast(context, R.string.no_activity);
        }

        // If App is disabled, warn user and exit out early
        try {
            // A disabled app is marked with status -2, then the method returns without launching,
            // whether or not that write succeeds.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(appItem.packageId, 0);
            if(appInfo.enabled == false) {
                ThemeUtils.toast(context, R.string.app_disabled);

                Realm realm = Realm.getInstance(context);
                try {
                    realm.beginTransaction();
                    appItem.installed.setStatus(-2);
                    realm.commitTransaction();
                    // A sort is requested only after the status change has been committed.
                    RealmActionReceiver.markSortPending();
                } catch (RuntimeException e) {
                    realm.cancelTransaction();
                    return;
                } finally {
                    realm.close();
                }

                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // getApplicationInfo throws NameNotFoundException if the package doesn't exist
            ThemeUtils.toast(context, R.string.no_launch_intent);
            return;
        }

        // when picking a swipe destination, taps store the shortcut instead of launching
        if (context instanceof AppSwapActivity && ((AppSwapActivity) context).selectingShortcut) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The extra names the swipe slot. A start or end slot from 0 to 3 also updates the
            // in-memory ShortcutStore arrays, while any other key is only written to preferences.
            // Example: key end.2 stores the component key under end.2 and sets endShortcuts[2].
            String key = ((AppSwapActivity) context).getIntent().getStringExtra("swipeDestinationKey");
            // commit writes synchronously, so the value is stored before the picker closes through
            // onBackPressed.
            preferences.edit().putString(key, appItem.getComponentKey()).commit();

            if (key.equals("end.0")) {
                ShortcutStore.endShortcuts[0] = appItem;
            }

            if (key.equals("end.1")) {
                ShortcutStore.endShortcuts[1] = appItem;
            }

            if (key.equals("end.2")) {
                ShortcutStore.endShortcuts[2] = appItem;
            }

            if (key.equals("end.3")) {
                ShortcutStore.endShortcuts[3] = appItem;
            }

            if (key.equals("start.0")) {
                ShortcutStore.startShortcuts[0] = appItem;
            }

            if (key.equals("start.1")) {
                ShortcutStore.startShortcuts[1] = appItem;
            }

            if (key.equals("start.2")) {
                ShortcutStore.startShortcuts[2] = appItem;
            }

            if (key.equals("start.3")) {
                ShortcutStore.startShortcuts[3] = appItem;
            }

            ((AppSwapActivity) context).onBackPressed();
        } else {
            // Shortcut launches do not update the launch record.
            if (!fromShortcut) {
                Realm realm = Realm.getInstance(context);

                try {
                    realm.beginTransaction();
                    appItem.recordLaunch();
                    appItem.setUpdated(false);
                    appItem.setAdded(false);
                    realm.commitTransaction();
                } catch (RuntimeException e) {
                    realm.cancelTransaction();
                } finally {
                    realm.close();
                }
            }

            try {
                // Failures in logAppInfo are reported and never stop the launch.
                AppSwapApplication.getInstance().logAppInfo(appItem);
            } catch (Exception e) {
                CrashReporter.report(e);
            }

            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher activity. That
            // case ends in the no_intent failure event below.
            final Intent intent = packageManager.getLaunchIntentForPackage(appItem.packageId);
            if (intent != null) {
                if (appItem.activityName != null) {
                    // A stored activity name replaces the default launch component, written as
                    // package/activity.
                    intent.setComponent(ComponentName.unflattenFromString(appItem.packageId + '/' + appItem.activityName));
                }

                // Task switcher launches clear the target task. From Lollipop on they also open as
                // a new document; older versions use CLEAR_WHEN_TASK_RESET instead.
                if (fromTaskSwitcher) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    }
                }

                intent.addCategory(Intent.CATEGORY_DEFAULT);

                // NEW_TASK is added in both branches because the context may not be an activity.
                // The app's own activity also resets the task if needed.
                if (context instanceof AppSwapActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                try {
                    // The suffix is _halo for the task switcher, _shortcut for a shortcut, and
                    // empty otherwise; the task switcher wins when both are set. Example: a pinned
                    // app opened from the task switcher sends launch_halo_pinned with its
                    // installer name.
                    String methodType = "";
                    if (fromTaskSwitcher) {
                        methodType = "_halo";
                    } else if (fromShortcut) {
                        methodType = "_shortcut";
                    }

                    AppSwapApplication.sendView("app");
                    ThemeUtils.launchApp(context, intent, appItem.packageId, appItem.activityName, fromShortcut, quickAddIndex);

                    // The installer is looked up only after ThemeUtils.launchApp returns without
                    // throwing. It can be null, in which case null is sent as the label.
                    String installer = packageManager.getInstallerPackageName(appItem.packageId);
                    // Shortcut launches report the package id and all others report the installer.
                    // Hidden takes precedence over pinned, and pinned over search.
                    if (fromShortcut) {
                        AppSwapApplication.sendEvent("launch" + methodType, appItem.packageId, null, 1);
                    } else if (appItem.hidden) {
                        AppSwapApplication.sendEvent("launch" + methodType + "_hidden", installer, null, 1);
                    } else if (appItem.installed.isPinned()) {
                        AppSwapApplication.sendEvent("launch" + methodType + "_pinned", installer, null, 1);
                    } else if (appItem.t9Query!=null) {
                        AppSwapApplication.sendEvent("launch" + methodType + "_search", installer, null, 1);
                    } else {
                        AppSwapApplication.sendEvent("launch" + methodType, installer, null, 1);
                    }

                    // Only non-shortcut launches from the app's own activity get the slide
                    // animation.
                    if (!fromShortcut && context instanceof AppSwapActivity) {
                        ((AppSwapActivity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    ThemeUtils.finishActivity(context);
                } catch (SecurityException e) {
                    AppSwapApplication.sendEvent("launch_failed", appItem.packageId, e.getMessage(), 1);
                    ThemeUtils.toast(context, R.string.unable_to_launch);
                } catch (ActivityNotFoundException e) {
                    AppSwapApplication.sendEvent("launch_failed", appItem.packageId, e.getMessage(), 1);
                    ThemeUtils.toast(context, R.string.unable_to_launch);
                }
            } else {
                ThemeUtils.toast(context, R.string.no_launch_intent);
                AppSwapApplication.sendEvent("launch_failed", appItem.packageId, "no_intent", 1);
            }
        }
    }

    /**
     * The direct parent view is shown or hidden along with the grid, so hiding the grid also hides
     * its container.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(visibility);
        }
    }

    /**
     * Assumes a GridLayoutManager was set; any other layout manager makes this cast throw.
     */
    public GridLayoutManager getGridLayoutManager() {
        return (GridLayoutManager)getLayoutManager();
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Changing the edit mode always drops any pending pin.
     */
    public void setEditMode(int editMode) {
        inPinMode = false;
        appToPin = null;
        this.editMode = editMode;
    }

    public AppItem getAppToPin() {
        return appToPin;
    }

    public final boolean isEditing() {
        return editMode != 0;
    }

    @Override
    final public void stopScroll() {
        // A NullPointerException from the superclass stopScroll is swallowed.
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            // ignored
        }
    }

    /**
     * Example: setPadding(0, 8, 0, 24) applies 24 at both the top and the bottom.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // top and bottom padding both take the larger of the two
        super.setPadding(left, Math.max(top, bottom), right, Math.max(top, bottom));
    }

    public void setMiniMode(boolean miniMode) {
        this.miniMode = miniMode;
    }

    /**
     * Outside mini mode, a NullPointerException from the superclass leaves the default of true.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        boolean canScroll = true;
        try {
            canScroll = miniMode ? false : super.canScrollVertically(direction);
        } catch (NullPointerException e) {
            // ignored
        }
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the grid's children, so items stay tappable while
        // the grid itself cannot be dragged.
        return miniMode ? false : super.onInterceptTouchEvent(event);
    }
}
