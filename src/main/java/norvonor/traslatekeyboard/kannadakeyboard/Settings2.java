/*
 * Keeps the keyboard's user settings in the private "SETTINGS" shared preferences and caches them
 * in fields for quick reads. The instance registers itself as a change listener, so any write to
 * those preferences reruns loadPreferences and refreshes the cached values. Each setter updates
 * its field and commits at once. The selected theme name is stored Base64-encoded and turned into
 * a KeyboardTheme through ThemeDatabase, which also supplies the list of theme names used when a
 * theme is chosen by index.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Settings2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Stored in the same encoded form as saved values, so when "theme_selected" is unset the
     * decode in loadPreferences yields "premium".
     */
    private static final String defaultTheme = encodeBase64("premium");

    /**
     * Created on demand by getInstance; the constructor is public as well, and every construction
     * reassigns the static prefs.
     */
    private static Settings2 instance;
    public static SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private boolean autoReplace;
    private boolean insertSpace;
    private boolean revertWord;
    private boolean smartPrediction;
    private String themeSelected;
    private boolean vibrate;
    private ThemeDatabase database;
    private boolean soundKey = false;
    /**
     * Filled once from ThemeDatabase in the constructor and not reloaded; ThemeAdapter reads this
     * list directly and setThemeSelectedIndex indexes into it.
     */
    public List<String>  themeNames=new ArrayList<>();

    public Settings2(Context context) {

        prefs = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        loadPreferences();

        // Preferences are already loaded by this point; the database is opened before
        // getThemeNames reads it.
        database = ThemeDatabase.getInstance(context);
        database.openDatabase();
        themeNames = database.getThemeNames();

    }

    /**
     * Android's DEFAULT flag adds a line break to encoded output, and decode skips it, so decoding
     * an encodeBase64 result gives back the original text.
     */
    public static String decodeBase64(String str){

        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    public static String encodeBase64(String str){

        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    public static synchronized Settings2 getInstance(Context context) {

        if ( instance == null ) {
            // Only the application context is kept; later calls ignore their context argument.
            instance = new Settings2(context.getApplicationContext());
        }
        return instance;
    }

    private void loadPreferences() {

        vibrate = prefs.getBoolean("vibrate", true);
        insertSpace = prefs.getBoolean("insert_space", true);
        autoReplace = prefs.getBoolean("auto_replace", true);
        revertWord = prefs.getBoolean("revert_word", false);
        themeSelected = decodeBase64(prefs.getString("theme_selected", defaultTheme));
        smartPrediction = prefs.getBoolean("smart_prediction", true);
        soundKey = prefs.getBoolean("sound_key", false);
        prefs.getBoolean("whats_new", true);
    }

    public void logSettings() {

        Log.d("SettingsValues ", "revertWord -"+ revertWord );
    }

    public String getDataVersion() {

        return prefs.getString("data_version", "default");
    }

    /**
     * Reads the stored value on each call and uses the cached field only as the fallback, whereas
     * isSoundKeyEnabled returns the cached field alone.
     */
    public boolean isSoundKey() {

        return prefs.getBoolean("sound_key", soundKey);
    }

    public String getThemeSelected() {

        return themeSelected;
    }

    public KeyboardTheme getTheme() {

        return database.getTheme(themeSelected);
    }

    /**
     * Generates an id on the first call and commits it, so later calls return the same value; a
     * stored id equal to "default" counts as missing and is replaced.
     */
    public String getUniqueId() {

        String id = prefs.getString("unique_id", "default");
        if ( id.equals("default") ) {

            id = UUID.randomUUID().toString();
            prefs.edit().putString("unique_id", id).commit();
        }

        return id;
    }

    public boolean isAutoReplace() {

        return autoReplace;
    }

    public boolean isInsertSpace() {

        return insertSpace;
    }

    public boolean isRevertWord() {

        return revertWord;
    }

    public boolean isSmartPrediction() {

        return smartPrediction;
    }

    public boolean isSoundKeyEnabled() {

        return soundKey;
    }

    public boolean isVibrate() {

        return vibrate;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        Log.d("Settings Value","Preference updated");
        loadPreferences();
        logSettings();
    }

    public void setAutoReplace(boolean autoReplace) {

        this.autoReplace = autoReplace;
        // Each setter updates its cached field first and then commits synchronously; that commit
        // also fires onSharedPreferenceChanged, which reloads the same value.
        this.editor = prefs.edit();
        this.editor.putBoolean("auto_replace", autoReplace);
        this.editor.commit();
    }

    /**
     * Unlike the other setters there is no cached field here; getDataVersion reads the stored
     * value on each call.
     */
    public void setDataVersion(String version) {

        prefs.edit().putString("data_version", version).commit();
    }
    public void setInsertSpace(boolean insertSpace) {

        this.insertSpace = insertSpace;
        this.editor = prefs.edit();
        this.editor.putBoolean("insert_space", insertSpace);
        this.editor.commit();
    }

    public void setRevertWord(boolean revertWord) {

        this.revertWord = revertWord;
        this.editor = prefs.edit();
        this.editor.putBoolean("revert_word", revertWord);
        this.editor.commit();
    }

    public void setSoundKey(boolean sound) {

        this.soundKey = sound;
        this.editor = prefs.edit();
        this.editor.putBoolean("sound_key", soundKey);
        this.editor.commit();
    }

    public void setThemeSelectedIndex(int index) {
        // The index must be valid for themeNames; an out-of-range value throws
        // IndexOutOfBoundsException.
        setThemeSelected(themeNames.get(index));
    }

    /**
     * The name is not checked against themeNames; getTheme later looks it up in the database
     * exactly as given.
     */
    public void setThemeSelected(String themeSelected) {

        this.themeSelected = themeSelected;
        this.editor = prefs.edit();
        this.editor.putString("theme_selected", encodeBase64(themeSelected));
        this.editor.commit();
    }

    public void setVibrate(boolean vibrate) {

        this.vibrate = vibrate;
        this.editor = prefs.edit();
        this.editor.putBoolean("vibrate", vibrate);
        this.editor.commit();
    }
}
