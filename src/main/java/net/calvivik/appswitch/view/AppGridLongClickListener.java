/*
 * Handles long presses on grid icons. In tag edit mode it only consumes the event, in edit mode 1
 * it toggles the item's hidden flag in Realm, and otherwise it builds a PopupMenu for the item.
 * The menu differs for contacts and apps: contact items query the contacts provider for an email
 * and the package manager for SMS handlers, while app items adjust store, uninstall, badge, halo
 * and kill entries from install state and preferences. Menu clicks and dismissal go to
 * AppMenuItemClickListener and DeselectOnDismiss, and the icon is set selected once the menu
 * shows. Every path returns true, so the press is always consumed.
 */
package net.calvivik.appswitch.view;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import io.realm.Realm;

import java.util.List;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class AppGridLongClickListener implements View.OnLongClickListener {

	final AppGridView gridView;

	AppGridLongClickListener(AppGridView view) {
		gridView = view;
	}

	@Override
	@SuppressLint("NewApi")
	public final boolean onLongClick(View view) {
		if (gridView.editMode == 2) {
			// in tag edit mode so don't show the menu
			return true;
		}
		AppIconView iconView = (AppIconView) view;
		AppItem appItem = iconView.item;

		// an item whose install state can't be read can't be launched
		try {
			// A detached Realm object raises IllegalStateException, while a missing install record
			// or a null item raises NullPointerException. Either one ends the press with the same
			// toast.
			appItem.installed.isIconPack();
		} catch (IllegalStateException e) {
			ThemeUtils.toast(gridView.getContext(), R.string.no_launch_intent);
			return true;
		} catch (NullPointerException e) {
			ThemeUtils.toast(gridView.getContext(), R.string.no_launch_intent);
			return true;
		}

		// check for edit mode
		if (gridView.editMode == 1) {
			// Hiding needs changeIconPack(null, null) to return true; otherwise a premium toast is
			// shown and nothing changes.
			if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
				Realm realm = ((AppSwapActivity) gridView
						.getContext()).realm;
				try {
					realm.beginTransaction();
					// The hidden flag is flipped inside a transaction that is cancelled and
					// rethrown on failure.
					appItem.setHidden(!appItem.hidden);
					realm.commitTransaction();
				} catch (RuntimeException ex) {
					realm.cancelTransaction();
					throw ex;
				}

				// In edit mode hidden apps stay on screen at 30% alpha, and all cells are then
				// rebound.
				if (iconView.item.hidden) {
					iconView.iconView.setAlpha(0.3f);
				} else {
					iconView.iconView.setAlpha(1f);
				}

				gridView.getAdapter().notifyDataSetChanged();
			} else {
				ThemeUtils.toast(gridView.getContext(), R.string.context_premium_required);
			}
			return true;
		} else if (appItem != ShortcutStore.EMPTY_APP) {

			ThemeUtils.hideKeyboard(iconView);

			PopupMenu popup;
			// Outline clipping and elevation are set only above KITKAT.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				// The icon clips to a rectangle of its measured size given by IconOutlineProvider.
				iconView.setOutlineProvider(new IconOutlineProvider(this, iconView));
				iconView.setClipToOutline(true);
				iconView.setElevation(-1f);
			}

			popup = new PopupMenu(gridView.getContext(), iconView);
			popup.inflate(R.menu.app_menu);
			// Dismissal and item clicks are handled by separate listeners, each given this
			// listener and the icon.
			popup.setOnDismissListener(new DeselectOnDismiss(this, iconView));
			popup.setOnMenuItemClickListener(new AppMenuItemClickListener(this, iconView, appItem));
			String email = null;
			if (appItem != null) {
				MenuItem applyIconPack = popup.getMenu().findItem(R.id.apply_icons);
				// Apply icons appears only for icon pack apps hosted in AppSwapActivity. If the
				// item is the current icon pack, the entry is retitled as undo.
				applyIconPack.setVisible(appItem.installed.isIconPack() && gridView.getContext() instanceof AppSwapActivity);

				if (AppSwapApplication.getInstance().iconPack != null && appItem.packageId.equals(AppSwapApplication.getInstance().iconPack.packageName)) {
					popup.getMenu().findItem(R.id.apply_icons).setTitle(R.string.undo_apply_icons);
				}

				if (appItem.contact) {
					try {
						AppSwapApplication.sendEvent("menu",
								"email", "contact", 1L);
						// For contact items packageId holds the contact id used in the selection.
						// The loop keeps the last row, so a contact with two addresses gets the
						// second. Any failure is reported and leaves email null, which hides the
						// email entry.
						Cursor cursor = gridView.getContext().getContentResolver().query(
								ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID
										+ " = ?",
								new String[]{appItem.packageId
								}, null);
						while (cursor.moveToNext()) {
							email = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
						}
						cursor.close();
					} catch (Exception ex) {
						CrashReporter.report(ex);
					}
				}

				List<ResolveInfo> smsApps = null;
				if (appItem.contact) {
					PackageManager packageManager = gridView.getContext().getPackageManager();
					try {
						// The SMS entry shows only if at least one activity resolves the intent
						// from buildSmsIntent. A failed query leaves smsApps null and hides it.
						smsApps = packageManager
								.queryIntentActivities(
										AppGridView.buildSmsIntent(appItem), 0);
					} catch (Exception ex) {
						CrashReporter.report(ex);
					}
				}

				if (appItem.contact) {
					// Contact menus rename info to open and hide the app-only entries; email and
					// sms follow the lookups above.
					popup.getMenu().findItem(R.id.hangout).setVisible(false);
					popup.getMenu().findItem(R.id.info)
							.setTitle(R.string.open);
					popup.getMenu().findItem(R.id.edit_app).setVisible(false);
					popup.getMenu().findItem(R.id.store).setVisible(false);
					popup.getMenu().findItem(R.id.share).setVisible(false);
					popup.getMenu().findItem(R.id.store).setVisible(false);
					popup.getMenu().findItem(R.id.hide).setVisible(false);
					popup.getMenu().findItem(R.id.uninstall).setVisible(false);
					popup.getMenu().findItem(R.id.kill).setVisible(false);
					popup.getMenu().findItem(R.id.clear_badge).setVisible(false);
					popup.getMenu().findItem(R.id.shortcut).setVisible(false);
					popup.getMenu().findItem(R.id.halo).setVisible(false);
					popup.getMenu().findItem(R.id.email)
							.setVisible(email != null);
					popup.getMenu()
							.findItem(R.id.sms)
							.setVisible(
									smsApps != null
											&& smsApps.size() > 0);
				} else {
					popup.getMenu().findItem(R.id.hangout).setVisible(false);
					popup.getMenu().findItem(R.id.info).setTitle(R.string.info);
					popup.getMenu().findItem(R.id.hide).setVisible(true);
					popup.getMenu().findItem(R.id.edit_app).setVisible(gridView.getContext() instanceof AppSwapActivity);
					popup.getMenu().findItem(R.id.email).setVisible(false);
					popup.getMenu().findItem(R.id.sms).setVisible(false);
					// System apps lose store, uninstall and share. An updated system app's
					// uninstall entry is retitled to remove updates only.
					popup.getMenu().findItem(R.id.store)
							.setVisible(!appItem.installed.isSystem());
					popup.getMenu().findItem(R.id.uninstall)
							.setVisible(!appItem.installed.isSystem());
					popup.getMenu().findItem(R.id.share)
							.setVisible(!appItem.installed.isSystem());
					if (appItem.installed.isSystemUpdated()) {
						popup.getMenu().findItem(R.id.uninstall)
								.setTitle(R.string.uninstall_updates);
					} else {
						popup.getMenu().findItem(R.id.uninstall)
								.setTitle(R.string.uninstall);
					}
					if (appItem.hidden) {
						popup.getMenu().findItem(R.id.hide)
								.setTitle(R.string.unhide);
					} else {
						popup.getMenu().findItem(R.id.hide)
								.setTitle(R.string.hide);
					}
					// Clear badge needs the show_badge preference, which defaults to false, and an
					// install state that is added or updated.
					if (PreferenceManager.getDefaultSharedPreferences(gridView.getContext())
							.getBoolean("show_badge", false) && (appItem.installed.isAdded() || appItem.installed.isUpdated())) {
						popup.getMenu().findItem(R.id.clear_badge).setVisible(true);
					} else {
						popup.getMenu().findItem(R.id.clear_badge).setVisible(false);
					}
					PackageManager packageManager = gridView.getContext().getPackageManager();
					try {
						// The halo entry shows only when one specific package is installed;
						// NameNotFoundException means it is absent.
						packageManager.getPackageInfo("com.zst.xposed.halo.floatingwindow", 0);
						popup.getMenu().findItem(R.id.halo).setVisible(true);
					} catch (PackageManager.NameNotFoundException e) {
						popup.getMenu().findItem(R.id.halo).setVisible(false);

					}
					// a failed installer lookup keeps a non-null placeholder, which hides the kill entry
					String installer = "oops";
					try {
						installer = packageManager
								.getInstallerPackageName(appItem.packageId);
					} catch (Exception ignored) {
					}
					// So kill shows only when the installer lookup returned null and the app is
					// not a system app.
					popup.getMenu().findItem(R.id.kill).setVisible(installer == null && !appItem.installed.isSystem());
				}
			}
			popup.show();
			// The icon is marked selected after the menu is shown.
			iconView.setSelected(true);
		}
		return true;
	}
}
