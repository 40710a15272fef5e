/*
 * Extends ArrayList, so callers read the list itself, and mirrors it into a named private
 * SharedPreferences file. The constructor loads the stored page and the items, which are kept
 * under numbered keys with a count. Each change made through keepPage or moveToFront rewrites the
 * whole file with save. Adding items through the inherited ArrayList methods does not save them.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Recently used items of a keyboard panel, newest first and without repeats (40 at most), with the
 * page or tab the panel was last left on, kept in a preferences file of their own. The list itself
 * is what the panel's recents page shows.
 */
public class RecentList extends ArrayList<String> {
    private static final int MAX_RECENTS = 40;

    private final Context context;
    private final String prefsName;
    private int page;

    protected RecentList(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A file that does not exist yet gives page 0 and a count of 0, so the list starts empty.
        page = prefs.getInt("page", 0);
        int count = prefs.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            // An index within the stored count that has no entry is skipped rather than added as
            // null.
            String item = prefs.getString("item_" + i, null);
            if (item != null) super.add(item);
        }
    }

    protected int page() {
        return page;
    }

    protected void keepPage(int page) {
        this.page = page;
        save();
    }

    /**
     * Moves the item to the front, dropping the oldest entries past the limit.
     */
    protected void moveToFront(String item) {
        // Removing the item first keeps entries unique, so re-adding an existing item only moves
        // it to index 0.
        remove(item);
        // The newest item goes to index 0. The loop below drops entries from the end while more
        // than 40 remain, so a 41st item evicts the oldest one.
        super.add(0, item);
        while (size() > MAX_RECENTS) remove(size() - 1);
        save();
    }

    public void save() {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Clearing first removes item keys beyond the new count that were left by a longer earlier
        // list.
        editor.clear();
        editor.putInt("page", page);
        editor.putInt("count", size());
        for (int i = 0; i < size(); i++) {
            editor.putString("item_" + i, get(i));
        }
        // apply writes to disk in the background, while the in-memory preferences update at once.
        editor.apply();
    }
}
