package app.fenmenex;

import android.content.Context;

import norvonor.traslatekeyboard.kannadakeyboard.RecentList;

/**
 * Recently picked emoji art and the tab the popup was last left on.
 */
public class RecentEmojis extends RecentList {
    private static RecentEmojis instance;

    private RecentEmojis(Context context) {
        super(context, "fenmenex_recents");
    }

    public static RecentEmojis getInstance(Context context) {
        if (instance == null) {
            instance = new RecentEmojis(context.getApplicationContext());
        }
        return instance;
    }

    public int getSavedTab() {
        return page();
    }

    public void setSavedTab(int tab) {
        keepPage(tab);
    }

    public void addRecent(String emoji) {
        moveToFront(emoji);
    }
}
