/*
 * A popup anchored at the bottom that holds a ViewPager of sticker pages with a row of text tabs.
 * Page 0 is the Recent grid, and page i shows the category at index i-1 of
 * StickerManager.stickerFilesByCategory. buildContentView inflates the layout, calls buildTabs to
 * create grids, the pager adapter and tabs, then restores the last page from StickerStore.
 * onPageSelected keeps the tab highlight in step with the pager and writes the page back to the
 * store, and dismiss saves the store. addPendingStickers turns categories waiting in
 * StickerManager.stickerCache into new pages and tabs; refresh rebuilds everything and can show
 * the popup again.
 */
package norvonor.dynamic_stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import norvonor.traslatekeyboard.kannadakeyboard.AppState;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.ArrayList;
import java.util.List;

public class StickerPopup extends PopupWindow implements ViewPager.OnPageChangeListener, StickerContainer {

    public interface StickerPopupListener {

    }

    /**
     * Category count; the pages and tabs each number one more than this, counting Recent.
     */
    int tabCount;

    View root;
    private ViewPager pager;
    private StickerStore store;
    /**
     * Starts at -1 so the first onPageSelected(0) is not skipped by its same-page check.
     */
    private int currentPage = -1;
    private StickerPagerAdapter pagerAdapter;
    /**
     * Set only in refresh, from isShowing() before the dismiss there.
     */
    private Boolean shown = false;
    boolean enabled = false;
    /**
     * Parsed by Color.parseColor in #AARRGGBB form as the pager background.
     */
    String overlayColor = "#60000000";
    StickerContainer host = this;
    /**
     * Keeps the created tab TextViews; tabViews holds the views found under root by their ids.
     */
    ArrayList<TextView> tabViewsList = null;
    List<StickerGrid> stickerGrids;
    private ArrayList<View> tabViews;
    Context context;
    LinearLayout tabLayout;
    View anchor;

    @SuppressLint("NewApi")
    public StickerPopup(View anchor, Context context, boolean enabled) {
        super(context);
        this.enabled = enabled;
        this.context = context;
        this.anchor = anchor;
        context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        this.setContentView(buildContentView());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Full width, and a height of 255 pixels.
        this.setSize(WindowManager.LayoutParams.MATCH_PARENT, 255);
        this.setBackgroundDrawable(null);
    }

