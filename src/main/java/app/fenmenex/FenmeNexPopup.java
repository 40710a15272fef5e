/*
 * A PopupWindow holding a swipeable set of sticker pages with a row of tab buttons, one tab per
 * page: index 0 is the recent list and indexes 1 to 17 follow the EmojiCategories arrays. Taps in
 * any page go to the listener set with setEmojiListener, and category taps also come back through
 * onEmojiSelected to the recents page. The selected tab is saved in the shared RecentEmojis
 * instance and restored whenever the content is built; dismiss saves the recents, and
 * reloadContent rebuilds everything while keeping the current tab and visibility.
 */
package app.fenmenex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's page listener to track the highlighted tab and as every category
 * page's selection callback.
 */
public class FenmeNexPopup extends PopupWindow implements ViewPager.OnPageChangeListener, EmojiSelectionListener {
    private ViewPager pager;
    private View[] tabViews;
    private PagerAdapter pagerAdapter;
    public FenmeNexPage.OnEmojiClickListener emojiListener;
    private RecentEmojis recents;
    View rootView;
    View anchor;
    /**
     * Passed to every page when content is built; reloadContent changes it before rebuilding.
     */
    boolean compact;

    /**
     * context and compact must be assigned before createContentView runs, since it inflates with
     * the context and passes compact to each page. The height is a fixed 255 pixels and the width
     * fills the parent.
     */
    public FenmeNexPopup(View anchor, Context context, boolean compact){
        super(context);
        this.compact = compact;
        this.context = context;
        this.anchor = anchor;
        this.setContentView(createContentView());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setSize(WindowManager.LayoutParams.FILL_PARENT, 255);
        this.setBackgroundDrawable(null);
    }

    Context context;
    /**
     * Field initializers such as this one and the colors below run before the constructor body, so
     * they are set when createContentView is called from it. -1 means no tab yet, so the first
     * onPageSelected call always proceeds.
     */
    private int selectedTab = -1;
    /**
     * Only reloadContent updates this, recording whether the popup was showing before a rebuild.
     */
    private Boolean visible = false;

