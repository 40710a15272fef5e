package app.fenmenex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Recently picked emoji art, newest first and without duplicates, together with the tab the popup
 * was last left on. The store is itself the list the recents page shows.
 */
public class RecentEmojis extends ArrayList<String> {
    private static final String PREFS_NAME = "fenmenex_recents";
    private static final int MAX_RECENTS = 40;
    private static RecentEmojis instance;

    private final Context context;
    private int savedTab = 0;

    private RecentEmojis(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        savedTab = prefs.getInt("tab", 0);
        int count = prefs.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            String item = prefs.getString("item_" + i, null);
            if (item != null) add(item);
        }
    }

    public static RecentEmojis getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new RecentEmojis(app != null ? app : context);
        }
        return instance;
    }

    public int getSavedTab() {
        return savedTab;
    }

    public void setSavedTab(int tab) {
        savedTab = tab;
        save();
    }

    /**
     * Moves the emoji to the front, dropping the oldest entries past the limit.
     */
    public void addRecent(String emoji) {
        remove(emoji);
        add(0, emoji);
        while (size() > MAX_RECENTS) remove(size() - 1);
        save();
    }

    public void save() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putInt("tab", savedTab);
        editor.putInt("count", size());
        for (int i = 0; i < size(); i++) {
            editor.putString("item_" + i, get(i));
        }
        editor.apply();
    }
}
