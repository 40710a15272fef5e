package norvonor.dynamic_stickers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Recently shared sticker paths, newest first and without duplicates, together with the page the
 * popup was last left on. The store is itself the list the Recent grid shows.
 */
public class StickerStore extends ArrayList<String> {
    private static final String PREFS_NAME = "sticker_recents";
    private static final int MAX_RECENTS = 40;
    private static StickerStore instance;

    private final Context context;
    private int lastPage = 0;

    private StickerStore(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        lastPage = prefs.getInt("page", 0);
        int count = prefs.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            String item = prefs.getString("item_" + i, null);
            if (item != null) add(item);
        }
    }

    public static StickerStore getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new StickerStore(app != null ? app : context);
        }
        return instance;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int page) {
        lastPage = page;
        save();
    }

    /**
     * Moves the sticker to the front, dropping the oldest entries past the limit.
     */
    public void addSticker(String sticker) {
        remove(sticker);
        add(0, sticker);
        while (size() > MAX_RECENTS) remove(size() - 1);
        save();
    }

    public void save() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putInt("page", lastPage);
        editor.putInt("count", size());
        for (int i = 0; i < size(); i++) {
            editor.putString("item_" + i, get(i));
        }
        editor.apply();
    }
}
