/*
 * Edit panel for one app entry, bound by setApp after its layout views exist. setApp preselects
 * the saved colour swatch and builds the tag row from a TagAdapter. For non-contacts with icon
 * packs, it loads icons through LoadIconsTask on a pool thread, and ShowLoadingTask shows a
 * spinner if they are late. Tag editing runs through the TagActionListener callbacks: onAddClick
 * opens a suggestion dialog, onTagClick copies suggestions into its input, and AddTagsListener
 * commits them. The package's listener and task classes read and write this view's fields
 * directly, including color, tagAdapter, iconList and newTagInput.
 */
package net.calvivik.appswitch.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.adapter.TagAdapter;
import net.calvivik.appswitch.adapter.TagActionListener;
import net.calvivik.appswitch.adapter.TagViewHolder;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.view.FlowLayout;
import net.calvivik.lite.appswitch.R;

public class EditAppDialog extends LinearLayout implements TagActionListener {
    /**
     * One listener serves all five swatches and tells them apart by view id.
     */
    private View.OnClickListener colorClickListener = new ColorFilterListener(this);

    public AppItem app;
    public EditText nameInput;
    public RecyclerView iconList;
    private FlowLayout tagFlow;
    /**
     * Null until onAddClick first builds the suggestion dialog. FocusTagInputListener and
     * onTagClick read it, and onTagClick returns early while it is null.
     */
    EditText newTagInput;
    private FlowLayout newTagFlow;
    public TagAdapter tagAdapter;
    private TagAdapter newTagAdapter;
    /**
     * Set to the app's customIcon when setApp runs.
     */
    public String customIconName;
    /**
     * Replaced by the app's saved colour in setApp. ColorFilterListener sets it to WHITE when a
     * swatch is deselected.
     */
    public int color = Color.LTGRAY;

    public EditAppDialog(Context context) {
        super(context);
    }