    @SuppressLint("NewApi")
    private View createContentView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.emojiarts, null, false);
        pager = (ViewPager) rootView.findViewById(R.id.emojiarts_pager);
        LinearLayout tabs = (LinearLayout) rootView.findViewById(R.id.emojiarts_tab);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        pager.setOnPageChangeListener(this);

        List<FenmeNexPage> pages = new ArrayList<FenmeNexPage>();
        // The recents page passes a null array, so its parent first fills the grid with the
        // Christmas fallback before the subclass replaces the adapter.
        pages.add(new RecentEmojiPage(context, null, null, this, compact));
        // Each category page gets this popup both as its selection callback and as the owner of
        // emojiListener.
        pages.add(new FenmeNexPage(context, EmojiCategories.christmas, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.flowers, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.food, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.fun, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.gesture, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.greetings, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.heart, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.kiss, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.life, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.mood, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.myArt1, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.myArt2, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.newYear, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.pet, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.thanks, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.valentine, this, this, compact));
        pages.add(new FenmeNexPage(context, EmojiCategories.weather, this, this, compact));

        pagerAdapter = new EmojiPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        // One tab view per page, 18 in all here.
        tabViews = new View[pages.size()];
        tabViews[0] = rootView.findViewById(R.id.emojiarts_tab_0_recents);//Recent
        tabViews[1] = rootView.findViewById(R.id.emojiarts_tab_1_christmas);
        tabViews[2] = rootView.findViewById(R.id.emojiarts_tab_2_flowers);
        tabViews[3] = rootView.findViewById(R.id.emojiarts_tab_3_food);
        tabViews[4] = rootView.findViewById(R.id.emojiarts_tab_4_fun);
        tabViews[5] = rootView.findViewById(R.id.emojiarts_tab_5_gesture);
        tabViews[6] = rootView.findViewById(R.id.emojiarts_tab_6_greetings);
        tabViews[7] = rootView.findViewById(R.id.emojiarts_tab_7_heart);
        tabViews[8] = rootView.findViewById(R.id.emojiarts_tab_8_kiss);
        tabViews[9] = rootView.findViewById(R.id.emojiarts_tab_9_life);
        tabViews[10] = rootView.findViewById(R.id.emojiarts_tab_10_mood);
        tabViews[11] = rootView.findViewById(R.id.emojiarts_tab_11_myart1);
        tabViews[12] = rootView.findViewById(R.id.emojiarts_tab_12_myart2);
        tabViews[13] = rootView.findViewById(R.id.emojiarts_tab_13_newyear);
        tabViews[14] = rootView.findViewById(R.id.emojiarts_tab_14_pet);
        tabViews[15] = rootView.findViewById(R.id.emojiarts_tab_15_thanks);
        tabViews[16] = rootView.findViewById(R.id.emojiarts_tab_16_valentine);
        tabViews[17] = rootView.findViewById(R.id.emojiarts_tab_17_weather);
        // A tab click moves the pager, which then calls onPageSelected to update the highlight.
        for (int i = 0; i < tabViews.length; ++i) {
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(tab);
                }
            });
        }

        pager.setBackgroundColor(Color.parseColor(backgroundColor));
        for(int i=0;i<tabViews.length;i++){
        }
        ImageButton backspace = (ImageButton) rootView.findViewById(R.id.emojiarts_backspace);
        backspace.setColorFilter(Color.parseColor(iconColor));
        backspace.setBackgroundColor(Color.TRANSPARENT);
        recents = RecentEmojis.getInstance(rootView.getContext());
        // Example: a saved tab of 0 with no recents becomes 1, and setCurrentItem(1, false) fires
        // onPageSelected(1) through the pager. A saved 0 with recents calls onPageSelected
        // directly, because the pager already shows item 0 and would report no change.
        int startTab = recents.getSavedTab();
        if (startTab == 0 && recents.size() == 0) startTab = 1; // with no recents, open the first category tab
        if (startTab == 0) onPageSelected(startTab); // select the recents tab directly
        else pager.setCurrentItem(startTab, false); // otherwise jump to the saved tab
        return rootView;
    }

    /**
     * Forwards category selections to the recents page, which adds the emoji to RecentEmojis and
     * refreshes its grid.
     */
    @Override
    public void onEmojiSelected(Context ctx, String emoji) {
        EmojiPagerAdapter pagerAdapter = (EmojiPagerAdapter) pager.getAdapter();
        pagerAdapter.getRecentsPage().onEmojiSelected(ctx, emoji);
    }
    /**
     * Page views are created once, up front; instantiateItem attaches the page's existing view and
     * destroyItem detaches it, so pages survive being swiped away.
     */
    private static class EmojiPagerAdapter extends PagerAdapter {
        private List<FenmeNexPage> pages;

        public EmojiPagerAdapter(List<FenmeNexPage> pages) {
            this.pages = pages;
        }

        @Override public int getCount() {
            return pages.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the key
            // object.
            return object == view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position).view;
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        /**
         * Returns the first RecentEmojiPage in page order, or null if there is none;
         * createContentView always puts one at index 0.
         */
        public RecentEmojiPage getRecentsPage() {
            for (FenmeNexPage page : pages) {
                if (page instanceof RecentEmojiPage) return (RecentEmojiPage) page;
            }
            return null;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Moves the highlight from the previously selected tab view to the one at index and saves the
     * index in RecentEmojis.
     */
    @Override
    public void onPageSelected(int index) {
        if (selectedTab == index) return; // already selected
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                // Skips the -1 start value when clearing the previous highlight.
                if (selectedTab >= 0 && selectedTab < tabViews.length) {
                    tabViews[selectedTab].setSelected(false);
                }
                tabViews[index].setSelected(true);
                selectedTab = index;
                // Persisting the index lets the next build of the content reopen on this tab.
                recents.setSavedTab(index);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Also calls save on the shared RecentEmojis, so recents are saved each time the popup closes,
     * including during reloadContent.
     */
    public void dismiss() {
        super.dismiss();
        RecentEmojis.getInstance(context).save();
    }
    public View getRootView(){
        return this.rootView;
    }

    public Boolean getVisible()
    {
        return visible;
    }

    String iconColor = "#FFFFFF";
    String backgroundColor = "#60000000";
    public interface PopupCallback
    {
    }

    public void setPopupCallback(PopupCallback callback)
    {
    }

    public void setEmojiListener(FenmeNexPage.OnEmojiClickListener listener)
    {
        emojiListener = listener;
    }

    public void setSize(int w, int h){
        this.setWidth(w);
        this.setHeight(h);
    }

    /**
     * Shows the popup at the bottom of the anchor's window with no offset.
     */
    public void showPopup()
    {
        showAtLocation(this.anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showIfVisible()
    {
        if(this.getVisible())
            showPopup();
    }

    int currentTab = 0;
    /**
     * Rebuilds the content with a new compact flag while keeping the current tab and whether the
     * popup was showing.
     */
    public void reloadContent(boolean compact){
        if(this.rootView != null){
            pagerAdapter = null;
            currentTab = this.pager.getCurrentItem();
            // A popup that was showing is shown again below.
            visible = isShowing();
            this.dismiss();
            this.compact = compact;
            this.setContentView(this.createContentView());
            // selectedTab still holds the old index, so onPageSelected below and in
            // createContentView can return early for the same tab; this line marks the new tab
            // view directly.
            this.tabViews[currentTab].setSelected(true);
            this.pager.setCurrentItem(currentTab);
            this.onPageSelected(currentTab);
            // The dismiss above means the popup is hidden here, so it is shown again only if it
            // was showing before the reload.
            if(!this.isShowing()){
                if(this.getVisible()){
                    this.showPopup();
                }
                else{
                    this.showIfVisible();
                }
            }
        }
    }
}
