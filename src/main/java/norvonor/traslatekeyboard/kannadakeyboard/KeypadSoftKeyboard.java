/*
 * Runs the input method service: soft keys arrive at onKey, which commits separators and control
 * keys at once and builds up letters in composingText, shown in the editor as a composing span.
 * After every key, fetchSuggestions starts a SuggestionTask. Its main-thread step ranks remembered
 * choices, the typed word and local words, then posts a form request to the suggestion service,
 * and the reply merges up to five candidates into the bar through publishCompletions. Picking a
 * candidate records it in preferences and in learnedWords, which are uploaded in batches.
 * onStartInput picks the layout and flags, and onStartInputView then rebuilds the whole view,
 * including the emoji, sticker, gif, speech and ad areas, and wires its buttons.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.fenmenex.FenmeNexPanel;
import app.gif.GifPanel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AdSize;
import com.facebook.ads.NativeBannerAdView;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import emoji.keyboard.panel.view.EmojiPanel;

import norvonor.base.TokenUtils;
import norvonor.dynamic_stickers.StickerPanel;
import norvonor.emoticon.EmoticonPanel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transliterating soft keyboard with suggestion bar and emoji, emoticon,
 * emoji art, sticker, gif and speech panels.
 */
@SuppressLint("NewApi")
public class KeypadSoftKeyboard extends InputMethodService implements BaseKeyboardView.OnKeyboardActionListener {
    /**
     * Static so that SuggestionTask and TranslateToggleListener can read the transliteration
     * switch; onCreate assigns it, so it is null before the service is created.
     */
    public static KeyboardPrefs settings;
    /**
     * Static handle set by the constructor, so it always refers to the most recently constructed
     * service.
     */
    @SuppressLint("StaticFieldLeak")
    public static InputMethodService instance;

    /**
     * Loaded from CLOSE_COUNTER in onCreate (default 1) and incremented each time the input view
     * finishes. openThemes resets it to 0, and onDestroy stores the value plus one.
     */
    private static int closeCounter;
    /**
     * Static flag that shouldCommitCandidate requires, so that space picks the first candidate
     * only in ordinary text fields. onCreateInputView and updateInputFlags reset it to true;
     * updateInputFlags then clears it for password, email, URI, filter, no-suggestion and
     * autocomplete fields.
     */
    public static boolean completeOnSpace = true;
    /**
     * True for text fields other than password, email, no-suggestion and autocomplete ones, and
     * for unknown input classes. It gates letter composing in handleCharacter, hardware key
     * handling in onKeyDown, and setCompletions.
     */
    private boolean isTextInput;
    private KeypadLatinKeyboardView keyboardView;
    private CustomKeyboard qwertyKeyboard;
    /**
     * onCreate replaces this with the SuggestUrl setting and uses this value as the default;
     * suggestPost is built by its field initialiser before that, so it keeps the built-in address.
     */
    private String suggestUrl = "https://inputtools.google.com/request";
    /**
     * Shared client that LearnUploadTask uses to execute its upload post on the worker thread.
     */
    HttpClient httpClient = new DefaultHttpClient();
    HttpPost suggestPost = new HttpPost(suggestUrl);
    private CustomKeyboard currentKeyboard;
    private CustomKeyboard symbolsKeyboard;
    private CustomKeyboard symbolsShiftKeyboard;
    /**
     * Cycled LOWER, UPPER_FIRST, UPPER_ALL by cycleShiftState. setCapsState copies it to the
     * view's shift flag and to the caps icon.
     */
    private CapsState capsState;
    private Drawable activeIcon;
    private Drawable inactiveIcon;
    /**
     * Candidates from the last publishCompletions whose query still matched the composing text, in
     * bar order, so a bar index picks the same entry in commitCandidate. Ids of 1000 or more mark
     * online words. It is null while a new query is pending.
     */
    private CompletionInfo[] completions;
    /**
     * Cached in onStartInput. The panel toggles and the speech listener commit through it, while
     * most key paths fetch the current connection again.
     */
    private InputConnection inputConnection;
    private boolean autoCapitalize;
    private String wordSeparators;
    /**
     * Flipped by key -101. When false, updateCandidateVisibility hides the bar and menu,
     * shouldCommitCandidate never fires, and backspace never re-opens a committed word.
     */
    private boolean translateMode = true;
    /**
     * True when the editor belongs to this app's own package. In that case the panel toggles,
     * settings, themes, close and speech buttons all do nothing, and the shortcut icons are
     * hidden.
     */
    private boolean isOwnPackage = false;
    /**
     * Set for one host package; in that host deleteComposingWord drops the last letter of a word
     * that it restores from the editor.
     */
    private boolean isUcBrowser;
    /**
     * Set after a backspace with nothing composed; any other key clears it. So right after a word
     * is committed with its space, the first backspace only deletes the space, and a second
     * backspace lets deleteComposingWord pull the word before the cursor back into composition.
     */
    private boolean deletedPastStart = false;

    private Vibrator vibrator;

    private SharedPreferences defaultPrefs;
    SharedPreferences.Editor defaultEditor;
    SharedPreferences appPrefs;
    SharedPreferences.Editor appEditor;
    /**
     * Meta-key bits carried between hardware key down and up events by MetaKeyKeyListener;
     * onStartInput resets them unless the input is restarting.
     */
    private long metaState;
    /**
     * Letters typed but not yet committed. They are mirrored to the editor with setComposingText,
     * and they are emptied on commit, when the selection moves away and when input finishes.
     */
    private StringBuilder composingText = new StringBuilder();
    private RequestQueue requestQueue;
    /**
     * Keeps a second LearnUploadTask from starting while one runs; onPostExecute clears it whether
     * or not the upload succeeded.
     */
    private boolean uploadInProgress = false;
    /**
     * JSON objects with word_en, word_ml and is_online for each picked candidate that differs from
     * the typed text. onDestroy persists it as DATA_BUFFER and onCreate restores it;
     * commitCandidate replaces it with an empty array once it exceeds 1000 entries.
     */
    JSONArray learnedWords;
    /**
     * Created in onCreate so that fetchSuggestions can cancel it even before the first key press.
     */
    AsyncTask<String, Integer, ArrayList<String>> suggestionTask;
    /**
     * Maps each committed choice to the letters typed for it, so backspace can restore them; it is
     * replaced on every onStartInput.
     */
    private HashMap<String, String> typedWordMap;
    /**
     * Ranked bar entries tagged LOCAL, OFFLINE or ONLINE. SuggestionTask fills up to three, and
     * onSuggestionsReceived extends the list to at most five.
     */
    private ArrayList<Suggestion> candidates = new ArrayList<Suggestion>();
    private ArrayList<String> offlineSuggestions = new ArrayList<String>();
    private ArrayList<String> onlineSuggestions = new ArrayList<String>();

    Drawable translateIcon;
    LinearLayout translateButton;


    /**
     * Pixel height passed to every layout built by createKeyboards.
     */
    int keyboardHeight = 0;
    private Settings2 prefsHelper;
    /**
     * For custom click sounds onPress replaces this with a new player on every press, releasing
     * the old one first; onDestroy releases the last one.
     */
    MediaPlayer clickPlayer;

    private Drawable backspaceIcon;
    private Drawable spaceIcon;
    private Drawable returnIcon;
    private Drawable symbolsIcon;
    private Drawable capsFirstIcon;
    private Drawable capsActiveIcon;
    private Drawable capsInactiveIcon;
    Drawable emojiIcon;
    Drawable emoticonIcon;
    Drawable artIcon;
    Drawable stickerIcon;
    Drawable gifIcon;
    Drawable speechIcon;
    /**
     * Maximum width seen by the last onInitializeInterface; it is compared only once the keyboards
     * exist.
     */
    private int lastMaxWidth;
    LinearLayout emojiButton;
    LinearLayout emoticonButton;
    LinearLayout artButton;
    LinearLayout stickerButton;
    LinearLayout gifButton;
    LinearLayout speechButton;
    LinearLayout themeButton;
    LinearLayout settingButton;
    LinearLayout closeButton;
    LinearLayout abcButton;
    RelativeLayout emojiLayout;
    RelativeLayout fenmeNexLayout;
    RelativeLayout emoticonLayout;
    RelativeLayout stickerLayout;
    RelativeLayout gifLayout;
    RelativeLayout speechLayout;
    Drawable themeIcon;
    Drawable settingIcon;
    Drawable closeIcon;
    Drawable abcIcon;
    LinearLayout suggestionLayout;
    RelativeLayout menuLayout;
    /**
     * Rebuilt by buildKeyboardView on every onStartInputView and also by onCreateCandidatesView;
     * callers null-check it because suggestion callbacks can arrive before a view exists.
     */
    private CandidateView suggestionBar;
    private View topSection;
    AdManager adManager;
    RelativeLayout adsContainer;
    /**
     * Each panel field is replaced with a new panel every time the view is rebuilt.
     */
    EmojiPanel emojiPanel = null;
    EmoticonPanel emoticonPanel = null;
    FenmeNexPanel fenmeNexPanel = null;
    StickerPanel stickerPanel = null;
    GifPanel gifPanel = null;
    /**
     * Set in onCreate and attached to the speech view each time the speech panel opens.
     */
    SpeechToTextListener speechListener;
    SpeechToTextView speechView;


    /**
     * Publishes the service through the static instance field as soon as the platform constructs
     * it.
     */
    public KeypadSoftKeyboard() {
        super();
        instance = this;
    }


    /**
     * The state is stored even before a view exists; the shift flag and icon are pushed only once
     * keyboardView is set. Both UPPER_FIRST and UPPER_ALL show the keys shifted.
     */
    private void setCapsState(CapsState state) {
        this.capsState = state;

        if (this.keyboardView != null) {
            this.keyboardView.setShifted(this.capsState != CapsState.LOWER);
            updateCapsIcon(this.capsState);
        }
    }

