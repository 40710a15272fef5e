/*
 * Keyboard emoji panel shown as a popup window at the bottom of an anchor view: a ViewPager of
 * nine pages (recents, seven categories, custom) with a row of nine tab views that jump to the
 * matching page. createContentView builds the pages, tabs and buttons and restores the last tab
 * saved in the recent store, and onPageSelected highlights a tab and saves it back. Category pages
 * report picks to the popup, which hands them to the recents page, while taps go to the outside
 * click listener set by setOnEmotiClickListener. dismiss persists the recents, and reload rebuilds
 * the whole view.
 */
package norvonor.emoticon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.Arrays;
import java.util.List;

public class EmotiPopup extends PopupWindow implements ViewPager.OnPageChangeListener, EmotiPickListener {
  View contentView;
  private View[] tabViews;
  private ViewPager pager;
  private PagerAdapter pagerAdapter;
  private RecentEmotiStore recentStore;
  /**
   * -1 means no tab is highlighted yet; as a popup field it keeps its value across reload.
   */
  private int selectedTab = -1;
  /**
   * Set only by reload, to whether the popup was showing just before it rebuilt itself.
   */
  private Boolean pendingShow = Boolean.FALSE;
  public EmotiPage.EmotiClickListener clickListener;
  boolean showRecents = false;
  ImageView addButton;
  int currentTab = 0;
  String iconColor;
  String tabBackgroundColor;
  View anchor;
  Context context;


  /**
   * Fields are assigned before createContentView because it reads context, showRecents and both
   * colour strings.
   */
  @SuppressLint("NewApi") public EmotiPopup(View anchor, Context activityContext, boolean showRecents) {
    super(activityContext);
    this.showRecents = showRecents;
    this.iconColor = "#FFFFFF";
    this.tabBackgroundColor = "#60000000";
    this.context = activityContext;
    this.anchor = anchor;

    setContentView(createContentView());
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    // Full width and a fixed height of 255 pixels.
    setSize(ViewGroup.LayoutParams.MATCH_PARENT, 255);

    setBackgroundDrawable(null);
  }