    public EditAppDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditAppDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditAppDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setApp(final AppItem appItem) {
        AppSwapApplication.sendEvent("edit", "open", null, 1L);

        app = appItem;

        // These lookups assume the layout is already inflated into this view. refreshTags needs
        // tagFlow and tagAdapter to be set, so they must be assigned before it is called.
        nameInput = (EditText) findViewById(R.id.name);
        iconList = (RecyclerView) findViewById(R.id.icons);
        tagFlow = (FlowLayout) findViewById(R.id.tag_list);

        // Fills only the swatch matching the saved colour; any other value, such as WHITE, leaves
        // every swatch bordered.
        color = app.color;
        if (color == Color.BLUE) findViewById(R.id.blue_filter).setBackgroundResource(R.color.blue);
        else if (color == Color.RED) findViewById(R.id.red_filter).setBackgroundResource(R.color.red);
        else if (color == Color.GREEN) findViewById(R.id.green_filter).setBackgroundResource(R.color.green);
        else if (color == Color.YELLOW) findViewById(R.id.yellow_filter).setBackgroundResource(R.color.yellow);
        else if (color == Color.LTGRAY) findViewById(R.id.gray_filter).setBackgroundResource(R.color.gray);

        findViewById(R.id.loading_label).setVisibility(GONE);

        tagAdapter = new TagAdapter(this, app);
        refreshTags();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        iconList.setLayoutManager(layoutManager);
        // With splitting off, a multi-touch gesture goes to a single icon rather than to several
        // at once.
        iconList.setMotionEventSplittingEnabled(false);

        if (!app.contact) {
            // This Realm instance is used only for the icon-pack query and is closed in finally
            // even if that query throws.
            final Realm realm = Realm.getInstance(getContext());
            try {
                // Icons are shown only when changeIconPack(null, null) returns true and at least
                // one icon pack is stored. Otherwise the icon label and list are hidden.
                if (AppSwapApplication.getInstance().changeIconPack(null, null) && InstanceHolder.instance.queryIconPacks(realm).size() > 0) {
                    iconList.setVisibility(VISIBLE);
                    findViewById(R.id.loading).setVisibility(GONE);
                    // The hidden loading view is sized to the icon list height plus 20 dp, which
                    // is the space it takes if ShowLoadingTask reveals it.
                    findViewById(R.id.loading).getLayoutParams().height = (int) (getResources().getDimension(R.dimen.icon_list_height) + ThemeUtils.dpToPx(getContext(), 20));

                    // show the loading indicator if the icons have not arrived after a delay
                    TaskExecutors.postDelayed(new ShowLoadingTask(this), 500);

                    // The current custom icon value is passed to the pool task along with the
                    // dialog.
                    final String forIcon = app.customIcon;
                    // LoadIconsTask builds the adapter off the main thread and posts
                    // ShowIconsTask. If that lands within 500 ms, ShowLoadingTask finds an adapter
                    // set and does nothing.
                    TaskExecutors.runOnPool(new LoadIconsTask(this, forIcon));
                } else {
                    findViewById(R.id.icon_label).setVisibility(GONE);
                    iconList.setVisibility(GONE);
                }
            } finally {
                realm.close();
            }
        }

        // The original name is always the hint. The text box is filled only when the alternate
        // name differs from it.
        nameInput.setHint(app.name);

        // meaning they've renamed this app..
        if (!app.name.equals(app.getAlternateName())) {
            nameInput.setText(app.getAlternateName());
        }

        // a little complicated - when they open the dialog thats whats set
        customIconName = app.customIcon;

        // When the primary colour equals m_darkgray, the input and the four section labels switch
        // to white text, with a light gray hint.
        if (ThemeUtils.getPrimaryColor(getContext()) == getContext().getResources().getColor(R.color.m_darkgray)) {
            nameInput.setTextColor(Color.WHITE);
            nameInput.setHintTextColor(Color.LTGRAY);
            ((TextView) findViewById(R.id.icon_label)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.name_label)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.tags_label)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.color_label)).setTextColor(Color.WHITE);
        }

        findViewById(R.id.blue_filter).setOnClickListener(colorClickListener);
        findViewById(R.id.red_filter).setOnClickListener(colorClickListener);
        findViewById(R.id.green_filter).setOnClickListener(colorClickListener);
        findViewById(R.id.yellow_filter).setOnClickListener(colorClickListener);
        findViewById(R.id.gray_filter).setOnClickListener(colorClickListener);

        // Contacts keep only the name field: the colour, icon and tag sections are hidden, along
        // with the loading view.
        if (appItem.contact) {
            findViewById(R.id.color_filters).setVisibility(GONE);
            findViewById(R.id.icons).setVisibility(GONE);
            findViewById(R.id.color_label).setVisibility(GONE);
            findViewById(R.id.icon_label).setVisibility(GONE);
            findViewById(R.id.tags_label).setVisibility(GONE);
            findViewById(R.id.tags_scrollview).setVisibility(GONE);
            findViewById(R.id.loading).setVisibility(GONE);
        }
    }

    /**
     * Rebuilds every tag view on each call, inflating and binding one holder per adapter position.
     * Adding and removing tags both rely on this full rebuild.
     */
    final void refreshTags() {
        tagFlow.removeAllViews();
        for (int i = 0; i < tagAdapter.getItemCount(); i++) {
            TagViewHolder holder = tagAdapter.inflateTagView(tagFlow, i);
            tagAdapter.bindTag(holder, i);
            tagFlow.addView(holder.tagContainer);
        }
    }

    @Override
    public final void onTagRemove(int position) {
        // The adapter is changed first so that the rebuild reflects the removal.
        tagAdapter.removeItem(position);
        refreshTags();
    }

    @Override
    public final void onAddClick() {
        // Realm is closed in finally right after show(). The suggestions are copied into a list of
        // plain strings before that point.
        Realm realm = Realm.getInstance(getContext());
        try {
            Context themedContext = getContext();
            // With the dark primary colour, the builder uses a dark dialog theme: Material alert
            // on Lollipop and above, Holo below.
            if (ThemeUtils.getPrimaryColor(getContext()) == themedContext.getResources().getColor(R.color.m_darkgray)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    themedContext = new ContextThemeWrapper(themedContext, android.R.style.Theme_Material_Dialog_Alert);
                else themedContext = new ContextThemeWrapper(themedContext, android.R.style.Theme_Holo_Dialog);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle(R.string.new_tag);
            LayoutInflater layoutInflater = LayoutInflater.from(themedContext);
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.new_tag, null);
            builder.setView(layout);
            newTagInput = (EditText) layout.findViewById(R.id.name);

            // Suggestions are tagged names, stopping once the list holds 1000. One lowercased
            // title is then added per category with installed apps, with no cap or duplicate
            // check.
            List<String> tags = new ArrayList<>();
            for (AppTag tag : InstanceHolder.instance.queryTagsByTagged(realm)) {
                tags.add(tag.getTag());
                if (tags.size() >= 1000) break;
            }
            List<AppCategory> categories = InstanceHolder.instance.findCategoriesWithInstalled(realm);
            for (AppCategory category : categories) {
                tags.add(MenuAdapter.getCategoryTitle(category.getCategory()).toLowerCase());
            }
            newTagAdapter = new TagAdapter(this, tags);
            newTagFlow = (FlowLayout) layout.findViewById(R.id.tag_list);
            refreshNewTags();

            // OK hands the inflated layout to AddTagsListener, which reads the same name field
            // that newTagInput refers to.
            builder.setPositiveButton(android.R.string.ok, new AddTagsListener(this, layout));
            builder.setNegativeButton(android.R.string.cancel, new CancelTagListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setDimAmount(0.5f);
            // Shows the keyboard for newTagInput once the dialog is on screen.
            alertDialog.setOnShowListener(new FocusTagInputListener(this));
            alertDialog.show();
        } finally {
            realm.close();
        }
    }

    /**
     * Same full rebuild as refreshTags, applied to the suggestion row.
     */
    private void refreshNewTags() {
        newTagFlow.removeAllViews();
        for (int i = 0; i < newTagAdapter.getItemCount(); i++) {
            TagViewHolder holder = newTagAdapter.inflateTagView(newTagFlow, i);
            newTagAdapter.bindTag(holder, i);
            newTagFlow.addView(holder.tagContainer);
        }
    }

    @Override
    public final void onTagClick(CharSequence name, int position) {
        // Returns early until onAddClick has created the suggestion input and adapter.
        if (newTagInput == null || newTagAdapter == null) {
            return;
        }
        // Appends the clicked name with a trailing comma so AddTagsListener's split sees it as its
        // own piece. With "games" clicked, "work" and "work," both become "work, games, ", and
        // empty input becomes "games, ".
        if (newTagInput.getText().toString().trim().length() > 0) {
            if (! newTagInput.getText().toString().trim().endsWith(",")) {
                newTagInput.setText(newTagInput.getText().toString().trim() + ", " + name + ", ");
            } else {
                newTagInput.setText(newTagInput.getText().toString().trim() + " " + name + ", ");
            }
        } else {
            newTagInput.setText(name + ", ");
        }
        // The clicked suggestion is dropped from the row so it can't be appended twice by
        // clicking.
        newTagAdapter.removeItem(position);
        refreshNewTags();
    }
}