    /**
     * Runs on the upload worker thread. The counter rises freely to 2; after that it rises only
     * once rating_notification_shown is true. For example, a stored 2 with the flag false stays at
     * 2.
     */
    private void incrementSubmitCounter() {
        defaultEditor = defaultPrefs.edit();
        int counter = defaultPrefs.getInt("submit_counter", 0);
        boolean isNotified = defaultPrefs.getBoolean("rating_notification_shown", false);

        if (counter < 2) {
            defaultEditor.putInt("submit_counter", counter + 1).commit();
            return;
        }
        if (isNotified) {
            defaultEditor.putInt("submit_counter", counter + 1);
            defaultEditor.commit();
        }
    }

    /**
     * Picks one of three theme icons for the state; buildKeyboardView must have loaded them first.
     */
    private void updateCapsIcon(CapsState capsState) {
        switch (capsState) {
            case LOWER:
                this.keyboardView.setCapsLockIcon(capsInactiveIcon);
                break;
            case UPPER_FIRST:
                this.keyboardView.setCapsLockIcon(capsFirstIcon);
                break;
            case UPPER_ALL:
                this.keyboardView.setCapsLockIcon(capsActiveIcon);
                break;
        }
    }


    /**
     * Wraps around, so a third press after LOWER returns to LOWER.
     */
    private void cycleShiftState() {
        if (this.capsState == CapsState.LOWER) {
            setCapsState(CapsState.UPPER_FIRST);
        } else if (this.capsState == CapsState.UPPER_FIRST) {
            setCapsState(CapsState.UPPER_ALL);
        } else {
            setCapsState(CapsState.LOWER);
        }
    }

    /**
     * The bar is cleared even when nothing is pending. Pending letters are committed with the
     * cursor placed after them, the buffer is emptied, and clearComposingIfEmpty then blanks the
     * suggestions.
     */
    private void commitComposing(InputConnection ic) {
        if (this.composingText == null) return;
        if (ic == null) return;
        if (this.suggestionBar != null) this.suggestionBar.clear();
        if (this.composingText.length() > 0) {
            ic.commitText(this.composingText, 1);
            this.composingText.setLength(0);
            clearComposingIfEmpty();
        }
    }


    /**
     * From KitKat on, the platform reports the default SMS app directly. Before that, the first
     * activity that views the mms-sms type is used. No match, or any exception, falls back to the
     * fixed package name.
     */
    public static String getDefaultSmsPackage(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Telephony.Sms.getDefaultSmsPackage(context);
            }

