/*
 * Shows eight shortcut slots (four "end" and four "start") and five colored filter labels.
 * onResume loads each slot's icon from the shared ShortcutStore arrays and tags each view with its
 * index, its array and its component key. A tap on a slot opens AppSwapActivity with a destination
 * such as "end.2"; a long press clears a slot or a label. Labels show and save tags under default
 * SharedPreferences keys such as "blue.tag". Unless changeIconPack(null, null) returns true, only
 * endSlot1 and startSlot1 act on taps and long presses.
 */
package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.adapter.TagActionListener;
import net.calvivik.appswitch.adapter.TagAdapter;
import net.calvivik.appswitch.adapter.TagViewHolder;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.FlowLayout;
import net.calvivik.lite.appswitch.R;

public class SwipeShortcutActivity extends Activity implements View.OnLongClickListener, TagActionListener {

	/**
	 * End-side slot views; slot n pairs with ShortcutStore.endShortcuts[n] and the preference key
	 * "end.n".
	 */
	ImageView endSlot0, endSlot1, endSlot2, endSlot3;

	/**
	 * Start-side slot views; slot n pairs with ShortcutStore.startShortcuts[n] and the preference
	 * key "start.n".
	 */
	ImageView startSlot0, startSlot1, startSlot2, startSlot3;

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
        // Times onCreate; markStep and report at the end close the measurement.
        final PerfTracer tracer = PerfTracer.create("SwipeShortcutActivity");
		// Apply the theme before calling super.onCreate().
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipe_shortcut);
		// The up arrow needs HONEYCOMB or later. Only KITKAT and earlier also recolor the bar,
		// clear its icon and paint the content background white.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getActionBar() != null) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
					int actionBarColor = ThemeUtils.getPrimaryColor(this);
					// A white primary color is swapped for light gray; any other color is used as
					// it is.
					if (actionBarColor == Color.WHITE) actionBarColor = Color.LTGRAY;
					getActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
					getActionBar().setDisplayShowTitleEnabled(false);
					getActionBar().setDisplayShowTitleEnabled(true);
					getActionBar().setIcon(android.R.color.transparent);
					findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
				}
			}
		}
		// The slots must be bound here because onResume, which runs after onCreate, tags them and
		// loads their icons.
		endSlot0 = (ImageView) findViewById(R.id.end_0);
		endSlot1 = (ImageView) findViewById(R.id.end_1);
		endSlot2 = (ImageView) findViewById(R.id.end_2);
		endSlot3 = (ImageView) findViewById(R.id.end_3);
		startSlot0 = (ImageView) findViewById(R.id.start_0);
		startSlot1 = (ImageView) findViewById(R.id.start_1);
		startSlot2 = (ImageView) findViewById(R.id.start_2);
		startSlot3 = (ImageView) findViewById(R.id.start_3);

		// The spring is created when the field is initialized, so it already exists when the
		// listener is attached here.
		swipeHintAnimator.addListener(new SwipeTransitionListener(this));
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean swipeDiscovered = prefs.getBoolean("swipe_discovered", false);
		// On a first visit, when swipe_discovered is false or absent, the spring starts at 255 and
		// SwipeDiscoveredRunnable runs 1000 ms later.
		if (!swipeDiscovered) {
			swipeHintAnimator.setCurrentValue(255.0);
				TaskExecutors.postDelayed(new SwipeDiscoveredRunnable(this, prefs), 1000L);
		}
        tracer.markStep("onCreate");
        tracer.report();
	}

	/**
	 * premiumDialog is built in onResume only when changeIconPack(null, null) is false. tagDialog
	 * holds the open tag picker until onTagClick dismisses and clears it.
	 */
	AlertDialog premiumDialog, tagDialog;

	/**
	 * Each activity instance gets its own spring from a new SpringSystem.
	 */
	com.facebook.rebound.Spring swipeHintAnimator = com.facebook.rebound.SpringSystem.create().createSpring();

	@Override
	protected void onPause() {
		super.onPause();
		// SwipeUpService is stopped and started again on every pause. An exception from either
		// call is reported, and the pause still completes.
		try {
			final Intent intent = new Intent(this, SwipeUpService.class);
			stopService(intent);
			startService(intent);
		} catch (Exception e) {
			CrashReporter.report(e);
		}
	}

	@Override
	protected void onResume() {
        final PerfTracer tracer = PerfTracer.create("SwipeShortcutActivity");
		// A false result sets the non-premium text and builds premiumDialog without showing it;
		// clicked shows it later.
		if (!AppSwapApplication.getInstance().changeIconPack(null, null)) {
			((TextView)findViewById(R.id.swipe_text_view)).setText(R.string.swipe_shorcut_explanation_nonpremium);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setMessage(R.string.premium_details)
			.setPositiveButton(R.string.purchase, new SwipeNowClickListener(this))
			.setNegativeButton(R.string.cancel, new SwipeNotNowClickListener(this))
			.setTitle(R.string.go_pro);
			premiumDialog = builder.create();
		} else {
			((TextView) findViewById(R.id.swipe_text_view)).setText(R.string.swipe_shorcut_explanation);
		}
    	this.getSharedPreferences("App", Activity.MODE_PRIVATE);
    	
    	// Each slot carries its index and its shared ShortcutStore array as tags. This lets
    	// onLongClick clear shortcuts[index] in place without knowing which slot it received.
    	endSlot0.setTag(R.id.chooser_index, 0);
    	endSlot0.setTag(R.id.chooser_array, ShortcutStore.endShortcuts);
    	endSlot0.setOnLongClickListener(this);
    	
    	// A null entry leaves the view's image and package tag unchanged. A filled entry loads its
    	// icon and stores its component key for saving.
    	if (ShortcutStore.endShortcuts[0] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.endShortcuts[0], endSlot0, null);
				endSlot0.setTag(R.id.chooser_package_id, ShortcutStore.endShortcuts[0].getComponentKey());
    		} catch (IllegalStateException e) {
    			// IllegalStateException messages containing "Was it deleted" are dropped. Any
    			// other one, including one with a null message, goes to CrashReporter.
    			if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
    			} else {
    				// got a new one!
    				CrashReporter.report(e);
    			}
    		}
    	}
    	
    	// Same pattern for endSlot1, one of the two slots that clicked and onLongClick accept
    	// whatever changeIconPack returns.
    	endSlot1.setTag(R.id.chooser_index, 1);
    	endSlot1.setTag(R.id.chooser_array, ShortcutStore.endShortcuts);
    	endSlot1.setOnLongClickListener(this);
    	
    	if (ShortcutStore.endShortcuts[1] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.endShortcuts[1], endSlot1, null);
				endSlot1.setTag(R.id.chooser_package_id, ShortcutStore.endShortcuts[1].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

    	endSlot2.setTag(R.id.chooser_index, 2);
    	endSlot2.setTag(R.id.chooser_array, ShortcutStore.endShortcuts);
    	endSlot2.setOnLongClickListener(this);
    	
    	if (ShortcutStore.endShortcuts[2] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.endShortcuts[2], endSlot2, null);
				endSlot2.setTag(R.id.chooser_package_id, ShortcutStore.endShortcuts[2].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

    	endSlot3.setTag(R.id.chooser_index, 3);
    	endSlot3.setTag(R.id.chooser_array, ShortcutStore.endShortcuts);
    	endSlot3.setOnLongClickListener(this);
    	
    	if (ShortcutStore.endShortcuts[3] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.endShortcuts[3], endSlot3, null);
				endSlot3.setTag(R.id.chooser_package_id, ShortcutStore.endShortcuts[3].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

    	// The start slots repeat the end-slot pattern against ShortcutStore.startShortcuts.
    	startSlot0.setTag(R.id.chooser_index, 0);
    	startSlot0.setTag(R.id.chooser_array, ShortcutStore.startShortcuts);
    	startSlot0.setOnLongClickListener(this);
    	
    	if (ShortcutStore.startShortcuts[0] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.startShortcuts[0], startSlot0, null);
				startSlot0.setTag(R.id.chooser_package_id, ShortcutStore.startShortcuts[0].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

    	startSlot1.setTag(R.id.chooser_index, 1);
    	startSlot1.setTag(R.id.chooser_array, ShortcutStore.startShortcuts);
    	startSlot1.setOnLongClickListener(this);
    	
    	if (ShortcutStore.startShortcuts[1] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.startShortcuts[1], startSlot1, null);
				startSlot1.setTag(R.id.chooser_package_id, ShortcutStore.startShortcuts[1].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

    	startSlot2.setTag(R.id.chooser_index, 2);
    	startSlot2.setTag(R.id.chooser_array, ShortcutStore.startShortcuts);
    	startSlot2.setOnLongClickListener(this);
    	
    	if (ShortcutStore.startShortcuts[2] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.startShortcuts[2], startSlot2, null);
				startSlot2.setTag(R.id.chooser_package_id, ShortcutStore.startShortcuts[2].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

    	startSlot3.setTag(R.id.chooser_index, 3);
    	startSlot3.setTag(R.id.chooser_array, ShortcutStore.startShortcuts);
    	startSlot3.setOnLongClickListener(this);
    	
    	if (ShortcutStore.startShortcuts[3] != null) {
    		try {
				IconLoader.loadIcon(this, ShortcutStore.startShortcuts[3], startSlot3, null);
				startSlot3.setTag(R.id.chooser_package_id, ShortcutStore.startShortcuts[3].getComponentKey());
			} catch (IllegalStateException e) {
				if (e.getMessage() != null && e.getMessage().contains("Was it deleted")) {
					// do not report these
				} else {
					// got a new one!
					CrashReporter.report(e);
				}
			}
    	}

		// Each label shows its saved tag, or the choose_tag text when its key is absent.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		((TextView) findViewById(R.id.blue_filter)).setText(preferences.getString("blue.tag", this.getResources().getString(R.string.choose_tag)));
		((TextView) findViewById(R.id.red_filter)).setText(preferences.getString("red.tag", this.getResources().getString(R.string.choose_tag)));
		((TextView) findViewById(R.id.green_filter)).setText(preferences.getString("green.tag", this.getResources().getString(R.string.choose_tag)));
		((TextView) findViewById(R.id.yellow_filter)).setText(preferences.getString("yellow.tag", this.getResources().getString(R.string.choose_tag)));
		((TextView) findViewById(R.id.gray_filter)).setText(preferences.getString("gray.tag", this.getResources().getString(R.string.choose_tag)));
		
		findViewById(R.id.blue_filter).setOnLongClickListener(this);
		findViewById(R.id.red_filter).setOnLongClickListener(this);
		findViewById(R.id.green_filter).setOnLongClickListener(this);
		findViewById(R.id.yellow_filter).setOnLongClickListener(this);
		findViewById(R.id.gray_filter).setOnLongClickListener(this);
		
		// When fabType is "t9_bar", the gray label is hidden, so only four labels show.
		if ("t9_bar".equals(AppSwapApplication.fabType)) {
			findViewById(R.id.gray_filter).setVisibility(View.GONE);
		}

		super.onResume();
        tracer.markStep("onResume");
        AppSwapApplication.sendView("shortcuts");
        tracer.report();
	}

	/**
	 * Routes a tap. A filter label opens the tag picker, and a slot starts AppSwapActivity with
	 * swipeDestinationKey naming the slot; for example, startSlot2 gives "start.2". When
	 * changeIconPack(null, null) is false, every view except endSlot1 and startSlot1 shows
	 * premiumDialog instead, labels included.
	 */
	public void clicked(View view) {
		if (
				AppSwapApplication.getInstance().changeIconPack(null, null) || view == endSlot1 || view == startSlot1)
		{
    		if (view.getId() == R.id.blue_filter || view.getId() == R.id.green_filter || view.getId() == R.id.red_filter ||
					view.getId() == R.id.yellow_filter || view.getId() == R.id.gray_filter)
    		{
	        	showTagPicker(view);
    		} else {
		    	Intent intent = new Intent(this, AppSwapActivity.class);
		    	String destination = null;
		    	
		    	if (view == endSlot0) {
		    		destination = "end.0";
		    	}
		    
		    	if (view == endSlot1) {
		    		destination = "end.1";
		    	}
		    
		    	if (view == endSlot2) {
		    		destination = "end.2";
		    	}
		    	
		    	if (view == endSlot3) {
		    		destination = "end.3";
		    	}
		    
		    	if (view == startSlot0) {
		    		destination = "start.0";
		    	}
		    
		    	if (view == startSlot1) {
		    		destination = "start.1";
		    	}
		    
		    	if (view == startSlot2) {
		    		destination = "start.2";
		    	}
		    	
		    	if (view == startSlot3) {
		    		destination = "start.3";
		    	}
		    
		    	// A view that matches no slot leaves destination null, so no activity starts.
		    	if (destination != null) {
		    		intent.putExtra("swipeDestinationKey", destination);
		    		startActivity(intent);
		    	}
    		}
    	} else {
    		premiumDialog.show();
    	}
	}
	
	/**
	 * Builds a list of names without duplicates: tags from queryTagsByTagged first, then
	 * lowercased category titles from findCategoriesWithInstalled, in first-seen order. For
	 * example, a tag "games" and a category titled "Games" yield one "games" entry. With no names
	 * it only shows the no_tag toast; otherwise it opens a dialog of tag chips. The Realm instance
	 * is closed in finally on every path.
	 */
	private void showTagPicker(View filter) {
		Realm realm = Realm.getInstance(this);
		try {
			Context themeContext = this;
			Set<String> added = new HashSet<String>();
			List<String> items = new ArrayList<String>();
			List<AppTag> tags = InstanceHolder.instance.queryTagsByTagged(realm);
			for (AppTag appTag : tags) {
				String tag = appTag.getTag();
				if (!added.contains(tag)) {
					items.add(tag);
					added.add(tag);
				}
			}
			List<AppCategory> categories = InstanceHolder.instance.findCategoriesWithInstalled(realm);
			for (AppCategory appCategory : categories) {
				// Titles are lowercased before the duplicate check, so a category matches a tag
				// only when the tag is already lowercase.
				String tag = MenuAdapter.getCategoryTitle(appCategory.getCategory()).toLowerCase();
				if (!added.contains(tag)) {
					items.add(tag);
					added.add(tag);
				}
			}
			if (items.size() == 0) {
				ThemeUtils.toast(this, R.string.no_tag);
			} else {
				// A dark gray primary color switches the dialog to the platform Material alert
				// theme (LOLLIPOP and later) or the Holo dialog theme. Otherwise the activity
				// itself themes it.
				if (ThemeUtils.getPrimaryColor(this) == getResources().getColor(R.color.m_darkgray)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						themeContext = new ContextThemeWrapper(this, android.R.style.Theme_Material_Dialog_Alert);
					} else {
						themeContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog);
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
				builder.setTitle(R.string.select_tag);
				LayoutInflater inflater = LayoutInflater.from(themeContext);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.new_tag, null);
				builder.setView(layout);
				// The new_tag layout is reused with its name field and labels hidden, leaving only
				// the tag list.
				layout.findViewById(R.id.name).setVisibility(View.GONE);
				layout.findViewById(R.id.name_label).setVisibility(View.GONE);
				layout.findViewById(R.id.suggestion_label).setVisibility(View.GONE);
				TagAdapter tagAdapter = new TagAdapter(this, items);
				populateTagList(tagAdapter, (FlowLayout) layout.findViewById(R.id.tag_list));
				builder.setNegativeButton(android.R.string.cancel, new SwipeCancelClickListener(this));
				// The tapped label is remembered so onTagClick knows which text to set and which
				// preference key to write.
				selectedFilterView = (TextView) filter;
				tagDialog = builder.create();
				// Dims the screen behind the picker to half.
				tagDialog.getWindow().setDimAmount(0.5f);
				tagDialog.show();
			}
		} finally {
			realm.close();
		}
	}

	/**
	 * Clears the flow layout, then inflates, binds and adds one chip for each adapter item, in
	 * adapter order.
	 */
	private static void populateTagList(TagAdapter adapter, FlowLayout list) {
		list.removeAllViews();
		final int itemCount = adapter.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			final TagViewHolder viewHolder = adapter.inflateTagView(list, i);
			adapter.bindTag(viewHolder, i);
			list.addView(viewHolder.tagContainer);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (AppSwapApplication.getInstance().changeIconPack(null, null) || view == endSlot1 || view == startSlot1)
		{
    		if (view.getId() == R.id.blue_filter) {
    			selectedFilterView = (TextView) view;
    			onTagClick(null, 0);
    		} else if (view.getId() == R.id.green_filter) {
    			selectedFilterView = (TextView) view;
    			onTagClick(null, 0);
    		} else if (view.getId() == R.id.red_filter) {
    			selectedFilterView = (TextView) view;
    			onTagClick(null, 0);
    		} else if (view.getId() == R.id.yellow_filter) {
    			selectedFilterView = (TextView) view;
    			onTagClick(null, 0);
    		} else if (view.getId() == R.id.gray_filter) {
    			selectedFilterView = (TextView) view;
    			onTagClick(null, 0);
    		} else {
	    		ImageView slot = (ImageView) view;	
	    		// Index and array come from the tags set in onResume; for example, long-pressing
	    		// startSlot1 sets startShortcuts[1] to null.
	    		int index = (Integer)slot.getTag(R.id.chooser_index);
	    		AppItem[] shortcuts = (AppItem[])slot.getTag(R.id.chooser_array);
	    		shortcuts[index] = null;
	    		slot.setImageResource(R.drawable.ic_empty);
	    		slot.setTag(R.id.chooser_package_id, ".none");
	    		// All eight keys are rewritten from the views' tags, not only the cleared one. A
	    		// slot whose tag was never set gives null, and putString with null removes that
	    		// key.
	    		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("end.0", (String)endSlot0.getTag(R.id.chooser_package_id)).
	    		putString("end.1", (String)endSlot1.getTag(R.id.chooser_package_id)).
	    		putString("end.2", (String)endSlot2.getTag(R.id.chooser_package_id)).
	    		putString("end.3", (String)endSlot3.getTag(R.id.chooser_package_id)).
	    		putString("start.0", (String)startSlot0.getTag(R.id.chooser_package_id)).
	    		putString("start.1", (String)startSlot1.getTag(R.id.chooser_package_id)).
	    		putString("start.2", (String)startSlot2.getTag(R.id.chooser_package_id)).
	    		putString("start.3", (String)startSlot3.getTag(R.id.chooser_package_id)).
	    		commit();
    		}
		}
		return true;
	}

	/**
	 * The label being edited. showTagPicker or onLongClick sets it, and onTagClick reads it and
	 * resets it to null, so onTagClick needs it set first.
	 */
	TextView selectedFilterView;

	/**
	 * Adding and removing tags are not offered on this screen, so these callbacks do nothing.
	 */
	@Override
	public final void onAddClick() {
	}

	@Override
	public final void onTagRemove(int position) {
	}

	@Override
	public final void onTagClick(final CharSequence tag, int position) {
		final String tagStr = tag == null ? null : tag.toString();
		if (tagStr != null) {
			selectedFilterView.setText(tagStr);
		} else {
			selectedFilterView.setText(R.string.choose_tag);
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (selectedFilterView.getId() == R.id.blue_filter) {
			preferences.edit().putString("blue.tag", tagStr).commit();
		} else if (selectedFilterView.getId() == R.id.red_filter) {
			preferences.edit().putString("red.tag", tagStr).commit();
		} else if (selectedFilterView.getId() == R.id.green_filter) {
			preferences.edit().putString("green.tag", tagStr).commit();
		} else if (selectedFilterView.getId() == R.id.yellow_filter) {
			preferences.edit().putString("yellow.tag", tagStr).commit();
		} else if (selectedFilterView.getId() == R.id.gray_filter) {
			preferences.edit().putString("gray.tag", tagStr).commit();
		}
		// A long press calls this with no picker open, so tagDialog may already be null.
		if (tagDialog != null) {
			tagDialog.dismiss();
			tagDialog = null;
		}
		selectedFilterView = null;
	}

}
