package norvonor.emoticon;

import android.content.Context;

import norvonor.traslatekeyboard.kannadakeyboard.RecentList;

/**
 * Recently picked emoticons and the tab the popup was last left on.
 */
public class RecentEmotiStore extends RecentList {
  private static RecentEmotiStore instance;

  private RecentEmotiStore(Context context) {
    super(context, "emoti_recents");
  }

  public static RecentEmotiStore getInstance(Context context) {
    if (instance == null) {
      instance = new RecentEmotiStore(context.getApplicationContext());
    }
    return instance;
  }

  public int getSavedTab() {
    return page();
  }

  public void saveTab(int tab) {
    keepPage(tab);
  }

  @Override public boolean add(String emoti) {
    moveToFront(emoti);
    return true;
  }
}
