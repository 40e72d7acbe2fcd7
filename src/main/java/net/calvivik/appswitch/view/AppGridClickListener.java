/*
 * Handles taps on grid icons in three ways, chosen by gridView.editMode. Mode 2 toggles the
 * activity's current filterTag on the tapped app. Mode 1 runs a two-tap pin flow. Any other mode
 * launches the app or hands it a pending query. Tags live on AppItem as one semicolon-joined
 * string that is rewritten inside a Realm transaction; on failure the transaction is cancelled and
 * the exception rethrown. The pin flow keeps its state on the grid in inPinMode and appToPin: the
 * first tap records an unpinned app, and the second tap picks the cell to pin it at. If that cell
 * is already pinned, a dialog hands the choice to PinReplaceListener or CancelEditListener.
 */
package net.calvivik.appswitch.view;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

/**
 * Keeps the grid it serves, and the dialog listeners it creates reach that grid through it.
 */
final class AppGridClickListener implements View.OnClickListener {

	final AppGridView gridView;

	AppGridClickListener(AppGridView view) {
		gridView = view;
	}

	@Override
	public final void onClick(View view) {
		AppIconView iconView = (AppIconView) view;
		AppItem appItem = iconView.item;
		// Disabled icons ignore taps before any mode is examined.
		if (!iconView.isEnabled()) return;
		// check for tag edit mode
		if (gridView.editMode == 2) {
			// Tag editing needs the hosting activity for filterTag, taggedPackages and the Realm,
			// so the grid's context must be an AppSwapActivity.
			AppSwapActivity activity = (AppSwapActivity) gridView
					.getContext();

			// get tags
			Set<String> tags = new HashSet<>();
			// A HashSet drops duplicate tags, so a stored "a;b;a" becomes {a, b}. A null tag
			// string gives an empty set.
			if (appItem.getTags() != null) {
				for (String tag : appItem.getTags().split(";")) {
					tags.add(tag);
				}
			}

			// Whether the app already carries filterTag decides the direction of the toggle.
			if (tags.contains(activity.filterTag)) {
				// app already carries this tag so remove it
				activity.taggedPackages.remove(appItem.packageId);
				tags.remove(activity.filterTag);

				// Each tag is trimmed and followed by ';', and then the last ';' is removed. For
				// {a, b} this gives "a;b" or "b;a", in HashSet order. An empty set gives an empty
				// string, which is why the deletion is guarded by the size check.
				StringBuilder appTags = new StringBuilder();
				for (String s : tags) {
					appTags.append(s.trim()).append(";");
				}
				if (tags.size() > 0) {
					appTags.deleteCharAt(appTags.length() - 1);
				}

				// A managed Realm object may only be written inside a transaction. Cancelling on
				// failure keeps the Realm from being left mid-transaction, and the exception still
				// propagates.
				try {
					activity.realm.beginTransaction();
					appItem.setTags(appTags.toString());
					activity.realm.commitTransaction();
				} catch (RuntimeException ex) {
					activity.realm.cancelTransaction();
					throw ex;
				}
				// Apps without the current tag are drawn dimmed.
				iconView.setOpaque(false);
			} else {
				// add this app
				tags.add(activity.filterTag);
				activity.taggedPackages.add(appItem.packageId);

				StringBuilder appTags = new StringBuilder();
				for (String s : tags) {
					appTags.append(s.trim()).append(";");
				}
				if (tags.size() > 0) {
					appTags.deleteCharAt(appTags.length() - 1);
				}

				try {
					activity.realm.beginTransaction();
					appItem.setTags(appTags.toString());
					activity.realm.commitTransaction();
				} catch (RuntimeException ex) {
					activity.realm.cancelTransaction();
					throw ex;
				}
				// Newly tagged apps are drawn fully opaque, the opposite of the dimming applied on
				// removal.
				iconView.setOpaque(true);
			}
		} else if (gridView.editMode == 1) {
			// For example, with four apps pinned and changeIconPack(null, null) false, tapping a
			// fifth unpinned app only shows the toast. Tapping an app that is already pinned
			// passes the check, so unpinning is never blocked.
			AppSwapApplication application = AppSwapApplication.getInstance();
			// without pro only a limited number of apps can be pinned
			if (!application.changeIconPack(null, null) && application.pinnedApps.size() >= 4
					&& !appItem.installed.isPinned()) {
				AppSwapApplication.sendEvent("edit", "limit", null, 1L);
				ThemeUtils.toast(gridView.getContext(), R.string.pin_require_pro);
				return;
			}
			final AppItem appToPin = appItem;
			// inPinMode means an earlier tap chose the app to pin, so this tap picks the target
			// cell.
			if (gridView.inPinMode) {
				if (appToPin.installed.isPinned()) {
					// The target cell is already pinned, so the user is asked first; replacing
					// happens in PinReplaceListener, and cancelling only logs.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							gridView.getContext());
					builder.setPositiveButton(R.string.replace_pin, new PinReplaceListener(this, appToPin, iconView))
							.setNegativeButton(R.string.cancel_pin, new CancelEditListener(this))
							.setTitle(R.string.pin_replace_title);
					AlertDialog requestDialog = builder.create();
					requestDialog.show();
				} else {
					// Pins the earlier choice at the tapped icon's adapter position. When appToPin
					// is null, only the mode is reset.
					if (gridView.appToPin != null) {
						AppSwapApplication.sendEvent("edit",
								"pin", gridView.appToPin.packageId,
								1L);
						AppItem pinned = gridView.appToPin;
						Realm realm = ((AppSwapActivity) gridView
								.getContext()).realm;
						Context context = gridView.getContext();
						pinned.togglePin(realm, context, gridView.getGridLayoutManager().getPosition(iconView));
					}
					// Leaves pin mode, rebinds every cell, clears the chosen app and switches the
					// hint back to choosing an app.
					gridView.inPinMode = false;
					gridView.getAdapter().notifyDataSetChanged();
					gridView.appToPin = null;
					AppSwapActivity.class
							.cast(gridView.getContext()).showEditHint(
							R.string.edit_mode_select_app, null);
				}
			} else {
				// Outside pin mode, tapping a pinned app unpins it at once and refreshes only that
				// icon's badge.
				if (appItem.installed.isPinned()) {
					Realm realm = ((AppSwapActivity) gridView
							.getContext()).realm;
					Context context = gridView.getContext();
					appItem.togglePin(realm, context, gridView.getGridLayoutManager().getPosition(iconView));
					iconView.updatePinBadge();
					AppSwapApplication.sendEvent("edit", "unpin",
							appToPin.packageId, 1L);
				} else {
					// Tapping an unpinned app starts pin mode with it as the app to place, rebinds
					// all cells and asks for a location.
					gridView.inPinMode = true;
					gridView.appToPin = appToPin;
					gridView.getAdapter().notifyDataSetChanged();
					AppSwapActivity.class
							.cast(gridView.getContext()).showEditHint(
							R.string.edit_mode_select_location, null);
					if (gridView.appToPin != null) {
						AppSwapApplication.sendEvent("edit",
								"select", gridView.appToPin.packageId,
								1L);
					}
				}
			}

		} else if (appItem == null || appItem.packageId == null
				|| appItem == ShortcutStore.EMPTY_APP) {
			// In normal mode, null items, items without a package id and the EMPTY_APP placeholder
			// do nothing.
			return;
		} else {


			ThemeUtils.hideKeyboard(iconView);

			// A non-null sortKey is a query to hand to the app, and the branches below consume it.
			// With no sortKey the item is launched through launchItem.
			if (appItem.sortKey != null) {
				Intent intent;
				// Only three kinds of item use the query: system apps, playStoreApp and searchApp.
				// Any other item with a sortKey matches none of them, so nothing launches and the
				// sortKey stays.
				if (appItem.isSystemApp()) {
					// System apps receive the query only when changeIconPack(null, null) returns
					// true; otherwise a pro toast is shown and sortKey is kept.
					if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
						try {
							Context context = gridView.getContext();

							// The package id picks the intent. One package gets a geo: view URI
							// with the query as q, another gets a view URI in its own scheme, and
							// every other system app gets ACTION_SEARCH with a "query" extra. Each
							// intent is limited to the item's package.
							if (appItem.packageId.equals("com.google.android.apps.maps")) {
								intent = new Intent(
										android.content.Intent.ACTION_VIEW, Uri
										.parse("geo:0,0?q=" + appItem.sortKey));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setPackage(appItem.packageId);

							} else if (appItem.packageId.equals("com.waze")) {
								intent = new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse("waze" + "://?q=" + appItem.sortKey));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setPackage(appItem.packageId);
							} else {
								intent = new Intent(
										android.content.Intent.ACTION_SEARCH);
								intent.putExtra("query", appItem.sortKey);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setPackage(appItem.packageId);

							}
							ThemeUtils.launchApp(context, intent, appItem.packageId, appItem.activityName, false, 0);
							// sortKey is cleared only after launchApp returns, so an exception
							// leaves the query in place and shows the search error toast.
							appItem.sortKey = null;
							AppSwapApplication.sendEvent("search",
									appItem.packageId, null, 1L);
						} catch (Exception e) {
							CrashReporter.report(e);
							ThemeUtils.toast(gridView.getContext(),
									R.string.search_error);
						}

					} else {
						ThemeUtils.toast(gridView.getContext(),
								R.string.search_inapp_pro);
					}
				} else if (appItem == ShortcutStore.playStoreApp) {
					intent = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("market://search?q=" + appItem.sortKey));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ThemeUtils.launch(gridView.getContext(), intent);
					AppSwapApplication.sendEvent("search",
							appItem.sortKey + "", null, 1L);
					appItem.sortKey = null;
					ThemeUtils.finishActivity(gridView.getContext());
				} else if (appItem == ShortcutStore.searchApp) {
					// The query is passed as SearchManager.QUERY to a web search intent, and the
					// activity is then finished.
					intent = new Intent(Intent.ACTION_WEB_SEARCH);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(SearchManager.QUERY,
							appItem.sortKey);
					ThemeUtils.launch(gridView.getContext(), intent);
					appItem.sortKey = null;
					AppSwapApplication.sendEvent("search",
							appItem.packageId, null, 1L);
					ThemeUtils.finishActivity(gridView.getContext());
				}
			} else {
				// With no pending query, the item starts through the grid's shared static launch
				// helper.
				AppGridView.launchItem(gridView.getContext(), appItem,
						false);
			}
		}
	}
}
