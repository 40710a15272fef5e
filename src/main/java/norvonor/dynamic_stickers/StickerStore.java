package norvonor.dynamic_stickers;

import android.content.Context;

import norvonor.traslatekeyboard.kannadakeyboard.RecentList;

/**
 * Recently shared sticker paths and the page the popup was last left on.
 */
public class StickerStore extends RecentList {
    private static StickerStore instance;

    private StickerStore(Context context) {
        super(context, "sticker_recents");
    }

    public static StickerStore getInstance(Context context) {
        if (instance == null) {
            instance = new StickerStore(context.getApplicationContext());
        }
        return instance;
    }

    public int getLastPage() {
        return page();
    }

    public void setLastPage(int page) {
        keepPage(page);
    }

    public void addSticker(String sticker) {
        moveToFront(sticker);
    }
}
