/*
 * Reads and writes keyboard height, slider progress and the transliteration switch in the
 * SharedPreferences file named by StickerManager.prefsName, with separate portrait and landscape
 * keys. When a key is absent, the getters fall back to progress 2, height -1 and transliteration
 * on. All setters share the one editor made in the constructor.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyboardPrefs {
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    public KeyboardPrefs(Context context){
        prefs = context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getPortraitProgress() {
        return prefs.getInt("seek_progress", 2);
    }

    public int getLandscapeProgress() {
        return prefs.getInt("seek_progress_land", 2);
    }

    public int getPortraitHeight() {
        return prefs.getInt("kb_height", -1);
    }
    public int getLandscapeHeight() {
        return prefs.getInt("kb_height_land", -1);
    }

    public Boolean getTransliteration() {
        return prefs.getBoolean("transliteration", true);
    }


    public void setPortraitProgress(Integer progress) {
        editor.putInt("seek_progress", progress);
        // commit writes synchronously before returning. A null Integer argument throws
        // NullPointerException when putInt unboxes it.
        editor.commit();
    }

    public void setLandscapeProgress(Integer progress) {
        editor.putInt("seek_progress_land", progress);
        editor.commit();
    }

    public void setPortraitHeight(Integer height) {
        editor.putInt("kb_height", height);
        editor.commit();
    }
    public void setLandscapeHeight(Integer height) {
        editor.putInt("kb_height_land", height);
        editor.commit();
    }

    public void setTransliteration(Boolean isTransliteration) {
        editor.putBoolean("transliteration", isTransliteration);
        // apply, unlike the other setters, writes to disk in the background and returns at once.
        editor.apply();
    }


}