    @SuppressLint("NewApi")
    private View buildContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.stk, null, false);
        pager = root.findViewById(R.id.stk_pager);
        tabLayout = root.findViewById(R.id.stk_tab);
        ImageView addStickerImageView = root.findViewById(R.id.ivaddStk);
        root.setBackgroundColor(Color.TRANSPARENT);
        // Needs pager and tabLayout found first, because it sets the pager adapter and fills the
        // tab row.
        buildTabs();
        pager.setBackgroundColor(Color.parseColor(overlayColor));
        pager.setOnPageChangeListener(this);
        addStickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_NEW_TASK is required by Android when the context used to start an
                // activity is not an Activity.
                StickerManager.storeType = "sticker";
                AppState.openedFromMain = false;
                Intent intent = new Intent(context, KeypadOnlineStickerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        // Fetched after buildTabs, and before the onPageSelected call below, which writes the last
        // page into it.
        store = StickerStore.getInstance(root.getContext());

        int lastPage = store.getLastPage();

        if (lastPage == 0 && store.size() == 0) {
            lastPage = 0;
        }

        // On page 0 the pager is already there and setCurrentItem would report no change, so the
        // tab is marked directly. Otherwise the jump, without animation, lets the listener call
        // onPageSelected.
        if (lastPage == 0)
            onPageSelected(0);
        else
            pager.setCurrentItem(lastPage, false);

        return root;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Repeated selection of the same page does nothing, not even the store write.
        if (currentPage == position) {
            return;
        }
        // Skips the -1 start value and an index left over from a larger tab list.
        if (currentPage >= 0 && currentPage < tabViews.size()) {
            tabViews.get(currentPage).setSelected(false);
        }
        // Clamps a stored page beyond the tabs, e.g. page 7 with 5 tabs becomes 4.
        if (position >= tabViews.size()) {
            position = tabViews.size() - 1;
        }

        tabViews.get(position).setSelected(true);
        currentPage = position;

        store.setLastPage(position);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        StickerStore.getInstance(context).save();
    }

    public void addPendingStickers() {
        // A null or empty cache adds nothing.
        if (StickerManager.stickerCache == null) {

        } else if (StickerManager.stickerCache.size() > 0) {
            List<String> categories = new ArrayList<String>(StickerManager.stickerCache.keySet());
            // The cache and its key list are indexed by the same i; a category the map already
            // holds has its page.
            for (int i = 0; i < StickerManager.stickerCache.size(); i++) {
                // Only categories not yet in stickerFilesByCategory get a page, so a category
                // moved earlier is not added twice.
                if (!stickerGrids.contains(new StickerGrid(context, StickerManager.stickerCache.get(StickerManager.stickerCache.keySet().toArray()[i]), host, this, enabled)) && !StickerManager.stickerFilesByCategory.containsKey(categories.get(i))) {
                    // Inserts right after the last category page: with 3 categories (pages 0 to 3)
                    // the new page goes to index 4. The map grows at the end of each pass, so the
                    // next one goes to 5.
                    stickerGrids.add((StickerManager.stickerFilesByCategory.size()) + 1, new StickerGrid(context, StickerManager.stickerCache.get(StickerManager.stickerCache.keySet().toArray()[i]), host, this, enabled));
                    // Makes the pager read its page count again after the insert.
                    pagerAdapter.notifyDataSetChanged();
                    final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1.0f
                    );

                    TextView newTabView = new TextView(root.getContext());
                    newTabView.setLayoutParams(param);
                    newTabView.setId((StickerManager.stickerFilesByCategory.size()) + 1);
                    newTabView.setText(categories.get(i));
                    newTabView.setGravity(Gravity.CENTER);
                    newTabView.setPadding(10, 0, 10, 0);
                    newTabView.setTextColor(root.getResources().getColorStateList(R.color.selector_txt));
                    tabLayout.addView(newTabView, (StickerManager.stickerFilesByCategory.size()) + 1);
                    tabViewsList.add(newTabView);
                    // Before the add, tabViewsList held one tab per page, category count + 1, so
                    // the new tab sits at that index.
                    tabViews.add(root.findViewById(tabViewsList.get((StickerManager.stickerFilesByCategory.size()) + 1).getId()));
                    // Must come last in the pass: the indexes above use the map size from before
                    // this category is added.
                    StickerManager.stickerFilesByCategory.put(categories.get(i), StickerManager.stickerCache.get(StickerManager.stickerCache.keySet().toArray()[i]));
                }
            }
            // Binds every tab again so each new tab switches to its own page index.
            for (int i = 0; i < tabViews.size(); i++) {
                final int tab = i;
                tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(tab);
                    }
                });
            }
            // Empties the cache so a later call has nothing to add.
            StickerManager.stickerCache.clear();
            tabViews.get(0).setSelected(true);
            onPageSelected(0);
            pager.setCurrentItem(0, false);
        }
    }

    public View getRootView() {
        return root;
    }

    public Boolean getShownFlag() {
        return shown;
    }

    public void onGridAttached(StickerPopupListener listener) {
    }

    public void setClickListener(StickerGrid.StickerClickListener listener) {
    }

    public void setSize(int width,int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    public void showAtBottom() {
        // The anchor supplies the window token; the popup sits at the bottom with no offset.
        this.showAtLocation(this.anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showIfEnabled() {
        if (this.getShownFlag())
            showAtBottom();
    }

    /**
     * Builds one page per category plus a leading Recent page, so pages and tabs both number
     * category count + 1. Categories not loaded yet are loaded first.
     */
    public void buildTabs() {
        // A new list on each build, so a rebuild does not keep pages from the last one.
        stickerGrids = new ArrayList<>();
        // Loads categories lazily; if they are still null, no pages, adapter or tabs are built.
        if (StickerManager.stickerFilesByCategory == null) StickerManager.loadStickerCategories();
        if (StickerManager.stickerFilesByCategory != null) {
            tabCount = StickerManager.stickerFilesByCategory.size();
            List<String> categories = new ArrayList<String>(StickerManager.stickerFilesByCategory.keySet());
            for (int i = 0; i <= tabCount; i++) {
                if (i == 0) {
                    // Recent gets no sticker array or container; its own constructor binds the
                    // store-backed adapter.
                    if (!stickerGrids.contains(new RecentStickerGrid(context, null, null, this, enabled))) {
                        stickerGrids.add(i, new RecentStickerGrid(context, null, null, this, enabled));
                    }
                } else {
                    // Page i takes the key at i-1 in the map's key order, the same order that
                    // fills categories, so each tab's text matches its page while the map stays
                    // unchanged.
                    if (!stickerGrids.contains(new StickerGrid(context, StickerManager.stickerFilesByCategory.get(StickerManager.stickerFilesByCategory.keySet().toArray()[i - 1]), host, this, enabled))) {
                        stickerGrids.add(i, new StickerGrid(context, StickerManager.stickerFilesByCategory.get(StickerManager.stickerFilesByCategory.keySet().toArray()[i - 1]), host, this, enabled));
                    }
                }
            }


            pagerAdapter = new StickerPagerAdapter(stickerGrids);

            pager.setAdapter(pagerAdapter);
            tabViews = new ArrayList<View>();
            tabViewsList = new ArrayList<TextView>();

            // Clears the tab row so a rebuild does not leave the old tabs in it.
            tabLayout.removeAllViews();

            for (int i = 0; i <= tabCount; i++) {
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                );

                TextView newTabView = new TextView(root.getContext());
                newTabView.setLayoutParams(param);
                // The id equals the tab's index, and the lookups into tabViews below use it.
                newTabView.setId(i);
                if (i == 0)
                    newTabView.setText("Recent");
                else
                    newTabView.setText(categories.get(i - 1));
                newTabView.setGravity(Gravity.CENTER);
                newTabView.setPadding(10, 0, 10, 0);
                newTabView.setTextColor(root.getResources().getColorStateList(R.color.selector_txt));
                tabLayout.addView(newTabView, i);
                tabViewsList.add(newTabView);
            }

            for (int i = 0; i <= tabCount; i++) {
                tabViews.add(root.findViewById(tabViewsList.get(i).getId()));
            }

            for (int i = 0; i < tabViews.size(); i++) {
                final int tab = i;
                tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(tab);
                    }
                });
            }
        }
    }

    public void refresh(boolean enableSharing) {
        if (root == null)
            return;
        // buildTabs creates a new adapter during the rebuild below.
        pagerAdapter = null;
        pager.getCurrentItem();
        // Dismissing first also saves the store before the rebuild reads it again; a popup that
        // was showing is shown again below.
        shown = isShowing();
        dismiss();
        // Set before the rebuild so the new grids are built with it.
        enabled = enableSharing;
        setContentView(buildContentView());
        // currentPage survives the rebuild, so onPageSelected(0) returns early when it was already
        // 0; marking the new tab 0 here covers that case.
        tabViews.get(0).setSelected(true);
        pager.setCurrentItem(0);
        onPageSelected(0);
        // dismiss() ran above, so isShowing() is false here and the saved flag decides whether the
        // popup is shown.
        if (!isShowing()) {
            if (this.getShownFlag()) {
                this.showAtBottom();
            } else {
                this.showIfEnabled();
            }
        }
    }

}
