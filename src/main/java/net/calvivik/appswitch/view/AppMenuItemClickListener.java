/*
 * Handles a click in an app icon's popup menu by item id, acting on the AppItem the menu was
 * opened for. Each branch takes its Context from the grid view of the owning long-click listener.
 * Most branches log an event through AppSwapApplication.sendEvent. They then either update the
 * AppItem inside a Realm transaction, or launch an Intent through ThemeUtils and finish the
 * activity. Several items first call changeIconPack(null, null) and stop with a toast when it
 * returns false. Returning true marks the item handled; an unknown id, a null app or a null
 * context returns false.
 */
package net.calvivik.appswitch.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import io.realm.Realm;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.realm.ShortcutInstaller;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

/**
 * One instance is made per popup, holding the tapped icon view and its AppItem. ActivityRecreator
 * and EditDialogClickListener receive it and reach the grid view through longClickListener.
 */
final class AppMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final AppItem app;
    final AppGridLongClickListener longClickListener;
    final AppIconView iconView;

    AppMenuItemClickListener(AppGridLongClickListener longClickListener, AppIconView iconView, AppItem app) {
        this.longClickListener = longClickListener;
        this.iconView = iconView;
        this.app = app;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The keyboard is hidden first, so it is gone even on the false returns below.
        ThemeUtils.hideKeyboard(iconView);
        AppItem selected = app;
        Context gridContext = this.longClickListener.gridView.getContext();
        // Both guards return false before any event is logged, so the click is reported as not
        // handled.
        if(selected == null) {
            return false;
        } else if(gridContext == null) {
            return false;
        } else {
            Intent intent;
            switch(menuItem.getItemId()) {
                case R.id.apply_icons:
                    // returns false while premium is not unlocked
                    if(!AppSwapApplication.getInstance().changeIconPack((String)null, (Runnable)null)) {
                        // A blocked click still returns true, so the menu treats the item as
                        // consumed even though nothing changed.
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.context_premium_required);
                        return true;
                    }

                    AppSwapApplication.sendEvent("menu", "iconpack", this.app.packageId, 1L);
                    boolean applied;
                    // Picking the pack already in use passes "null", the settings' "none" value,
                    // which clears it; any other app's package id becomes the new pack.
                    if(AppSwapApplication.getInstance().iconPack != null && this.app.packageId.equals(AppSwapApplication.getInstance().iconPack.packageName)) {
                        applied = AppSwapApplication.getInstance().changeIconPack("null", (Runnable)null);
                    } else {
                        applied = AppSwapApplication.getInstance().changeIconPack(this.app.packageId, null);
                    }

                    // Only a successful change schedules ActivityRecreator, one second later, so
                    // the grid is rebuilt with the new icons. The progress toast shows at once.
                    if(applied) {
                        TaskExecutors.postDelayed(new ActivityRecreator(this), 1000L);
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.apply_icons_progress);
                    }

                    return true;
                case R.id.clear_badge:
                    if(!AppSwapApplication.getInstance().changeIconPack((String)null, (Runnable)null)) {
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.context_premium_required);
                        return true;
                    }

                    AppSwapApplication.sendEvent("menu", "clear_badge", this.app.packageId, 1L);
                    // Each Realm action opens its own instance and closes it in finally, on
                    // success or failure.
                    Realm badgeRealm = Realm.getInstance(this.longClickListener.gridView.getContext());

                    try {
                        // Both flags are cleared in one transaction. A RuntimeException cancels it
                        // and is not rethrown, so the stored flags stay as they were.
                        badgeRealm.beginTransaction();
                        this.app.setAdded(false);
                        this.app.setUpdated(false);
                        badgeRealm.commitTransaction();
                    } catch (RuntimeException e) {
                        badgeRealm.cancelTransaction();
                    } finally {
                        badgeRealm.close();
                    }

                    // The badge view is cleared even if the transaction was cancelled.
                    this.iconView.pictoView.setVisibility(View.GONE);
                    this.iconView.pictoView.setText(null);
                    return true;
                case R.id.edit_app:
                    if(!AppSwapApplication.getInstance().changeIconPack((String)null, (Runnable)null)) {
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.context_premium_required);
                        return true;
                    }

                    AppSwapApplication.sendEvent("menu", "edit", this.app.packageId, 1L);
                    // The dialog layout is inflated without a parent and given the app before the
                    // AlertDialog wraps it.
                    EditAppDialog editView = (EditAppDialog)LayoutInflater.from(this.longClickListener.gridView.getContext()).inflate(R.layout.edit_app_dialog, null);
                    editView.setApp(this.app);
                    if(AppSwapApplication.getInstance().iconCache != null) {
                        new StringBuilder("Using icon ").append(AppSwapApplication.getInstance().iconCache.get(this.app.getCacheKey()));
                    }

                    Context context = this.longClickListener.gridView.getContext();
                    Context dialogContext;
                    // A dark gray primary colour selects a dark dialog theme: Material alert on
                    // API 21 and up, Holo below. Any other colour uses the grid's own context
                    // unchanged.
                    if(ThemeUtils.getPrimaryColor(this.longClickListener.gridView.getContext()) == context.getResources().getColor(R.color.m_darkgray)) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            dialogContext = new ContextThemeWrapper(context, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            dialogContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog);
                        }
                    } else {
                        dialogContext = context;
                    }

                    // Cancel only closes the dialog. OK passes the edited view to
                    // EditDialogClickListener, which writes the changes.
                    AlertDialog alertDialog = (new AlertDialog.Builder(dialogContext)).setTitle(this.app.name).setView(editView).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new EditDialogClickListener(this, editView)).create();
                    // Dims the content behind the dialog to half.
                    alertDialog.getWindow().setDimAmount(0.5F);
                    alertDialog.show();
                    return true;
                case R.id.store:
                    // Any exception from logging or launching the store link shows the no-launch
                    // toast and is reported, not thrown.
                    try {
                        AppSwapApplication.sendEvent("menu", "store", this.app.packageId, 1L);
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                        storeIntent.setData(Uri.parse("market://details?id=" + this.app.packageId));
                        ThemeUtils.launch(this.longClickListener.gridView.getContext(), storeIntent);
                        ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                    } catch (Exception e) {
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.no_launch_intent);
                        CrashReporter.report(e);
                    }

                    return true;
                case R.id.halo:
                    // Launches the app through AppGridView.launchItem with the flag set to true.
                    // No event is logged for this item.
                    AppGridView.launchItem(this.longClickListener.gridView.getContext(), this.app, true);
                    return true;
                case R.id.share:
                    AppSwapApplication.sendEvent("menu", "share", this.app.packageId, 1L);
                    // Sends the app name and its store link as plain text, then finishes the
                    // activity.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I am about to launch " + this.app.name + " https://play.google.com/store/apps/details?id=" + this.app.packageId + " via @LauncherCrew #NotAnotherHomeScreen");
                    shareIntent.setType("text/plain");
                    ThemeUtils.launch(this.longClickListener.gridView.getContext(), shareIntent);
                    ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                    return true;
                case R.id.hide:
                    if(!AppSwapApplication.getInstance().changeIconPack((String)null, (Runnable)null)) {
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.context_premium_required);
                        return true;
                    }

                    // The Realm is opened before the pin check because togglePin needs it. It is
                    // closed in the finally block below.
                    Realm hideRealm = Realm.getInstance(this.longClickListener.gridView.getContext());
                    // A pinned app is unpinned first, using the icon's position in the grid's
                    // layout manager, and its pin badge is refreshed.
                    if(this.app.installed.isPinned()) {
                        Context pinContext = this.longClickListener.gridView.getContext();
                        this.app.togglePin(hideRealm, pinContext, this.longClickListener.gridView.getGridLayoutManager().getPosition(this.iconView));
                        this.iconView.updatePinBadge();
                    }

                    // The event name comes from the state before the toggle: "unhide" for a hidden
                    // app, "hide" otherwise.
                    AppSwapApplication.sendEvent("menu", (this.app.hidden?"un":"")+"hide", this.app.packageId, 1L);

                    try {
                        hideRealm.beginTransaction();
                        // The same item both hides and unhides, by flipping the flag.
                        this.app.setHidden(!this.app.hidden);
                        hideRealm.commitTransaction();
                    } catch (RuntimeException e) {
                        hideRealm.cancelTransaction();
                    } finally {
                        hideRealm.close();
                    }

                    return true;
                case R.id.email:
                    if(this.app.contact) {
                        try {
                            AppSwapApplication.sendEvent("menu", "email", "contact", 1L);
                            // A contact's addresses are queried by its contact id, which this code
                            // takes from packageId.
                            Cursor cursor = this.longClickListener.gridView.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{this.app.packageId}, null);
                            String address = null;

                            // When the contact has several addresses, the loop keeps the last
                            // row's value.
                            while(cursor.moveToNext()) {
                                address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                            }

                            cursor.close();
                            // A contact with no address stored gets no mail.
                            if (address != null) {
                                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
                                ThemeUtils.launch(this.longClickListener.gridView.getContext(), intent);
                                ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                            }
                        } catch (Exception e) {
                            // Query or launch failures are reported, and the click still returns
                            // true.
                            CrashReporter.report(e);
                        }
                    }

                    return true;
                case R.id.info:
                    // A contact opens its entry in the Contacts provider by id. An app opens the
                    // system app-details screen for its package.
                    if(this.app.contact) {
                        AppSwapApplication.sendEvent("menu", "info", "contact", 1L);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(this.app.packageId)));
                        ThemeUtils.launch(this.longClickListener.gridView.getContext(), intent);
                        ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                    } else {
                        AppSwapApplication.sendEvent("menu", "info", this.app.packageId, 1L);
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + this.app.packageId));
                        ThemeUtils.launch(this.longClickListener.gridView.getContext(), intent);
                        ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                    }

                    return true;
                case R.id.kill:
                    // ActivityManager is asked to kill only the package's background processes,
                    // which needs the KILL_BACKGROUND_PROCESSES permission. The toast names the
                    // package id.
                    AppSwapApplication.sendEvent("menu", "kill", this.app.packageId, 1L);
                    ((ActivityManager)this.longClickListener.gridView.getContext().getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(this.app.packageId);
                    ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.app_killed, this.app.packageId);
                    return true;
                case R.id.shortcut:
                    if(!AppSwapApplication.getInstance().changeIconPack((String)null, (Runnable)null)) {
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.context_premium_required);
                        return true;
                    }

                    try {
                        Context shortcutContext = this.longClickListener.gridView.getContext();
                        // ShortcutInstaller is the callback for the icon load. The success toast
                        // and event follow as soon as loadIcon returns; only an exception thrown
                        // by that call leads to the failure toast.
                        IconLoader.loadIcon(shortcutContext, this.app, new ShortcutInstaller(this.app, shortcutContext));
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.shortcut_installed);
                        AppSwapApplication.sendEvent("menu", "shortcut", this.app.packageId, 1L);
                    } catch (Exception e) {
                        ThemeUtils.toast(this.longClickListener.gridView.getContext(), R.string.shortcut_failed);
                        CrashReporter.report(e);
                    }

                    return true;
                case R.id.sms:
                    if(this.app.contact) {
                        AppSwapApplication.sendEvent("menu", "sms", "contact", 1L);
                        // Only contacts get an SMS intent. For an app this item does nothing and
                        // still returns true.
                        intent = AppGridView.buildSmsIntent(this.app);
                        ThemeUtils.launch(this.longClickListener.gridView.getContext(), intent);
                        ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                    }

                    return true;
                case R.id.uninstall:
                    Realm uninstallRealm = Realm.getInstance(this.longClickListener.gridView.getContext());

                    try {
                        // A pinned app is unpinned with position 0 before the uninstall prompt.
                        // The Realm is closed even if the launch throws.
                        if(this.app.installed.isPinned()) {
                            this.app.togglePin(uninstallRealm, this.longClickListener.gridView.getContext(), 0);
                            this.iconView.updatePinBadge();
                        }

                        AppSwapApplication.sendEvent("menu", "uninstall", this.app.packageId, 1L);
                        intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.app.packageId));
                        ThemeUtils.launch(this.longClickListener.gridView.getContext(), intent);
                        ThemeUtils.finishActivity(this.longClickListener.gridView.getContext());
                    } finally {
                        uninstallRealm.close();
                    }

                    return true;
                default:
                    return false;
            }
        }
    }
}
