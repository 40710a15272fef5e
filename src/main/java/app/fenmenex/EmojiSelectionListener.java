package app.fenmenex;

import android.content.Context;

/**
 * Told about every emoji art picked on a category page, so it can be recorded as recent.
 */
public interface EmojiSelectionListener {
    void onEmojiSelected(Context context, String emoji);
}
