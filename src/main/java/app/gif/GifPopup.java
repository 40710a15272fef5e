/*
 * Shows the keyboard's GIF panel as a popup at the bottom of an anchor view's window. The panel is
 * a ViewPager of pages plus a row of text tabs kept index for index: Recent at 0, then one page
 * per category in StickerManager.gifFilesByCategory. createView inflates the layout and calls
 * buildTabs to fill pages and tabs, and only then restores the last page saved in RecentGifs. Any
 * page selection, by swipe or tab tap, moves the highlight in onPageSelected and writes the index
 * back to RecentGifs, which dismiss saves. addCategories merges categories waiting in
 * StickerManager.gifCache, and reload rebuilds the whole view.
 */
package app.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import norvonor.dynamic_stickers.KeypadOnlineStickerActivity;
import norvonor.traslatekeyboard.kannadakeyboard.AppState;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.ArrayList;
import java.util.List;

public class GifPopup extends PopupWindow implements ViewPager.OnPageChangeListener, GifPopupListener {
    View contentView;
    Context context;
    LinearLayout tabLayout;
    private ViewPager viewPager;
    private GifPagerAdapter pagerAdapter;
    private RecentGifs recents;
    View anchorView;
    /**
     * Starts at -1 so the first onPageSelected(0) always runs, even for index 0.
     */
    private int selectedIndex = -1;
    /**
     * Set by reload to whether the popup was showing before its rebuild; showIfEnabled shows the
     * popup only when this is true.
     */
    private Boolean shouldShow = false;
    List<GifPage> pages;
    /**
     * Number of categories; counting Recent there are tabCount + 1 pages and tabs.
     */
    int tabCount;
    boolean recentEnabled = false;
    /**
     * ARGB colour painted behind the pager, black with alpha 0x60, about 38 percent opaque.
     */
    String overlayColor = "#60000000";
    /**
     * The popup acts as its own listener and hands itself to every page it builds.
     */
    GifPopupListener listener = this;
    /**
     * Tab views that onPageSelected highlights and that receive click handlers, looked up by the
     * ids of the entries in tabs; both lists are filled in step, so index i in each is tab i.
     */
    private ArrayList<View> tabViews;
    ArrayList<TextView> tabs = null;

    @SuppressLint({"NewApi"})
    public GifPopup(View anchor, Context context, boolean recent) {
        super(context);
        recentEnabled = recent;
        this.context  = context;
        anchorView = anchor;
        context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        // createView reads context and recentEnabled, so both are assigned above before it runs.
        setContentView(createView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Full width and 255 pixels high, since PopupWindow sizes are in pixels.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, 255);
        setBackgroundDrawable(null);
    }