            Intent smsIntent = new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(smsIntent, 0);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                return resolveInfos.get(0).activityInfo.packageName;
            }
        } catch (Exception e) {
        }
        return "com.android.mms";
    }

    /**
     * Sets the layout and then pushes the language, backspace, symbols, space and return icons
     * again, so buildKeyboardView must have loaded those icons. With autoCapitalize, every layout
     * switch restarts at UPPER_FIRST; otherwise only the icon for the current caps state is
     * redrawn.
     */
    private void applyKeyboard(CustomKeyboard keyboard) {
        if (this.keyboardView == null) return;

        this.keyboardView.setKeyboard(keyboard);
        updateLanguageIcon(this.translateMode);
        this.keyboardView.setBackSpaceIcon(backspaceIcon);
        this.keyboardView.setSymbolsIcon(symbolsIcon);
        this.keyboardView.setSpaceIcon(spaceIcon);
        this.keyboardView.setReturnIcon(returnIcon);

        if (autoCapitalize) {
            this.setCapsState(CapsState.UPPER_FIRST);
        } else {
            updateCapsIcon(this.capsState);
        }
    }

    /**
     * Shows the active icon while translateMode is on and the inactive one while it is off.
     */
    private void updateLanguageIcon(boolean isTranslate) {
        this.keyboardView.setLanguageSwitchKeyIcon(isTranslate ? activeIcon : inactiveIcon);
    }

    // Opens a theme icon from the assets and closes its stream once decoded.
    private Drawable assetIcon(String path) throws IOException {
        try (InputStream stream = getAssets().open(path)) {
            return Drawable.createFromStream(stream, null);
        }
    }

    /**
     * Builds a fresh input view each time it is called: it loads theme icons, themes and colours
     * the views, sizes the panel areas to the key area, installs the top section as the candidates
     * view, fills the ad area and rebuilds every panel. Icons are loaded before applyKeyboard,
     * which uses them.
     */
    private LinearLayout buildKeyboardView() {
        // Inflate the keyboard view container
        LinearLayout keyboardLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);

        // The translate button's icon follows the stored transliteration switch;
        // TranslateToggleListener swaps it later.
        if (settings.getTransliteration()) {
            translateIcon = getResources().getDrawable(R.drawable.translate_enable);
        } else {
            translateIcon = getResources().getDrawable(R.drawable.translate_disable);
        }

        // Theme icons come from the theme's asset folder. If any one fails to open, all nine fall
        // back to the bundled drawables, including those that had already loaded.
        try {
            KeyboardTheme theme = prefsHelper.getTheme();
            backspaceIcon = assetIcon(theme.getIconDir() + "sym_keyboard_delete.png");
            symbolsIcon = assetIcon(theme.getIconDir() + "symbols.png");
            spaceIcon = assetIcon(theme.getIconDir() + "spacebar_image.png");
            returnIcon = assetIcon(theme.getIconDir() + "sym_keyboard_return.png");
            activeIcon = assetIcon(theme.getIconDir() + "active.png");
            inactiveIcon = assetIcon(theme.getIconDir() + "inactive.png");
            capsFirstIcon = assetIcon(theme.getIconDir() + "caps_first.png");
            capsActiveIcon = assetIcon(theme.getIconDir() + "caps_active.png");
            capsInactiveIcon = assetIcon(theme.getIconDir() + "caps_inactive.png");

        } catch (IOException e) {
            e.printStackTrace();
            backspaceIcon = getResources().getDrawable(R.drawable.sym_keyboard_delete);
            symbolsIcon = getResources().getDrawable(R.drawable.symbols);
            spaceIcon = getResources().getDrawable(R.drawable.spacebar_image);
            returnIcon = getResources().getDrawable(R.drawable.sym_keyboard_return);
            activeIcon = getResources().getDrawable(R.drawable.active);
            inactiveIcon = getResources().getDrawable(R.drawable.inactive);
            capsFirstIcon = getResources().getDrawable(R.drawable.caps_first);
            capsActiveIcon = getResources().getDrawable(R.drawable.caps_active);
            capsInactiveIcon = getResources().getDrawable(R.drawable.caps_inactive);
        }

        emojiIcon = getResources().getDrawable(R.drawable.emoji_xml);
        emoticonIcon = getResources().getDrawable(R.drawable.emoti_xml);
        artIcon = getResources().getDrawable(R.drawable.art_xml);
        stickerIcon = getResources().getDrawable(R.drawable.stk_xml);
        gifIcon = getResources().getDrawable(R.drawable.gif_xml);
        themeIcon = getResources().getDrawable(R.drawable.themes_xml);
        settingIcon = getResources().getDrawable(R.drawable.settings_xml);
        closeIcon = getResources().getDrawable(R.drawable.close_xml);
        abcIcon = getResources().getDrawable(R.drawable.abc_xml);

        this.keyboardView = (KeypadLatinKeyboardView) keyboardLayout.findViewById(R.id.keyboard);
        this.emojiLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.rlemoji);
        this.fenmeNexLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.rlemojiart);
        this.emoticonLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.rlemoticon);
        this.stickerLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.rlstk);
        this.gifLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.rlgif);


        // Theme colours are stored as hex without the leading '#', so it is added before parsing;
        // parseColor throws on a malformed value.
        View seprator = keyboardLayout.findViewById(R.id.candidate_seperator);
        seprator.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getCandidateSeparatorColor()));

        this.keyboardView.applyTheme(prefsHelper.getTheme());
        emojiLayout.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getBackgroundColor()));
        fenmeNexLayout.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getBackgroundColor()));
        emoticonLayout.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getBackgroundColor()));
        stickerLayout.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getBackgroundColor()));
        gifLayout.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getBackgroundColor()));
        // One key colour tints every top-section icon; SRC_IN keeps each icon's shape and replaces
        // its colour.
        int color = Color.parseColor("#" + prefsHelper.getTheme().getKeyColor());
        emojiIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        emoticonIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        artIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        stickerIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        gifIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        themeIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        settingIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        closeIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        abcIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        translateIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        this.keyboardView.setOnKeyboardActionListener(this);


        // Previews start off; onPress turns them on only for ordinary character keys, and
        // onRelease turns them off again.
        this.keyboardView.setPreviewEnabled(false);
        // Applying qwerty first gives BaseKeyboardView.activeKeyboard the height that the panel
        // layout params below read, so the panels cover the same area as the keys.
        applyKeyboard(this.qwertyKeyboard);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseKeyboardView.activeKeyboard.getHeight());
        emojiLayout.setLayoutParams(lp);
        fenmeNexLayout.setLayoutParams(lp);
        emoticonLayout.setLayoutParams(lp);
        stickerLayout.setLayoutParams(lp);
        gifLayout.setLayoutParams(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The candidate bar lives inside the inflated top section, and that section, not the bar
        // alone, becomes the candidates view.
        suggestionBar = new CandidateView(this);
        topSection = inflater.inflate(R.layout.topsection, null);
        suggestionLayout = (LinearLayout) topSection.findViewById(R.id.suggestionview);
        menuLayout = (RelativeLayout) topSection.findViewById(R.id.menuview);

        translateButton = (LinearLayout) topSection.findViewById(R.id.ibtranslate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            translateButton.setBackground(translateIcon);
        } else {
            translateButton.setBackgroundDrawable(translateIcon);
        }
        menuLayout.setBackgroundColor(keyboardView.getThemeBackgroundColor(prefsHelper.getTheme()));
        suggestionLayout.setBackgroundColor(keyboardView.getThemeBackgroundColor(prefsHelper.getTheme()));
        suggestionLayout.addView(suggestionBar);
        suggestionBar.setService(this);

        // The view is installed, its visibility is set from translateMode, and then the layout
        // that onStartInput chose is applied over the qwerty one applied above.
        setCandidatesView(topSection);
        updateCandidateVisibility();
        applyKeyboard(this.currentKeyboard);
        setCandidatesViewShown(true);
        updateLanguageIcon(this.translateMode);
        suggestionBar.clear();
        this.keyboardView.closing();

        emojiButton = (LinearLayout) topSection.findViewById(R.id.ibemoji);
        emoticonButton = (LinearLayout) topSection.findViewById(R.id.ibemoti);
        artButton = (LinearLayout) topSection.findViewById(R.id.ibart);
        stickerButton = (LinearLayout) topSection.findViewById(R.id.ibstk);
        gifButton = (LinearLayout) topSection.findViewById(R.id.ibgif);
        themeButton = (LinearLayout) topSection.findViewById(R.id.ibtheme);
        settingButton = (LinearLayout) topSection.findViewById(R.id.ibsetting);
        closeButton = (LinearLayout) topSection.findViewById(R.id.ibclose);
        abcButton = (LinearLayout) topSection.findViewById(R.id.ibAbc);

        // setBackground exists from Jelly Bean on; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            abcButton.setBackground(abcIcon);
            closeButton.setBackground(closeIcon);
            emojiButton.setBackground(emojiIcon);
            artButton.setBackground(artIcon);
            emoticonButton.setBackground(emoticonIcon);
            stickerButton.setBackground(stickerIcon);
            gifButton.setBackground(gifIcon);
            settingButton.setBackground(settingIcon);
            themeButton.setBackground(themeIcon);
        } else {
            abcButton.setBackgroundDrawable(abcIcon);
            closeButton.setBackgroundDrawable(closeIcon);
            emojiButton.setBackgroundDrawable(emojiIcon);
            artButton.setBackgroundDrawable(artIcon);
            emoticonButton.setBackgroundDrawable(emoticonIcon);
            stickerButton.setBackgroundDrawable(stickerIcon);
            gifButton.setBackgroundDrawable(gifIcon);
            settingButton.setBackgroundDrawable(settingIcon);
            themeButton.setBackgroundDrawable(themeIcon);
        }


        // TopBannerData chooses a banner ad, a native ad or no ad area. isBannerPreload chooses
        // between showing an ad already loaded and loading a new one into the container.
        adsContainer = (RelativeLayout) topSection.findViewById(R.id.ads_container);

        if (appPrefs.getString("TopBannerData", "none").equals("banner")) {
            if (appPrefs.getBoolean("isBannerPreload", false)) {
                loadPreloadedBannerAd(adsContainer);
            } else {
                loadBannerAd(adsContainer);
            }
        } else if (appPrefs.getString("TopBannerData", "none").equals("native")) {
            if (appPrefs.getBoolean("isBannerPreload", false)) {
                loadPreloadedNativeAd(adsContainer);
            } else {
                loadNativeAd(adsContainer);
            }
        } else {
            adsContainer.setVisibility(View.GONE);
        }

        // Every panel is rebuilt hidden, so a new view always opens on the keys.
        setupEmojiPanel();
        setupFenmeNexPanel();
        setupEmoticonPanel();
        setupStickerPanel();
        setupGifPanel();


        // The view is rebuilt on every onStartInputView, so the previous speech view's recognizer
        // is destroyed before it is replaced.
        if (speechView != null) speechView.destroyRecognizer();
        speechView = new SpeechToTextView(this, null);
        speechIcon = getResources().getDrawable(R.drawable.speech_xml);
        speechIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        speechButton = (LinearLayout) topSection.findViewById(R.id.ibspeech);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            speechButton.setBackground(speechIcon);
        } else {
            speechButton.setBackgroundDrawable(speechIcon);
        }

        speechLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.rlspeech);
        speechLayout.setBackgroundColor(Color.parseColor("#" + prefsHelper.getTheme().getBackgroundColor()));
        speechLayout.setLayoutParams(lp);
        return keyboardLayout;
    }

    /**
     * True only for a space (code 32) while letters are composed, smart prediction and
     * translateMode are on, completions are non-empty and completeOnSpace is set. Example: with
     * "amma" composed and three completions shown, space commits completion 0 plus a space instead
     * of typing a space.
     */
    private boolean shouldCommitCandidate(int primaryCode) {
        return (this.composingText.length() > 0 && prefsHelper.isSmartPrediction() && this.translateMode && this.completions != null && this.completions.length > 0 && primaryCode == 32 && completeOnSpace);
    }

    private String getWordSeparators() {
        return this.wordSeparators;
    }

    private void showShortcutIcons() {
        if (this.suggestionBar != null) {
            this.suggestionBar.setShowShortcutIcons(true);
        }
    }


    /**
     * Updates the meta state with the key, reads the character under the current meta state, then
     * lets non-locked meta keys lapse. Non-printing keys return false so the editor handles them.
     * A combining-accent flag is masked off, and if the last composed character and this key form
     * a dead-key combination, the pair is replaced by the combined character. The result goes
     * through onKey like a soft key.
     */
    private boolean handleHardwareKey(int keyCode, KeyEvent event) {
        this.metaState = MetaKeyKeyListener.handleKeyDown(this.metaState, keyCode, event);

        int unicodeChar = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(this.metaState));

        this.metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(this.metaState);

        InputConnection ic = getCurrentInputConnection();
        if (unicodeChar == 0 || ic == null) {
            return false;
        }

        if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            unicodeChar = unicodeChar & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }

        if (this.composingText.length() > 0) {
            char accent = this.composingText.charAt(this.composingText.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, unicodeChar);

            if (composed != 0) {
                unicodeChar = composed;
                this.composingText.setLength(this.composingText.length() - 1);
            }
        }

        onKey(unicodeChar, null);
        return true;
    }

    /**
     * Three cases. With two or more letters, the span shrinks by one, for example "ab" to "a".
     * With exactly one, the span is replaced by nothing. With none, deleteComposingWord edits the
     * editor text, and deletedPastStart is set so that the next backspace can reopen a word.
     */
    private void handleBackspace() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;

        int length = this.composingText.length();
        if (length > 1) {
            this.composingText.delete(length - 1, length);
            ic.setComposingText(this.composingText, 1);
            clearComposingIfEmpty();
        } else if (length <= 0) {
            deleteComposingWord();
            this.deletedPastStart = true;
        } else {
            this.composingText.setLength(0);
            ic.commitText("", 0);
            clearComposingIfEmpty();
        }
        updateCapsFromCursor(getCurrentInputEditorInfo());
    }

    /**
     * Character.toChars also handles code points beyond the basic plane. A letter in a text field
     * stays in composition. Any other character is appended and committed at once together with
     * the pending letters, so a digit typed after "ab" commits "ab1".
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || this.keyboardView == null || this.composingText == null) {
            return;
        }

        if (isInputViewShown() && this.keyboardView.isShifted()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }

        String inputText = String.valueOf(Character.toChars(primaryCode));
        if (isLetter(primaryCode) && this.isTextInput) {
            this.composingText.append(inputText);
            ic.setComposingText(this.composingText, 1);
            updateCapsFromCursor(getCurrentInputEditorInfo());
            clearComposingIfEmpty();
            return;
        }

        this.composingText.append(inputText);
        commitComposing(ic);
    }

    /**
     * Pending letters are committed before hiding so they stay in the editor.
     */
    private void closeKeyboard() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        this.keyboardView.closing();
        setCandidatesViewShown(false);
    }


    /**
     * Blanks the bar once nothing is composed; with letters still pending the current suggestions
     * stay.
     */
    private void clearComposingIfEmpty() {
        if (this.composingText.length() == 0) {
            setSuggestions(null, false, false);
        }
    }

    /**
     * Acts only while the qwerty layout is shown. It asks the editor for the cursor caps mode
     * using the given field's input type. A non-zero mode selects UPPER_FIRST; a zero mode selects
     * LOWER, except that UPPER_ALL (caps lock) is kept.
     */
    private void updateCapsFromCursor(EditorInfo editorInfo) {
        if (editorInfo == null) return;
        if (this.keyboardView == null) return;
        if (qwertyKeyboard != this.keyboardView.getKeyboard()) return;

        int capsMode = 0;
        EditorInfo currentEditorInfo = getCurrentInputEditorInfo();
        if (currentEditorInfo != null && currentEditorInfo.inputType != InputType.TYPE_NULL) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                capsMode = ic.getCursorCapsMode(editorInfo.inputType);
            }
        }

        if (capsMode == 0 && capsState != CapsState.UPPER_ALL) {
            setCapsState(CapsState.LOWER);
        } else if (capsMode != 0) {
            setCapsState(CapsState.UPPER_FIRST);
        }
    }

    /**
     * Drops the current completions and cancels both the queued network requests tagged
     * REQUEST_TAG and the previous task, so only the latest word's results are fetched. A
     * non-empty word starts a new task with a snapshot of the composing text; an empty one just
     * clears the bar.
     */
    private void fetchSuggestions() {
        this.completions = null;
        String searchString = this.composingText.toString();

        requestQueue.cancelAll("REQUEST_TAG");
        this.suggestionTask.cancel(false);


        if (this.composingText != null && !this.composingText.toString().equals("")) {
            if (this.suggestionBar != null) {
                this.suggestionBar.setIsLoading(true);
            }
            this.suggestionTask = new SuggestionTask();
            this.suggestionTask.execute(searchString);
        } else {
            if (this.suggestionBar != null) {
                this.suggestionBar.clear();
            }
        }
    }

    private void clearShortcutIcons() {
        if (this.suggestionBar != null) {
            this.suggestionBar.setShowShortcutIcons(false);
        }
    }

    /**
     * The shared art list is loaded only when it is empty, so it survives view rebuilds. The
     * panel's backspace button runs the same handleBackspace as the key, so it also edits
     * composing letters.
     */
    private void setupFenmeNexPanel() {
        if (StickerManager.fenmeNexIds == null || StickerManager.fenmeNexIds.size() == 0) {
            StickerManager.loadFenmeNex(getApplicationContext());
        }

        fenmeNexPanel = new FenmeNexPanel(getApplicationContext(), fenmeNexLayout);
        fenmeNexPanel.build();
        fenmeNexPanel.setShown(false);

        ImageButton backButton = (ImageButton) fenmeNexPanel.getView().findViewById(R.id.emojiarts_backspace);
        backButton.setOnTouchListener(new hani.momanii.supernova_emoji_library.Helper.EmojiconsPopup.RepeatListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackspace();
            }
        }));
    }

    /**
     * Rebuilt hidden with each view; its backspace button goes through handleBackspace so
     * composing letters are honoured.
     */
    private void setupEmojiPanel() {
        emojiPanel = new EmojiPanel(getApplicationContext(), emojiLayout);
        emojiPanel.build();
        emojiPanel.setShown(false);

        ImageButton backButton = (ImageButton) emojiPanel.getView().findViewById(R.id.emojis_backspace);
        backButton.setOnTouchListener(new hani.momanii.supernova_emoji_library.Helper.EmojiconsPopup.RepeatListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackspace();
            }
        }));

    }

    /**
     * Same wiring as the emoji panel: hidden when built, with backspace routed through
     * handleBackspace.
     */
    private void setupEmoticonPanel() {
        emoticonPanel = new EmoticonPanel(getApplicationContext(), emoticonLayout);
        emoticonPanel.build();
        emoticonPanel.setShown(false);

        ImageButton backButton = (ImageButton) emoticonPanel.getView().findViewById(R.id.emotis_backspace);
        backButton.setOnTouchListener(new hani.momanii.supernova_emoji_library.Helper.EmojiconsPopup.RepeatListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackspace();
            }
        }));
    }

    /**
     * Storage paths are set up from the external storage state, and gif categories are loaded only
     * while the shared map is empty, so an earlier load is reused.
     */
    private void setupGifPanel() {
        String state = Environment.getExternalStorageState();
        StickerManager.initPaths(getApplicationContext(), state, appPrefs);
        if (StickerManager.gifFilesByCategory == null || StickerManager.gifFilesByCategory.size() == 0) {
            StickerManager.loadGifCategories();
        }
        gifPanel = new GifPanel(getApplicationContext(), gifLayout);
        gifPanel.build();
        gifPanel.setShown(false);
    }

    /**
     * Like setupGifPanel, but for sticker categories; the shared map survives view rebuilds.
     */
    private void setupStickerPanel() {
        String state = Environment.getExternalStorageState();
        StickerManager.initPaths(getApplicationContext(), state, appPrefs);
        if (StickerManager.stickerFilesByCategory == null || StickerManager.stickerFilesByCategory.size() == 0) {
            StickerManager.loadStickerCategories();
        }
        stickerPanel = new StickerPanel(getApplicationContext(), stickerLayout);
        stickerPanel.build();
        stickerPanel.setShown(false);
    }


    /**
     * Uses the code point test, so letters of any script, not just ASCII, are kept composing.
     */
    private boolean isLetter(int code) {
        return Character.isLetter(code);
    }

    /**
     * Sends a down and an up event so that the editor sees a complete key press.
     */
    private void sendKeyPress(int code) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    /**
     * The TopBanner value selects the provider. admob, fb and adx always use one provider. ad-adx
     * and both alternate two providers by flipping TopBannerAds on each load. tripple cycles
     * admob, adx, fb through TopBannerAdsData. Example: under both, the default true loads the
     * admob banner and stores false, so the next load uses fb. An unknown value loads nothing and
     * saves nothing.
     */
    private void loadBannerAd(RelativeLayout adContainer) {
        if (appPrefs.getString("TopBanner", "none").equals("admob")) {
            adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
        } else if (appPrefs.getString("TopBanner", "none").equals("fb")) {
            adManager.fillFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
        } else if (appPrefs.getString("TopBanner", "none").equals("adx")) {
            adManager.fillAxBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
        } else {
            if (appPrefs.getString("TopBanner", "none").equals("ad-adx")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.fillAxBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("both")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.fillFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("tripple")) {
                if (appPrefs.getString("TopBannerAdsData", "admob").equals("admob")) {
                    adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    appEditor.putString("TopBannerAdsData", "adx");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("adx")) {
                    adManager.fillAxBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    appEditor.putString("TopBannerAdsData", "fb");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("fb")) {
                    adManager.fillFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
                    appEditor.putString("TopBannerAdsData", "admob");
                }
            } else {
                return;
            }
            // Saving the rotation makes the next view build use the next provider.
            appEditor.apply();
            appEditor.commit();
        }
    }

    /**
     * Same rotation as loadBannerAd, but it fills a native ad, using the native banner type for
     * the fb option.
     */
    private void loadNativeAd(RelativeLayout adContainer) {
        if (appPrefs.getString("TopBanner", "none").equals("admob")) {
            adManager.fillAdmobNative(getApplicationContext(), adContainer, true);
        } else if (appPrefs.getString("TopBanner", "none").equals("fb")) {
            adManager.fillFbNativeBanner(getApplicationContext(), adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (appPrefs.getString("TopBanner", "none").equals("adx")) {
            adManager.fillAxNative(getApplicationContext(), adContainer, true);
        } else {
            if (appPrefs.getString("TopBanner", "none").equals("ad-adx")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.fillAxNative(getApplicationContext(), adContainer, true);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.fillAdmobNative(getApplicationContext(), adContainer, true);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("both")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.fillFbNativeBanner(getApplicationContext(), adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.fillAdmobNative(getApplicationContext(), adContainer, true);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("tripple")) {
                if (appPrefs.getString("TopBannerAdsData", "admob").equals("admob")) {
                    adManager.fillAdmobNative(getApplicationContext(), adContainer, true);
                    appEditor.putString("TopBannerAdsData", "adx");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("adx")) {
                    adManager.fillAxNative(getApplicationContext(), adContainer, true);
                    appEditor.putString("TopBannerAdsData", "fb");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("fb")) {
                    adManager.fillFbNativeBanner(getApplicationContext(), adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
                    appEditor.putString("TopBannerAdsData", "admob");
                }
            } else {
                return;
            }
            appEditor.apply();
            appEditor.commit();
        }
    }

    /**
     * Same rotation as loadBannerAd, but it shows banners that AdManager already loaded instead of
     * requesting new ones.
     */
    private void loadPreloadedBannerAd(RelativeLayout adContainer) {
        if (appPrefs.getString("TopBanner", "none").equals("admob")) {
            adManager.showAdmobBanner(getApplicationContext(), adContainer, false);
        } else if (appPrefs.getString("TopBanner", "none").equals("fb")) {
            adManager.showFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
        } else if (appPrefs.getString("TopBanner", "none").equals("adx")) {

            adManager.showAxBanner(getApplicationContext(), adContainer, false);

        } else {
            if (appPrefs.getString("TopBanner", "none").equals("ad-adx")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.showAxBanner(getApplicationContext(), adContainer, false);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.showAdmobBanner(getApplicationContext(), adContainer, false);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("both")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.showFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.showAdmobBanner(getApplicationContext(), adContainer, false);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("tripple")) {
                if (appPrefs.getString("TopBannerAdsData", "admob").equals("admob")) {
                    adManager.showAdmobBanner(getApplicationContext(), adContainer, false);
                    appEditor.putString("TopBannerAdsData", "adx");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("adx")) {
                    adManager.showAxBanner(getApplicationContext(), adContainer, false);
                    appEditor.putString("TopBannerAdsData", "fb");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("fb")) {
                    adManager.showFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
                    appEditor.putString("TopBannerAdsData", "admob");
                }
            } else {
                return;
            }
            appEditor.apply();
            appEditor.commit();
        }
    }

    /**
     * Same rotation again, showing native ads that were already loaded.
     */
    private void loadPreloadedNativeAd(RelativeLayout adContainer) {
        if (appPrefs.getString("TopBanner", "none").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), adContainer);
        } else if (appPrefs.getString("TopBanner", "none").equals("fb")) {
            adManager.showFbNativeBanner(getApplicationContext(), adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (appPrefs.getString("TopBanner", "none").equals("adx")) {
            adManager.showAxNative(getApplicationContext(), adContainer);
        } else {
            if (appPrefs.getString("TopBanner", "none").equals("ad-adx")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.showAxNative(getApplicationContext(), adContainer);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.showAdmobNative(getApplicationContext(), adContainer);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("both")) {
                if (!appPrefs.getBoolean("TopBannerAds", true)) {
                    adManager.showFbNativeBanner(getApplicationContext(), adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
                    appEditor.putBoolean("TopBannerAds", true);
                } else {
                    adManager.showAdmobNative(getApplicationContext(), adContainer);
                    appEditor.putBoolean("TopBannerAds", false);
                }
            } else if (appPrefs.getString("TopBanner", "none").equals("tripple")) {
                if (appPrefs.getString("TopBannerAdsData", "admob").equals("admob")) {
                    adManager.showAdmobNative(getApplicationContext(), adContainer);
                    appEditor.putString("TopBannerAdsData", "adx");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("adx")) {
                    adManager.showAxNative(getApplicationContext(), adContainer);
                    appEditor.putString("TopBannerAdsData", "fb");
                } else if (appPrefs.getString("TopBannerAdsData", "admob").equals("fb")) {
                    adManager.showFbNativeBanner(getApplicationContext(), adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
                    appEditor.putString("TopBannerAdsData", "admob");
                }
            } else {
                return;
            }
            appEditor.apply();
            appEditor.commit();
        }
    }


    /**
     * A newline goes out as an Enter key press so that the editor applies its own enter handling.
     * Digits become key events offset from KEYCODE_0: '7' (55) minus '0' (48) gives 7, so
     * KEYCODE_0 + 7 is sent. Any other code is cast to a single char and committed.
     */
    private void commitCodeChar(int code) {
        switch (code) {
            case '\n':
                sendKeyPress(KeyEvent.KEYCODE_ENTER);
                return;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                // Compute the offset for 0 - 9
                sendKeyPress((code - '0') + KeyEvent.KEYCODE_0);
                return;
            default:
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    ic.commitText(String.valueOf((char) code), 1);
                }
        }
    }

    /**
     * The abc and close buttons share one slot: abc appears while a panel covers the keys.
     */
    public void showAbcButton() {
        abcButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);

    }

    /**
     * Shown while the keys are visible; it hides the keyboard when tapped.
     */
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
        abcButton.setVisibility(View.GONE);

    }

    public enum CapsState {LOWER, UPPER_FIRST, UPPER_ALL}

    /**
     * Exact, case-sensitive match against the current candidates, used to skip duplicates while
     * merging lists.
     */
    public boolean containsWord(String word) {
        for (Suggestion s : candidates) {
            if (s.text.equals(word))
                return true;
        }
        return false;
    }

    /**
     * A stored height of -1 means automatic: a third of the display height in portrait and half of
     * it in landscape, so a 1920-pixel-tall portrait display gives 640. All three layouts are
     * rebuilt on every onStartInput, so a rotation picks up the new height.
     */
    public void createKeyboards() {
        WindowManager window = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait mode
            if (settings.getPortraitHeight() == -1) {
                keyboardHeight = metrics.heightPixels / 3;
            } else {
                keyboardHeight = settings.getPortraitHeight();
            }
        } else {
            if (settings.getLandscapeHeight() == -1) {
                keyboardHeight = metrics.heightPixels / 2;
            } else {
                keyboardHeight = settings.getLandscapeHeight();
            }
        }

        this.qwertyKeyboard = new CustomKeyboard(this, R.xml.qwerty, keyboardHeight);
        this.symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols, keyboardHeight);
        this.symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift, keyboardHeight);
    }

    /**
     * Shows the given suggestions in the candidate bar.
     */
    public void setSuggestions(List<String> suggestions, boolean typedWordValid, boolean haveMinimalSuggestion) {

        if (this.suggestionBar != null) {
            this.suggestionBar.setSuggestions(suggestions, typedWordValid, haveMinimalSuggestion);
        }
    }

    /**
     * Walks back over ASCII letters only; "ab12cd" gives "cd", and text ending in a non-ASCII
     * letter or a digit gives "".
     */
    public String getTrailingLetters(String s) {
        int i = s.length() - 1;
        while (i >= 0) {
            if (isAsciiLetter(s.charAt(i))) i--;
            else break;
        }
        return s.substring(i + 1);
    }

    /**
     * Walks back to the last separator; "hi there" gives "there" when space is a separator, and
     * text ending in a separator gives "".
     */
    public String getTrailingWord(String s) {
        int i = s.length() - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            if (isWordSeparator(c)) break;
            else i--;
        }
        return s.substring(i + 1);
    }

    /**
     * Candidate positions become CompletionInfo positions. Online entries get id index+1000, which
     * commitCandidate reads back as is_online; for example, an online word at index 2 gets id
     * 1002. The bar is marked connected and stops loading whatever the outcome.
     */
    public void publishCompletions(String query) {


        CompletionInfo[] completions = new CompletionInfo[candidates.size()];

        for (int index = 0; index < candidates.size(); index++) {
            if (candidates.get(index).source == DataSource.ONLINE) {
                int id = index + 1000;
                completions[index] = new CompletionInfo(id, index, candidates.get(index).text);
            } else
                completions[index] = new CompletionInfo(index, index, candidates.get(index).text);
        }

        if (this.suggestionBar != null)
            this.suggestionBar.setInternetConnected(true);

        // Set the candidate list only if the user is still typing the same query.
        if (query != null && query.equals(this.composingText.toString()))
            setCompletions(completions);

        if (this.suggestionBar != null)
            this.suggestionBar.setIsLoading(false);
    }

    /**
     * A reply is read as ["SUCCESS", [[_, [word, ...]], ...]], and the words found at res[1][0][1]
     * are collected. A null reply means the request failed.
     */
    public void onSuggestionsReceived(String query, JSONArray res) {


        if (res != null) {
            try {
                if (res.get(0).equals("SUCCESS")) {
                    JSONArray suggestions = (JSONArray) ((JSONArray) ((JSONArray) res.get(1)).get(0)).get(1);

                    for (int i = 0; i < suggestions.length(); i++) {
                        onlineSuggestions.add((String) suggestions.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // When the only candidate is the typed word itself (case ignored), the first online word
        // goes ahead of it. Online words, then local ones, fill the list up to five, skipping
        // duplicates.
        if (candidates.size() == 1 && candidates.get(0).text.toLowerCase().equals(query.toLowerCase()) && onlineSuggestions.size() > 0) {
            candidates.add(0, new Suggestion(onlineSuggestions.get(0), DataSource.ONLINE));
        }
        for (String word : onlineSuggestions) {
            if (!containsWord(word) && candidates.size() < 5)
                candidates.add(new Suggestion(word, DataSource.ONLINE));
        }


        for (String word : offlineSuggestions) {
            if (!containsWord(word) && candidates.size() < 5)
                candidates.add(new Suggestion(word, DataSource.OFFLINE));
        }
        publishCompletions(query);
        // Marked after publishing, which shows the bar as connected.
        if (res == null && this.suggestionBar != null)
            this.suggestionBar.setInternetConnected(false);
    }

    /**
     * The pending letters go to the editor before the keys are hidden. The panel gets the current
     * connection, and its view is re-added to its cleared layout. A second press brings the keys
     * back.
     */
    public void toggleFenmeNexPanel() {
        if (isOwnPackage == false) {
            if (fenmeNexLayout.getVisibility() == View.GONE) {
                inputConnection.commitText(composingText, 1);
                showFenmeNexPanel();
                hideEmojiPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideKeyboard();
                hideSpeechPanel();
                fenmeNexPanel.setInputConnection(getCurrentInputConnection());
                fenmeNexLayout.removeAllViews();
                fenmeNexLayout.addView(fenmeNexPanel.getView());
                showAbcButton();
            } else if (fenmeNexLayout.getVisibility() == View.VISIBLE) {
                showKeyboard();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideSpeechPanel();
                showCloseButton();
            }
        }
    }

    /**
     * Same flow as toggleFenmeNexPanel, for the emoji panel.
     */
    public void toggleEmojiPanel() {
        if (isOwnPackage == false) {
            if (emojiLayout.getVisibility() == View.GONE) {
                inputConnection.commitText(composingText, 1);
                showEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideKeyboard();
                hideSpeechPanel();
                emojiPanel.setInputConnection(getCurrentInputConnection());
                emojiLayout.removeAllViews();
                emojiLayout.addView(emojiPanel.getView());
                showAbcButton();
            } else if (emojiLayout.getVisibility() == View.VISIBLE) {
                showKeyboard();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideSpeechPanel();
                showCloseButton();
            }
        }
    }


    /**
     * Only text-class fields can clear the flag, so number and phone fields keep space-commit on.
     * For example, an email field sets it to false.
     */
    public void updateInputFlags(EditorInfo attribute) {
        KeypadSoftKeyboard.completeOnSpace = true;

        int inputType = attribute.inputType;

        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        final int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                KeypadSoftKeyboard.completeOnSpace = false;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_URI || variation == InputType.TYPE_TEXT_VARIATION_FILTER)
                KeypadSoftKeyboard.completeOnSpace = false;
            if ((InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS & inputType) != 0)
                KeypadSoftKeyboard.completeOnSpace = false;
            if ((InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE & inputType) != 0) {
                KeypadSoftKeyboard.completeOnSpace = false;
                isFullscreenMode();
            }
        }

        int imeOptions = getCurrentInputEditorInfo().imeOptions;
    }

    /**
     * Same flow as toggleFenmeNexPanel, for the emoticon panel.
     */
    public void toggleEmoticonPanel() {
        if (isOwnPackage == false) {
            if (emoticonLayout.getVisibility() == View.GONE) {
                inputConnection.commitText(composingText, 1);
                showEmoticonPanel();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideStickerPanel();
                hideGifPanel();
                hideKeyboard();
                hideSpeechPanel();
                emoticonPanel.setInputConnection(getCurrentInputConnection());
                emoticonLayout.removeAllViews();
                emoticonLayout.addView(emoticonPanel.getView());
                showAbcButton();
            } else if (emoticonLayout.getVisibility() == View.VISIBLE) {
                showKeyboard();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideSpeechPanel();
                showCloseButton();
            }
        }
    }


    /**
     * The bar, the menu and their container are shown or hidden together with translateMode.
     */
    public void updateCandidateVisibility() {
        if (this.suggestionBar == null) {
            return;
        } else {

            if (this.translateMode) {
                this.suggestionBar.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
                suggestionLayout.setVisibility(View.VISIBLE);
            } else {
                this.suggestionBar.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * packType is shared static state and tells StickerManager which kind of pack is open. With no
     * gif categories loaded, they are loaded and the panel reloaded; otherwise the panel is only
     * refreshed.
     */
    public void toggleGifPanel() {
        TokenUtils.saveTokenId(getApplicationContext(),1);
        if (isOwnPackage == false) {
            if (gifLayout.getVisibility() == View.GONE) {
                StickerManager.packType = "gif";
                inputConnection.commitText(composingText, 1);
                if (StickerManager.gifFilesByCategory == null || StickerManager.gifFilesByCategory.size() == 0) {
                    StickerManager.loadGifCategories();
                    gifPanel.reload();
                } else {
                    gifPanel.refresh();
                }

                showGifPanel();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideKeyboard();
                hideSpeechPanel();
                gifPanel.setInputConnection(getCurrentInputConnection());
                gifLayout.removeAllViews();
                gifLayout.addView(gifPanel.getView());
                showAbcButton();
            } else if (gifLayout.getVisibility() == View.VISIBLE) {
                showKeyboard();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideSpeechPanel();
                showCloseButton();
            }
        }
    }

    /**
     * AppState.currentScreen is set before the launch. FLAG_ACTIVITY_NEW_TASK is required because
     * a service, not an activity, starts it.
     */
    public void openSettings() {
        if (isOwnPackage == false) {
            AppState.currentScreen = 6;
            Intent intent = new Intent(KeypadSoftKeyboard.this, KeypadMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    void showGifPanel() {
        gifLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other panels, pending letters are not committed here; recognized text goes
     * through speechListener.
     */
    public void toggleSpeechPanel() {
        if (isOwnPackage == false) {
            if (speechLayout.getVisibility() == View.GONE) {
                speechView.setSpeechToTextListner(speechListener);
                speechLayout.removeAllViews();
                speechLayout.addView(speechView);
                showSpeechPanel();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideKeyboard();
                showAbcButton();
            } else if (speechLayout.getVisibility() == View.VISIBLE) {
                showKeyboard();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideSpeechPanel();
                showCloseButton();
            }
        }
    }

    void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as toggleGifPanel, with packType set to sticker and the sticker categories.
     */
    public void toggleStickerPanel() {
        TokenUtils.saveTokenId(getApplicationContext(),1);
        if (isOwnPackage == false) {
            if (stickerLayout.getVisibility() == View.GONE) {
                StickerManager.packType = "sticker";
                inputConnection.commitText(composingText, 1);
                if (StickerManager.stickerFilesByCategory == null || StickerManager.stickerFilesByCategory.size() == 0) {
                    StickerManager.loadStickerCategories();
                    stickerPanel.reload();
                } else {
                    stickerPanel.refresh();
                }
                showStickerPanel();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideGifPanel();
                hideKeyboard();
                hideSpeechPanel();
                stickerPanel.setInputConnection(getCurrentInputConnection());
                stickerLayout.removeAllViews();
                stickerLayout.addView(stickerPanel.getView());
                showAbcButton();
            } else if (stickerLayout.getVisibility() == View.VISIBLE) {
                showKeyboard();
                hideEmojiPanel();
                hideFenmeNexPanel();
                hideEmoticonPanel();
                hideStickerPanel();
                hideGifPanel();
                hideSpeechPanel();
                showCloseButton();
            }
        }
    }

    void showSpeechPanel() {
        speechLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the main activity with screen 0 and resets closeCounter.
     */
    public void openThemes() {
        if (isOwnPackage == false) {
            AppState.currentScreen = 0;
            Intent intent = new Intent(KeypadSoftKeyboard.this, KeypadMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            closeCounter = 0;
        }
    }

    void showStickerPanel() {
        stickerLayout.setVisibility(View.VISIBLE);
    }

    void showEmojiPanel() {
        emojiLayout.setVisibility(View.VISIBLE);
    }


    void showFenmeNexPanel() {
        fenmeNexLayout.setVisibility(View.VISIBLE);
    }

    void showEmoticonPanel() {
        emoticonLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Turning translation off marks the bar as connected, and fetchSuggestions restarts
     * suggestions for the current word in the new mode.
     */
    public void toggleTranslateMode() {
        this.translateMode = !this.translateMode;  // Toggle the mode
        if (this.suggestionBar != null) {
            this.suggestionBar.clear();
        } //clear suggestions
        updateLanguageIcon(this.translateMode);   // Update the icon
        updateCandidateVisibility();


        if (this.translateMode == false)
            if (this.suggestionBar != null)
                this.suggestionBar.setInternetConnected(true);
        fetchSuggestions();
    }

    /**
     * On qwerty the key cycles the caps state. On the symbol layouts it flips the shift flag and
     * swaps between the plain and shifted symbol layouts, carrying the flipped flag to the new
     * one.
     */
    public void toggleShift() {
        if (this.keyboardView == null) return;

        Keyboard currentKeyboard = this.keyboardView.getKeyboard();
        CustomKeyboard nextKeyboard = null;

        if (this.qwertyKeyboard == currentKeyboard) {
            cycleShiftState();
            updateLanguageIcon(this.translateMode);
        } else {
            if (this.symbolsKeyboard == currentKeyboard) {
                nextKeyboard = this.symbolsShiftKeyboard;
            } else if (this.symbolsShiftKeyboard == currentKeyboard) {
                nextKeyboard = this.symbolsKeyboard;
            }

            if (currentKeyboard != null) {
                boolean isShifted = currentKeyboard.isShifted();
                currentKeyboard.setShifted(!isShifted);
                if (nextKeyboard != null) {
                    nextKeyboard.setShifted(!isShifted);
                    applyKeyboard(nextKeyboard);
                }
            }
        }
    }

    void hideGifPanel() {
        if (gifLayout.getVisibility() == View.VISIBLE) {
            gifLayout.setVisibility(View.GONE);
        }

    }

    void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    /**
     * Every key first empties the suggestion lists. Space may commit the first candidate instead.
     * Separators commit pending letters and then the separator. Key -101 toggles translation, -100
     * is ignored, and the close and translate keys return before the spacing and fetch steps.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        this.clearSuggestionLists();
        if (shouldCommitCandidate(primaryCode)) {
            this.pickFirstCandidate();
            return;
        }

        if (isWordSeparator(primaryCode)) {
            // Handle separator
            this.deletedPastStart = false;
            if (this.composingText != null && this.composingText.length() > 0) {
                commitComposing(getCurrentInputConnection());

            }
            commitCodeChar(primaryCode);
            updateCapsFromCursor(getCurrentInputEditorInfo());
        } else if (primaryCode == CustomKeyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else {
            this.deletedPastStart = false;
            if (primaryCode == CustomKeyboard.KEYCODE_SHIFT) {
                toggleShift();
            } else if (primaryCode == CustomKeyboard.KEYCODE_CANCEL) {
                closeKeyboard();
                return;
            } else if (primaryCode == -101) {
                toggleTranslateMode();
                return;
            } else if (primaryCode == -100) {
                // this key does nothing here
            } else if (primaryCode == CustomKeyboard.KEYCODE_MODE_CHANGE &&
                    keyboardView != null) {
                toggleSymbols(false);
            } else {
                handleCharacter(primaryCode, keyCodes);
            }
        }

        // Only in ordinary text fields. After a typed period or comma, before holds the character
        // before it and the mark itself. " ." means a stray space came before, so both are deleted
        // and the mark is retyped followed by a space: "word ." becomes "word. ". Otherwise a
        // space is added only when nothing follows the cursor.
        if (prefsHelper.isInsertSpace()) {
            // Fix the spacing around a typed period or comma
            if (autoCapitalize) {
                InputConnection ic = getCurrentInputConnection();
                if (ic == null) return;

                CharSequence before = ic.getTextBeforeCursor(2, 0);
                CharSequence after = ic.getTextAfterCursor(1, 0);

                if (before != null && after != null && before.length() > 0 && (primaryCode == '.' || primaryCode == ',')) {

                    if (before.charAt(0) == ' ') {
                        ic.deleteSurroundingText(2, 0);
                        handleCharacter(primaryCode, keyCodes);
                        handleCharacter(' ', keyCodes);
                    } else {
                        if (after.length() == 0) handleCharacter(' ', keyCodes);
                    }
                }
            }
        }

        // A period starts the next sentence with a capital.
        if (primaryCode == '.' && autoCapitalize) {
            if (this.keyboardView != null)
                this.keyboardView.setShifted(true);

            setCapsState(CapsState.UPPER_FIRST);
        }

        fetchSuggestions();
    }

    /**
     * Turns previews off after each key so that onPress decides for the next one.
     */
    @Override
    public void onRelease(int primaryCode) {
        this.keyboardView.setPreviewEnabled(false);
    }

    void hideSpeechPanel() {
        if (speechLayout.getVisibility() == View.VISIBLE) {
            speechLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Vibrates for 14 ms when enabled. A sound choice of 0 plays the system click at half volume;
     * any other value is treated as a raw resource id and played through a fresh player. Previews
     * stay off for space, -101, comma (44), period (46), newline (10), delete, shift, mode change
     * and codes above 9785.
     */
    @Override
    public void onPress(int primaryCode) {

        if (prefsHelper.isVibrate()) {
            vibrator.vibrate(14);
        }

        if (prefsHelper.isSoundKey()) {
            // Get the sound choice from Settings
            int soundRes = Settings2.prefs.getInt("soundRes", 0);
            if (soundRes == 0) {
                // Play default sound
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
            } else {
                if (clickPlayer != null) clickPlayer.release();
                clickPlayer = MediaPlayer.create(getApplicationContext(), soundRes);
                if (clickPlayer != null) clickPlayer.start();
            }
        }

        if (primaryCode != 32 &&
                primaryCode != -101 && primaryCode !=
                44 &&
                primaryCode != 46 &&
                primaryCode != 10 && primaryCode !=
                CustomKeyboard.KEYCODE_DELETE &&
                primaryCode != CustomKeyboard.KEYCODE_SHIFT && primaryCode !=
                CustomKeyboard.KEYCODE_MODE_CHANGE &&
                primaryCode <= 9785) {
            this.keyboardView.setPreviewEnabled(true);
        }
    }

    /**
     * The batch edit makes committing the pending letters and inserting the text reach the editor
     * as one change.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            if (this.composingText.length() > 0) {
                commitComposing(ic);
            }
            ic.commitText(text, 0);
            ic.endBatchEdit();
            updateCapsFromCursor(getCurrentInputEditorInfo());
        }
    }

    void hideEmojiPanel() {

        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A downward swipe closes the keyboard the same way as the cancel key.
     */
    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    void hideFenmeNexPanel() {

        if (fenmeNexLayout.getVisibility() == View.VISIBLE) {
            fenmeNexLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void swipeLeft() {
    }

    void hideEmoticonPanel() {
        if (emoticonLayout.getVisibility() == View.VISIBLE) {
            emoticonLayout.setVisibility(View.GONE);
        }
    }

    void hideStickerPanel() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }


    public void shareImageToApp(String pckName) {
        try {
            String appTitle = getResources().getString(R.string.app_name);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, appTitle);

            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(StickerManager.sharedImagePath.replace("file://", "")));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(new File(StickerManager.sharedImagePath.replace("file://", "")));
            }
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (StickerManager.directSharePackageList.contains(pckName)) {
                shareIntent.setPackage(pckName);
            } else if (pckName.equals(getDefaultSmsPackage(getApplicationContext()))) {
                pckName = getDefaultSmsPackage(getApplicationContext());
                shareIntent.setPackage(pckName);
            }
            startActivity(shareIntent);
        } catch (Exception e) {
            Log.v("Exception :", e.getMessage());
        }
    }

    /**
     * Finds the foreground app and shares the image to it. From Lollipop on, usage stats for the
     * day are keyed by last-use time, and the latest entry wins; this needs usage access, and a
     * null list only shows the toast. An empty list makes lastKey throw, which also ends in the
     * toast. Older releases read the top running task.
     */
    @SuppressLint("ShowToast")
    public void shareToCurrentApp() {
        requestHideSelf(0);
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String currentPackage = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
                if (appList != null) {
                    SortedMap<Long, UsageStats> statsByLastUse = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : appList) {
                        statsByLastUse.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    UsageStats recentUsageStats = statsByLastUse.get(statsByLastUse.lastKey());
                    currentPackage = recentUsageStats.getPackageName();
                } else {
                    Toast.makeText(getApplicationContext(), "Requied Some Permission Open App and allow permission!", Toast.LENGTH_LONG).show();
                }
            } else {
                currentPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            shareImageToApp(currentPackage);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Requied Some Permission Open App and allow permission!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Helper to determine if a given character code is alphabetic.
     */
    public boolean isAsciiLetter(char c) {
        // Only A to Z and a to z count; getTrailingLetters relies on this so that only Latin
        // letters are restored.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Helper to determine if a given character code is a word separator.
     */
    public boolean isWordSeparator(int code) {
        // The code is cast to a single char and looked up in the separators loaded from resources
        // in onCreate.
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    /**
     * When not fullscreen, the content area's top is set to the visible top, so the app is laid
     * out above the whole visible input area, candidates included.
     */
    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Posts the learned words as form fields data and id, then removes the uploaded entries once
     * the server answers with result success.
     */
    private class LearnUploadTask extends AsyncTask<String, Integer, JSONObject> {
        // The list and its words as the upload began, taken on the main thread; only these are
        // dropped once it succeeds, so words picked meanwhile stay.
        private final JSONArray words = learnedWords;
        private final int sent = words.length();
        private final String data = words.toString();

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected JSONObject doInBackground(String... arg) {

            // Runs on the worker thread, and any failure is ignored so that the upload still
            // happens.
            try {
                incrementSubmitCounter();
            } catch (Exception e) {

            }

            try {
                return uploadLearnedWords();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // Entries are removed from the front, so with 100 sent and 3 added during the
                // upload, the 3 new ones remain.
                if (result != null && result.get("result").equals("success"))
                    for (int i = 0; i < sent; i++) words.remove(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uploadInProgress = false;
        }

        /**
         * The address comes from the WordsUrl setting. The body is parsed as a JSON object, and a
         * missing response, a missing body or any error yields null, which onPostExecute treats as
         * failure.
         */
        public JSONObject uploadLearnedWords() {

            HttpPost post = new HttpPost(appPrefs.getString("WordsUrl", "https://words.example/api/hindi/v1/add"));

            try {
                List pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("data", data));
                pairs.add(new BasicNameValuePair("id", prefsHelper.getUniqueId()));

                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                HttpResponse response = httpClient.execute(post);

                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        return new JSONObject(EntityUtils.toString(entity));
                    } else
                        return null;
                } else
                    return null;
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Commits the recognized text at the cursor through the connection cached in onStartInput.
     */
    class SpeechResultListener implements SpeechToTextListener {

        @Override
        public void onTextResult(String text) {
            inputConnection.commitText(text,1);
        }
    }

    /**
     * doInBackground records the query and gathers local words; onPostExecute runs on the main
     * thread, ranks the first candidates and then posts the network request for more.
     */
    private class SuggestionTask extends AsyncTask<String, Integer, ArrayList<String>> {
        private String query;

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {

            // A remembered choice stored by commitCandidate under the lowercased query comes first
            // when auto-replace is on; "NULL" marks none. Otherwise the first local word leads.
            // The typed word then replaces the lead if they match ignoring case, or is appended.
            // Example: with amma remembered as W, query "Amma" gives [W, Amma], and local words
            // fill the list to three.
            offlineSuggestions = new ArrayList<String>(result);
            String firstWord = defaultPrefs.getString(query.toLowerCase(), "NULL");
            candidates = new ArrayList<Suggestion>();
            if (!firstWord.equals("NULL") && prefsHelper.isAutoReplace()) {
                candidates.add(new Suggestion(firstWord, DataSource.LOCAL));
            } else {
                if (offlineSuggestions.size() > 0)
                    candidates.add(new Suggestion(offlineSuggestions.get(0), DataSource.OFFLINE));
            }

            if (candidates.size() > 0 && candidates.get(0).text.toLowerCase().equals(query.toLowerCase()))
                candidates.set(0, new Suggestion(query, DataSource.LOCAL));
            else
                candidates.add(new Suggestion(query, DataSource.LOCAL));

            for (String word : offlineSuggestions) {
                if (!containsWord(word) && candidates.size() < 3)
                    candidates.add(new Suggestion(word, DataSource.OFFLINE));
            }

            // With auto-replace, local candidates reach the bar before the network reply arrives.
            if (prefsHelper.isAutoReplace()) {
                publishCompletions(query);
            }

            // The form sends the text, a language code from resources (or "abc" while
            // transliteration is off) and a request for 5 results. The tag lets fetchSuggestions
            // cancel it.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, suggestUrl, new SuggestionResponseListener(), new SuggestionErrorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("text", query);
                    params.put("itc", settings.getTransliteration() ? KeypadSoftKeyboard.this.getResources()
                            .getString(R.string.api_language_code) : "abc");

                    params.put("num", "5");

                    return params;
                }
            };

            stringRequest.setTag("REQUEST_TAG");
            requestQueue.add(stringRequest);
        }

        /**
         * A body that is not a JSON array leaves jsonResponse null and is then handled like a
         * failed request.
         */
        class SuggestionResponseListener implements Response.Listener<String> {
            @Override
            public void onResponse(String response) {
                JSONArray jsonResponse = null;
                try {
                    jsonResponse = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                KeypadSoftKeyboard.SuggestionTask.this.getOuter().onSuggestionsReceived(query, jsonResponse);
            }
        }

        /**
         * Failures still merge the local candidates and then mark the bar offline.
         */
        class SuggestionErrorListener implements Response.ErrorListener {

            @Override
            public void onErrorResponse(VolleyError error) {
                KeypadSoftKeyboard.SuggestionTask.this.getOuter().onSuggestionsReceived(query, null);
            }
        }

        /**
         * The query is saved for onPostExecute and the listeners, which need it to check that the
         * reply is still current.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {
            suggestPost.abort();
            query = params[0];
            return queryWords(params[0]);
        }

        public ArrayList<String> queryWords(String query) {
            ArrayList<String> words = new ArrayList<String>();

            return words;
        }


        /**
         * Stops the loading indicator when fetchSuggestions cancels the task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (suggestionBar != null)
                suggestionBar.setIsLoading(false);
        }

        final KeypadSoftKeyboard getOuter() {
            return KeypadSoftKeyboard.this;
        }
    }

    /**
     * settings is assigned first because the view code reads it. The learned-word buffer is
     * restored only when the stored data version is "1"; otherwise it is reset and marked "1". A
     * parse error starts an empty list.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        KeypadSoftKeyboard.settings = new KeyboardPrefs(getApplicationContext());
        this.prefsHelper = Settings2.getInstance(this.getApplication());

        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.wordSeparators = getResources().getString(R.string.word_separators);
        this.suggestionTask = new KeypadSoftKeyboard.SuggestionTask();
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.defaultEditor = defaultPrefs.edit();
        this.appPrefs = getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        this.appEditor = appPrefs.edit();
        // The services' addresses are settings, with the built-in ones as defaults.
        this.suggestUrl = appPrefs.getString("SuggestUrl", suggestUrl);
        this.adManager = new AdManager(getApplicationContext());
        this.clickPlayer = new MediaPlayer();
        String data = defaultPrefs.getString("DATA_BUFFER", "[]");

        try {
            if (this.prefsHelper.getDataVersion().equals("1"))
                this.learnedWords = new JSONArray(data);
            else {
                this.learnedWords = new JSONArray();
                this.prefsHelper.setDataVersion("1");
                this.defaultEditor.putString("DATA_BUFFER", "[]").commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.learnedWords = new JSONArray();
        }
        closeCounter = this.defaultPrefs.getInt("CLOSE_COUNTER", 1);
        this.requestQueue = Volley.newRequestQueue(this);
        speechListener = new SpeechResultListener();


    }

    /**
     * buildKeyboardView later replaces this bar with the full top section via setCandidatesView.
     */
    @Override
    public View onCreateCandidatesView() {
        this.suggestionBar = new CandidateView(this);
        this.suggestionBar.setService(this);
        return this.suggestionBar;
    }

    /**
     * Space-commit is re-enabled for each new view; updateInputFlags narrows it later.
     */
    @Override
    public View onCreateInputView() {
        KeypadSoftKeyboard.completeOnSpace = true;

        return buildKeyboardView();
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
    }

    /**
     * The learned words and closeCounter plus one are saved before the speech recognizer and click
     * player are released.
     */
    @Override
    public void onDestroy() {

        this.defaultEditor.putString("DATA_BUFFER", this.learnedWords.toString());
        this.defaultEditor.putInt("CLOSE_COUNTER", closeCounter + 1);
        this.defaultEditor.commit();
        if (speechView != null) speechView.destroyRecognizer();
        if (clickPlayer != null) clickPlayer.release();

        super.onDestroy();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
    }

    /**
     * Resets composition, hides the candidates, and makes qwerty the starting layout for the next
     * input.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();

        // Clear current composing text and candidates.
        this.composingText.setLength(0);
        clearComposingIfEmpty();

        setCandidatesViewShown(false);

        this.currentKeyboard = this.qwertyKeyboard;
        BaseKeyboardView inputView = this.keyboardView;
        if (inputView != null) {
            inputView.closing();
        }
    }

    /**
     * Counts each time the input view finishes.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        closeCounter++;
    }

    /**
     * Only records the width; the layouts themselves are rebuilt in onStartInput.
     */
    @Override
    public void onInitializeInterface() {
        if (this.qwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == this.lastMaxWidth) {
                return;
            }
            this.lastMaxWidth = displayWidth;
        }
    }

    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to the keyboard view first, and the candidates hide if it consumes it.
        // Delete with letters pending goes through the soft delete path. In text fields, other
        // printing keys are composed through handleHardwareKey.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Let the keyboard view consume the back key first.
                if (event.getRepeatCount() == 0 && this.keyboardView != null) {
                    if (this.keyboardView.handleBack()) {
                        setCandidatesViewShown(false);
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DEL:
                // Special handling of the delete key: if we currently are
                // composing text for the user, we want to modify that instead
                // of let the application to the delete itself.
                if (this.composingText.length() > 0) {
                    onKey(CustomKeyboard.KEYCODE_DELETE, null);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_ENTER:
                // Let the underlying text editor always handle these.
                return false;
            case KeyEvent.KEYCODE_SPACE: {
                // Alt+Space types "android" as raw key events.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);

                        sendKeyPress(KeyEvent.KEYCODE_D);

                        return true;
                    }
                }
                // Continue to default behavior
            }
        }

        if (this.isTextInput) {
            boolean didAccept = handleHardwareKey(keyCode, event);

            if (didAccept)
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keeps meta-key state in step on release; onKeyDown uses it in text fields.
        if (this.isTextInput)
            this.metaState = MetaKeyKeyListener.handleKeyUp(this.metaState, keyCode, event);

        return super.onKeyUp(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        createKeyboards();

        this.autoCapitalize = true;

        this.inputConnection = getCurrentInputConnection();
        this.isUcBrowser = attribute.packageName != null && "com.UCMobile.intl".equals(attribute.packageName);
        this.typedWordMap = new HashMap<String, String>();

        this.composingText.setLength(0);
        this.isOwnPackage = getApplicationInfo().packageName.equals(attribute.packageName);

        clearComposingIfEmpty();
        if (!restarting) {
            this.metaState = 0;
        }

        this.isTextInput = false;
        this.completions = null;

        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                this.currentKeyboard = symbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                this.currentKeyboard = qwertyKeyboard;
                this.isTextInput = true;


                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
                        (attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0 ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ||
                        variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    autoCapitalize = false;
                    this.isTextInput = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    autoCapitalize = false;
                }
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    this.isTextInput = false;
                    this.autoCapitalize = false;
                    isFullscreenMode();
                }
                updateCapsFromCursor(attribute);
                break;
            default:
                this.isTextInput = true;
                this.currentKeyboard = qwertyKeyboard;
                updateCapsFromCursor(attribute);
        }

        this.currentKeyboard.applyEnterAction(getResources(), attribute.imeOptions);

        setCapsState(autoCapitalize ? CapsState.UPPER_FIRST : CapsState.LOWER);

        if (isOwnPackage) {
            clearShortcutIcons();
        } else {
            showShortcutIcons();
        }
    }


    /**
     * The view is rebuilt for every input, so all button listeners are attached again to the new
     * views, and only afterwards are the space-commit flags recomputed.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);


        setInputView(buildKeyboardView());

        translateButton.setOnClickListener(new TranslateToggleListener());
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEmojiPanel();
            }
        });
        artButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFenmeNexPanel();
            }
        });
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEmoticonPanel();
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStickerPanel();
            }
        });
        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGifPanel();
            }
        });
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openThemes();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });
        // Restores the keys by hiding the first visible panel, checked in a fixed order, and then
        // puts the close button back.
        abcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnPackage == false) {
                    if (emojiLayout.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.VISIBLE);
                        emojiLayout.setVisibility(View.GONE);
                    } else if (fenmeNexLayout.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.VISIBLE);
                        fenmeNexLayout.setVisibility(View.GONE);
                    } else if (emoticonLayout.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.VISIBLE);
                        emoticonLayout.setVisibility(View.GONE);
                    } else if (stickerLayout.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.GONE);
                    } else if (gifLayout.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.VISIBLE);
                        gifLayout.setVisibility(View.GONE);
                    } else if (speechLayout.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.VISIBLE);
                        speechLayout.setVisibility(View.GONE);
                    }
                    showCloseButton();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnPackage == false) {
                    requestHideSelf(0);
                }
            }
        });
        speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnPackage == false) {
                    toggleSpeechPanel();
                }
            }
        });
        updateInputFlags(info);
    }

    /**
     * If the cursor leaves the end of the composing region, for example composing at 10..13 and a
     * tap at 5, the buffer is emptied and the editor keeps the letters as plain text.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (this.composingText.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            this.composingText.setLength(0);
            clearComposingIfEmpty();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    public void setMenuVisible(Boolean state) {
        menuLayout.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Only text fields take completions. They are stored so that bar indexes match
     * commitCandidate, and a null array blanks the bar.
     */
    public void setCompletions(CompletionInfo[] completions) {
        if (!this.isTextInput) {
            return;
        }
// Set the list of available completions, from Apps etc,
        this.completions = completions;
        if (completions == null) {
            setSuggestions(null, false, false);
            return;
        }

        List<String> stringList = new ArrayList<String>();
        for (CompletionInfo ci : completions) {
            if (ci != null && ci.getText() != null) {
                stringList.add(ci.getText().toString());
            }
        }
        setSuggestions(stringList, true, true);
    }

    public void pickFirstCandidate() {
        this.commitCandidate(0);
    }


    /**
     * The pick is stored under the lowercased typed text, which SuggestionTask reads later. A pick
     * that differs from the typed text is added to learnedWords with is_online taken from its id.
     * The pick and a space are set as the composing text and then finished, so both are committed.
     * Without valid completions, the raw letters are committed. Any exception is swallowed.
     */
    public void commitCandidate(int index) {
        try {
            InputConnection ic = getCurrentInputConnection();
            if (ic == null) return;

            if (this.composingText != null && this.composingText.length() > 0 && this.isTextInput && this.completions != null && index >= 0 && index < this.completions.length) {
                CompletionInfo ci = this.completions[index];
                String originalText = this.composingText.toString().toLowerCase();
                String chosenText = (String) ci.getText();

                defaultEditor.putString(originalText, chosenText);
                defaultEditor.commit();

                if (!ci.getText().toString().equals(this.composingText.toString())) {
                    JSONObject insert = new JSONObject();
                    try {
                        insert.accumulate("word_en", originalText);
                        insert.accumulate("word_ml", chosenText);
                        insert.accumulate("is_online", ci.getId() < 1000 ? 0 : 1);
                        this.learnedWords.put(insert);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                this.typedWordMap.put(chosenText, this.composingText.toString());
                // Uploads start when the count reaches a multiple of 100, for example when it goes
                // from 99 to 100.
                if (this.learnedWords.length() % 100 == 0 && !uploadInProgress) {
                    uploadInProgress = true;
                    new LearnUploadTask().execute();
                }
                if (this.learnedWords.length() > 1000)
                    this.learnedWords = new JSONArray();
                ic.setComposingText(chosenText + " ", 1);
                ic.finishComposingText();

                if (this.suggestionBar != null) {
                    this.suggestionBar.clear();
                }
                updateCapsFromCursor(getCurrentInputEditorInfo());
            } else if (this.composingText.length() > 0) {
                commitComposing(ic);
            }
            this.completions = null;
        } catch (Exception e) {
        }
    }

    /**
     * Fresh lists replace the old ones, so results still being merged for an older query do not
     * land in the new ones.
     */
    public void clearSuggestionLists() {
        this.offlineSuggestions = new ArrayList<String>();
        this.candidates = new ArrayList<Suggestion>();
        this.onlineSuggestions = new ArrayList<String>();
    }

    public void deleteComposingWord() {
        InputConnection ic = getCurrentInputConnection();

        if (ic == null) return;

        ic.beginBatchEdit();
        String allText = (String) ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (allText == null) {
            showShortcutIcons();
            ic.endBatchEdit();
            return;
        }
        if (allText.length() == 0) {
            showShortcutIcons();
        }
        String word = getTrailingWord(allText);

        if (word.length() > 1 && word.charAt(word.length() - 1) >= '\ud000') {
            ic.deleteSurroundingText(2, 0);
        } else if (deletedPastStart && this.translateMode) {
            String restoredWord = "";
            if (prefsHelper.isRevertWord() && typedWordMap.containsKey(word)) {
                restoredWord = this.typedWordMap.get(word);
                ic.deleteSurroundingText(word.length(), 0);
            } else {
                restoredWord = getTrailingLetters(word);
                if (restoredWord.equals("")) {
                    ic.deleteSurroundingText(1, 0);
                } else {
                    ic.deleteSurroundingText(restoredWord.length(), 0);
                    if (this.isUcBrowser) {
                        restoredWord = restoredWord.substring(0, restoredWord
                                .length() - 1);
                    }
                }
            }
            for (int i = 0; i < restoredWord.length(); i++) {
                char currentChar = restoredWord.charAt(i);
                this.composingText.append(currentChar);
            }
            ic.setComposingText(this.composingText, 1);
        } else {
            ic.deleteSurroundingText(1, 0);
        }
        ic.endBatchEdit();
    }

    /**
     * Any layout other than qwerty returns to qwerty with the caps state re-read from the cursor;
     * qwerty switches to symbols, unshifted.
     */
    public void toggleSymbols(boolean alphaActive) {
        Keyboard currentKeyboard = this.keyboardView.getKeyboard();

        if (this.qwertyKeyboard != currentKeyboard) {
            applyKeyboard(this.qwertyKeyboard);
            updateCapsFromCursor(getCurrentInputEditorInfo());
        } else {
            applyKeyboard(this.symbolsKeyboard);
            this.symbolsKeyboard.setShifted(false);
        }
    }

    /**
     * Flips the stored transliteration switch, updates the recognizer language, and tints the
     * newly loaded icon, which has no filter yet, with the key colour.
     */
    class TranslateToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (settings.getTransliteration()) {
                translateIcon = getResources().getDrawable(R.drawable.translate_disable);
                settings.setTransliteration(false);

            } else {
                translateIcon = getResources().getDrawable(R.drawable.translate_enable);
                settings.setTransliteration(true);
            }
            SpeechToTextView.applyRecognizerLanguage();
            int color = Color.parseColor("#" + prefsHelper.getTheme().getKeyColor());
            translateIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                translateButton.setBackground(translateIcon);
            } else {
                translateButton.setBackgroundDrawable(translateIcon);
            }
        }
    }
}