  @SuppressLint("NewApi") private View createContentView() {
    final LayoutInflater inflater =
      (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = inflater.inflate(R.layout.emoticons, null, false);

    pager = (ViewPager) contentView.findViewById(R.id.emotis_pager);
    final LinearLayout tabs =
      (LinearLayout) contentView.findViewById(R.id.emotis_tab);
    addButton = contentView.findViewById(R.id.ivaddEmoti);
    contentView.setBackgroundColor(Color.TRANSPARENT);//transpart since we have emotis tab

    // Registered before the current item is set below, so restoring the saved tab fires
    // onPageSelected.
    pager.setOnPageChangeListener(this);

    // Page order must match the tabViews indexes and the index 8 tested in onPageScrolled; only
    // the category pages get the popup as their pick listener.
    List<EmotiPage> pages = Arrays.asList(
      new RecentEmotisPage(context, null, null, this, showRecents),
      new EmotiPage(context, PeopleEmotis.emotis, this, this, showRecents),
      new EmotiPage(context, NatureEmotis.emotis, this, this, showRecents),
      new EmotiPage(context, FoodEmotis.emotis, this, this, showRecents),
      new EmotiPage(context, SportEmotis.emotis, this, this, showRecents),
      new EmotiPage(context, CarEmotis.emotis, this, this, showRecents),
      new EmotiPage(context, ElectricEmotis.emotis, this, this, showRecents),
      new EmotiPage(context, SymbolEmotis.emotis, this, this, showRecents),
      new CustomEmotisPage(context, null, null, this, showRecents)
    );

    pagerAdapter = new EmotiPagerAdapter(pages);
    pager.setAdapter(pagerAdapter);
    // Index i of this array is both the tab and the page that tab opens.
    tabViews = new View[9];
    tabViews[0] = contentView.findViewById(R.id.emojis_tab_0_recents);
    tabViews[1] = contentView.findViewById(R.id.emojis_tab_1_people);
    tabViews[2] = contentView.findViewById(R.id.emojis_tab_2_nature);
    tabViews[3] = contentView.findViewById(R.id.emojis_tab_3_food);
    tabViews[4] = contentView.findViewById(R.id.emojis_tab_4_sport);
    tabViews[5] = contentView.findViewById(R.id.emojis_tab_5_cars);
    tabViews[6] = contentView.findViewById(R.id.emojis_tab_6_elec);
    tabViews[7] = contentView.findViewById(R.id.emojis_tab_7_sym);
    tabViews[8] = contentView.findViewById(R.id.emojis_tab_8_custom);
    for (int i = 0; i < tabViews.length; i++) {
      final int position = i;
      tabViews[i].setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(final View v) {
          pager.setCurrentItem(position);
        }
      });
    }
    pager.setBackgroundColor(Color.parseColor(tabBackgroundColor));
    for (int i = 0; i < tabViews.length; i++) {
    }
    final ImageButton backspace =
      (ImageButton) contentView.findViewById(R.id.emotis_backspace);
    backspace.setColorFilter(Color.parseColor(iconColor));
    backspace.setBackgroundColor(Color.TRANSPARENT);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, KeypadCustomEmotisActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    });

    // Must be assigned before the tab restore below, since onPageSelected calls saveTab on it.
    recentStore =
      RecentEmotiStore.getInstance(contentView.getContext());

    //Init the selected tab position
    int tab = recentStore.getSavedTab();
    // Example: a saved tab of 0 with an empty recents store opens the people page (1) instead,
    // while a saved 3 opens the food page directly.
    if (tab == 0) { // If default position (there is no recents Emoti)
      if (recentStore.size() == 0) {
        tab = 1;//Set page to people
      }
    }


    if (tab == 0) { // Page 0 is already current, so select its tab directly
      onPageSelected(tab);
    } else pager.setCurrentItem(tab, false);

    return contentView;
  }

  /**
   * Category pages were built with this popup as their pick listener, so each of their picks lands
   * here and is passed to the first RecentEmotisPage in the adapter.
   */
  @Override public void onEmotiPicked(Context context, String emotiString) {
    //This is for the recents
    ((EmotiPagerAdapter) pager.getAdapter()).getRecentsPage()
      .onEmotiPicked(context, emotiString);
  }

  @Override public void onPageScrolled(final int position, final float positionOffset,
    final int positionOffsetPixels) {
    // position is the page at the left edge during a scroll, so the add button shows only while
    // the custom page (index 8) is that page.
    addButton.setVisibility(position == 8 ? View.VISIBLE : View.GONE);
  }

  @Override public void onPageScrollStateChanged(int state) {
    //This is not used
  }

  @Override public void onPageSelected(final int position) {
    // Stops repeat selections of the same page from re-saving the tab; after reload the kept
    // selectedTab can make this return early.
    if (selectedTab == position) {
      return;
    }

    switch (position) {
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

        if (selectedTab >= 0 && selectedTab < tabViews.length) {
          tabViews[selectedTab].setSelected(false);
        }

        tabViews[position].setSelected(true);
        selectedTab = position;
        // The saved index is what createContentView reads back on the next build.
        recentStore.saveTab(position);
        break;
    }
  }

  @Override public void dismiss() {
    super.dismiss();
    // Recents are persisted on every dismiss, including the one reload performs.
    RecentEmotiStore.getInstance(context).save();
  }

  public View getEmotisView() {
    return contentView;
  }

  public Boolean isPendingShow() {
    return pendingShow;
  }

  public void setStateListener(EmotiPopupListener listener) {
    //This is not used
  }

  public void setOnEmotiClickListener(EmotiPage.EmotiClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setSize(final int width, final int height) {
    setWidth(width);
    setHeight(height);
  }

  public void showAtAnchor() {
    this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
  }

  public void showIfPending() {
    if (isPendingShow()) {
      showAtAnchor();
    }
  }

  public void reload(boolean showRecents) {
    if (contentView != null) {
      pagerAdapter = null;
      // Captured before dismissing so the rebuilt pager returns to the same page.
      currentTab = pager.getCurrentItem();
      // A panel that was showing is shown again below.
      pendingShow = isShowing();
      this.dismiss();
      // Set before createContentView because the pages are built with this flag.
      this.showRecents = showRecents;
      setContentView(createContentView());
      // Selected directly because selectedTab kept its old value and onPageSelected may return
      // early for the same position.
      tabViews[currentTab].setSelected(true);
      pager.setCurrentItem(currentTab);
      onPageSelected(currentTab);

      if (!isShowing()) {
        if (isPendingShow()) {
          showAtAnchor();
        } else showIfPending();
      }
    }
  }

  /**
   * Serves prebuilt page views: instantiateItem adds a page's existing rootView and destroyItem
   * only detaches it, so each page keeps its grid and adapter while off screen.
   */
  private static class EmotiPagerAdapter extends PagerAdapter {
    private List<EmotiPage> pages;

    public EmotiPagerAdapter(List<EmotiPage> pages) {
      this.pages = pages;
    }

    @Override public void destroyItem(final ViewGroup container, final int position, final Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    @Override public int getCount() {
      return pages.size();
    }

    @Override public Object instantiateItem(final ViewGroup container, final int position) {
      View view = pages.get(position).rootView;
      ((ViewPager) container).addView(view, 0);
      return view;
    }

    @Override public boolean isViewFromObject(final View view, final Object object) {
      return object == view;
    }

    /**
     * Returns the first RecentEmotisPage in page order, or null if the list holds none.
     */
    public RecentEmotisPage getRecentsPage() {
      for (EmotiPage page : pages) {
        if (page instanceof RecentEmotisPage) {
          return ((RecentEmotisPage) page);
        }
      }
      return (null);
    }
  }


  public interface EmotiPopupListener {
  }
}