    @SuppressLint({"NewApi"})
    private View createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.gif, null, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.gif_pager);

        tabLayout = (LinearLayout) contentView.findViewById(R.id.gif_tab);
        ImageView addButton = (ImageView) this.contentView.findViewById(R.id.ivaddGif);


        this.contentView.setBackgroundColor(Color.TRANSPARENT);
        // Tabs and pages must exist before the page is restored below, because onPageSelected
        // indexes into tabViews.
        buildTabs();
        viewPager.setBackgroundColor(Color.parseColor(this.overlayColor));
        // Registered only after buildTabs has filled tabViews, because onPageSelected indexes into
        // that list.
        viewPager.setOnPageChangeListener(this);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // StickerManager.storeType and AppState.openedFromMain are written before the
                // store activity starts, so they are already set when it launches.
                StickerManager.storeType = "gif";
                AppState.openedFromMain = false;

                Intent intent = new Intent(context, KeypadOnlineStickerActivity.class);
                // Needed when starting an activity from a context that is not an Activity, such as
                // a service.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        this.recents =  RecentGifs.getInstance(this.contentView.getContext());
        // A stored 0 is applied by calling onPageSelected directly. Any other index goes through
        // setCurrentItem, whose selection reaches onPageSelected through the listener set above.
        // An index past the end lands on the last page: the pager limits it and onPageSelected
        // clamps it, so a stored 7 with four tabs selects tab 3.
        int previousIndex = this.recents.getLastPage();
        if (previousIndex == 0 && this.recents.size() == 0) {
            previousIndex = 0;
        }
        if (previousIndex == 0) {
            onPageSelected( 0);
        } else {
            viewPager.setCurrentItem(previousIndex, false);
        }
        return this.contentView;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moves the highlight from the old tab to the tab at position and saves position as the last
     * page; repeating the current index does nothing. Example: with tab 2 selected, position 0
     * clears tab 2, selects tab 0 and stores 0.
     */
    public void onPageSelected(int position) {
        if (this.selectedIndex != position) {
            // The range check skips the clear on the first call, while selectedIndex is still -1.
            if (this.selectedIndex >= 0 && this.selectedIndex < this.tabViews.size()) {
                this.tabViews.get(this.selectedIndex).setSelected(false);
            }
            // Positions past the last tab fall back to the last one, and that clamped value is
            // what gets selected and stored.
            if (position >= this.tabViews.size()) {
                position = this.tabViews.size() - 1;
            }
            this.tabViews.get(position).setSelected(true);
            this.selectedIndex = position;
            this.recents.setLastPage(position);
        }
    }

    /**
     * RecentGifs is saved every time the popup closes, including the dismiss that reload performs.
     */
    public void dismiss() {
        super.dismiss();
        RecentGifs.getInstance(context).save();

    }
    /**
     * Merges categories waiting in StickerManager.gifCache into the open popup and then selects
     * Recent; a null or empty cache leaves everything unchanged.
     */
    public void addCategories() {
        if (StickerManager.gifCache != null && StickerManager.gifCache.size() > 0) {
            List<String> cachedCategories = new ArrayList(StickerManager.gifCache.keySet());

            int i = 0;
            while (i < StickerManager.gifCache.size()) {
                // The contains check compares against a newly built page, so it only matches if
                // GifPage defines equality; a category gifFilesByCategory already holds has its
                // page.
                if (!this.pages.contains(new GifPage(context, StickerManager.gifCache.get(StickerManager.gifCache.keySet().toArray()[i]), this.listener, this, recentEnabled))
                        && !StickerManager.gifFilesByCategory.containsKey(cachedCategories.get(i))) {
                    // New pages go just after the existing category pages. With three categories,
                    // Recent is 0 and the categories are 1 to 3, so the new page lands at 4. The
                    // put at the end of this block raises the map size, so the next new category
                    // lands at 5.
                    this.pages.add(StickerManager.gifFilesByCategory.size() + 1,
                            new GifPage(context, StickerManager.gifCache.get(StickerManager.gifCache.keySet().toArray()[i]),
                                    this.listener, this, recentEnabled));

                    this.pagerAdapter.notifyDataSetChanged();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    TextView tab = new TextView(this.contentView.getContext());
                    tab.setLayoutParams(params);
                    // The tab's id, its place in tabLayout and, once appended, its index in tabs
                    // all equal the page index, so tabs.get(size + 1) below returns this tab.
                    tab.setId(StickerManager.gifFilesByCategory.size() + 1);
                    tab.setText(cachedCategories.get(i));
                    tab.setGravity(Gravity.CENTER);
                    tab.setPadding(10, 0, 10, 0);
                    tab.setTextColor(this.contentView.getResources().getColorStateList(R.color.selector_txt));
                    this.tabLayout.addView(tab, StickerManager.gifFilesByCategory.size() + 1);
                    this.tabs.add(tab);
                    this.tabViews.add(this.contentView.findViewById(this.tabs.get(StickerManager.gifFilesByCategory.size() + 1).getId()));
                    // Recording the category here makes the containsKey check skip it on later
                    // merges and moves the insert point for the next category.
                    StickerManager.gifFilesByCategory.put(cachedCategories.get(i), StickerManager.gifCache.get(StickerManager.gifCache.keySet().toArray()[i]));
                }
                i++;
            }

            // Handlers are set again on every tab because the tabs added above have none; each
            // handler keeps its own index.
            for (i = 0; i < this.tabViews.size(); i++) {
                final int selected = i;
                this.tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        viewPager.setCurrentItem(selected);
                    }
                });
            }
            // Emptying the cache stops the same categories from being merged a second time.
            StickerManager.gifCache.clear();
            // The explicit highlight covers the case where tab 0 is already selected, when
            // onPageSelected returns without doing anything.
            this.tabViews.get(0).setSelected(true);
            onPageSelected(0);
            this.viewPager.setCurrentItem(0, false);
        }
    }


    public View getPopupView() {
        return this.contentView;
    }

    public Boolean getShouldShow() {
        return shouldShow;
    }

    public void setStickerListener(OnStickerSelectedListener listener) {

    }


    public void setGifListener(GifPage.GifPageListener listener) {

    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void show() {
        // The popup sits at the foot of the anchor's window.
        showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void showIfEnabled() {
        if (getShouldShow().booleanValue()) {
            show();
        }
    }

    /**
     * Builds pages and tabs together, so tab i always belongs to pager page i: tabCount categories
     * plus Recent at 0. Categories not loaded yet are loaded first.
     */
    public void buildTabs() {
        this.pages = new ArrayList();
        // If the categories still cannot be loaded, pages stays empty and neither the pager
        // adapter nor the tabs are set up.
        if (StickerManager.gifFilesByCategory == null) StickerManager.loadGifCategories();
        if (StickerManager.gifFilesByCategory != null) {

            this.tabCount = StickerManager.gifFilesByCategory.size();

            // Labels come from the same key set, in the same iteration order used for the pages
            // below, so label i - 1 names page i.
            List<String> categories = new ArrayList(StickerManager.gifFilesByCategory.keySet());
            for (int i = 0; i <= this.tabCount; i++) {

                // the first page holds the recently used GIFs
                if (i == 0) {
                    if (!this.pages.contains(new StickerPage(this.context, null, null, this,
                            this.recentEnabled))) {
                        this.pages.add(0, new StickerPage(this.context, null, null,
                                this, this.recentEnabled));
                    }
                } else if (!this.pages.contains(new GifPage(this.context, StickerManager.gifFilesByCategory.get(StickerManager.gifFilesByCategory.keySet().toArray()[i - 1]), this.listener, this, this.recentEnabled))) {
                    // Category i - 1 in key order becomes page i, matching the tab built for index
                    // i below.
                    this.pages.add(i, new GifPage(this.context, StickerManager.gifFilesByCategory.get(StickerManager.gifFilesByCategory.keySet().toArray()[i - 1]), this.listener, this, this.recentEnabled));
                }


            }
            this.pagerAdapter = new GifPagerAdapter(pages);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabViews = new ArrayList();
            this.tabs = new ArrayList();
            // Old tabs are removed first so that a rebuild does not add a second set.
            this.tabLayout.removeAllViews();
            for (int i = 0; i <= this.tabCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                TextView tab = new TextView(this.contentView.getContext());
                tab.setLayoutParams(params);
                // Each tab's id is its index, and tabViews is filled by looking those ids up in
                // the content view.
                tab.setId(i);
                if (i == 0) {
                    tab.setText("Recent");
                } else {
                    tab.setText(categories.get(i - 1));
                }
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(10, 0, 10, 0);
                tab.setTextColor(this.contentView.getResources().getColorStateList(R.color.selector_txt));
                this.tabLayout.addView(tab, i);
                this.tabs.add(tab);
            }
            for (int i = 0; i <= this.tabCount; i++) {
                this.tabViews.add(this.contentView.findViewById(this.tabs.get(i).getId()));
            }
            for (int i = 0; i < this.tabViews.size(); i++) {
                // selected is copied on each pass so every handler moves the pager to its own
                // tab's page, which then reports back through onPageSelected.
                final int selected = i;
                this.tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        viewPager.setCurrentItem(selected);
                    }
                });
            }
            return;
        }
    }

    /**
     * Rebuilds the whole popup, possibly with a new recentEnabled value. shouldShow must be read
     * before dismiss closes the window, and dismiss also saves RecentGifs.
     */
    public void reload(boolean enabledRecent) {
        if (this.contentView != null) {
            this.pagerAdapter = null;
            this.viewPager.getCurrentItem();
            // A popup that was showing is shown again below.
            shouldShow = isShowing();
            dismiss();
            this.recentEnabled = enabledRecent;
            // The new content view replaces the old one, and createView rebuilds tabViews, pages
            // and pagerAdapter for it.
            setContentView(createView());
            // Recent is then forced as the selected tab and page, whatever page createView
            // restored; onPageSelected ignores the call if index 0 is already selected.
            this.tabViews.get(0).setSelected(true);
            this.viewPager.setCurrentItem(0);
            onPageSelected( 0);
            if (!isShowing()) {
                if (getShouldShow().booleanValue()) {
                    show();
                    return;
                }
                showIfEnabled();
            }
        }
    }


    public static interface OnStickerSelectedListener
    {

    }
}
