package app.gif;

import android.content.Context;

import norvonor.traslatekeyboard.kannadakeyboard.RecentList;

/**
 * Recently shared GIF paths and the page the popup was last left on.
 */
public class RecentGifs extends RecentList {
    private static RecentGifs instance;

    private RecentGifs(Context context) {
        super(context, "gif_recents");
    }

    public static RecentGifs getInstance(Context context) {
        if (instance == null) {
            instance = new RecentGifs(context.getApplicationContext());
        }
        return instance;
    }

    public int getLastPage() {
        return page();
    }

    public void setLastPage(int page) {
        keepPage(page);
    }

    public void addRecent(String gif) {
        moveToFront(gif);
    }
}
