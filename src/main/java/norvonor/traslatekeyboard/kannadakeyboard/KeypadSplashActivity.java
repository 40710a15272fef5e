/*
 * Shows a full-screen splash, downloads an "@"-separated remote configuration into shared
 * preferences, then sends the user to the next screen. onCreate starts fetchRemoteConfig. Every
 * branch of fetchRemoteConfig ends in navigateNext: offline, HTTP failure, parsed success and
 * parse exception. navigateNext acts only while the window has focus; otherwise
 * onWindowFocusChanged takes over once focus arrives, and the initDone and navigating flags ensure
 * that at most one of the two starts navigation. Until the "flagTutorial" preference is set, the
 * destination is the welcome screen. After that, and once storage permission is held, it is the
 * main screen or the keyboard setup screen, depending on whether this app's input method is the
 * system default.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import cz.msebera.android.httpclient.Header;

import norvonor.intro.activity.KeypadWelcomeActivity;

/**
 * The splash state lives in plain fields, which onCreate resets. The work then moves forward
 * through callbacks (HTTP response, handler post, focus change, permission result) rather than in
 * one linear sequence.
 */
public class KeypadSplashActivity extends AppCompatActivity {
    /**
     * Obtained in onCreate; isKeyboardEnabled treats a null manager as "not enabled" instead of
     * failing.
     */
    private InputMethodManager inputMethodManager;
    AdManager adManager;
    /**
     * Preferences file named by StickerManager.prefsName; the remote config is written here and
     * read back by the navigation code ("isSplash", "flagTutorial") and by the preload decisions.
     */
    SharedPreferences prefs;
    /**
     * One editor is created in onCreate and reused by the config parser; its puts reach prefs only
     * when commit runs after all fields have been written.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Mirrors the most recent onWindowFocusChanged value; navigateNext starts navigation only
     * while this is true.
     */
    boolean windowFocused = false;
    /**
     * Becomes true at the end of every navigateNext call, focused or not, so onWindowFocusChanged
     * can tell that the config step is over before starting its own navigation.
     */
    boolean initDone = false;
    // Set once navigation has been started, scheduled or left to the permission result.
    boolean navigating = false;
    /**
     * Runs the delayed navigation post; onWindowFocusChanged swaps in a new instance before it
     * posts, so removeCallbacks must use the current field.
     */
    Handler handler = new Handler();
    /**
     * Delayed step used once the tutorial is done: it opens the main screen when this app's
     * keyboard is the default input method, otherwise the keyboard setup screen, and finishes the
     * splash in both cases.
     */
    Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            if (isKeyboardEnabled()) {
                Intent intent = new Intent(KeypadSplashActivity.this, KeypadMainActivity.class);
                startActivity(intent);
                finish();
                // When "isSplash" is false the run stops here; otherwise both branches fall
                // through to scheduleAdmobFull, after the next screen has already been started.
                if (!prefs.getBoolean("isSplash", false)) return;
            } else {
                Intent intent = new Intent(KeypadSplashActivity.this, KeypadSetKeypadKeyBoardActivityGreen.class);
                startActivity(intent);
                finish();
                if (!prefs.getBoolean("isSplash", false)) return;
            }
            adManager.scheduleAdmobFull();
        }
    };

    /**
     * Posts whatever runnable splashRunnable holds at call time, after 2000 ms on the current
     * handler. Called from navigateNext and from a granted permission result.
     */
    public void scheduleNavigation() {
        handler.postDelayed(splashRunnable, 2000);
    }

    /**
     * Each outcome ends in navigateNext, so the splash moves on whether or not a config arrives.
     */
    private void fetchRemoteConfig() {
        // Without a connection no request is made, and the preferences keep whatever config an
        // earlier run stored.
        if (NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            AsyncHttpClient myClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", "" + getPackageName());
            // The request host is taken from a string resource after removing the letters Q, W, P,
            // Z and X in both cases; the scheme is then prefixed and the script name appended.
            String app_Id = getResources().getString(R.string.app_uri_id);
            app_Id = app_Id.replace("Q", "");
            app_Id = app_Id.replace("q", "");
            app_Id = app_Id.replace("W", "");
            app_Id = app_Id.replace("w", "");
            app_Id = app_Id.replace("P", "");
            app_Id = app_Id.replace("p", "");
            app_Id = app_Id.replace("Z", "");
            app_Id = app_Id.replace("z", "");
            app_Id = app_Id.replace("X", "");
            app_Id = app_Id.replace("x", "");
            String uri = "https://" + app_Id + "New_Wallpaper_and_Keyboards.php";
            // The single form parameter, PName, carries this app's package name.
            myClient.post(uri, params, new AsyncHttpResponseHandler() {
                // A network or HTTP error leaves the stored config untouched and only continues
                // navigation.
                public void onFailure(int status, Header[] header, byte[] bytes, Throwable throwable) {
                    navigateNext();
                }

                public void onSuccess(int statusCode, Header[] header, byte[] bytes) {
                    try {
                        String data = new String(bytes);
                        // The body is split on "@" into positional fields, and indices 0 to 45 are
                        // read. A body with fewer than 46 fields throws
                        // ArrayIndexOutOfBoundsException at the first missing index. The catch
                        // below then skips the remaining writes and the commit, so nothing from
                        // this response is saved.
                        String[] fields = data.split("@");
                        // Every field follows the same rule: if the trimmed value is blank, a
                        // default is stored; otherwise the trimmed value is stored. For example, a
                        // fields[1] of "  " trims to "", so "AAppId" receives the App_ids string
                        // resource.
                        if (!fields[0].trim().equals("")) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case,
                            // so "TRUE" stores true while "1" or "yes" store false, the same as a
                            // blank field.
                            prefsEditor.putBoolean("isSplash", Boolean.parseBoolean(fields[0].trim()));
                        } else {
                            prefsEditor.putBoolean("isSplash", false);
                        }

                        if (!fields[1].trim().equals("")) {
                            prefsEditor.putString("AAppId", fields[1].trim());
                        } else {
                            prefsEditor.putString("AAppId", getResources().getString(R.string.App_ids));
                        }
                        if (!fields[2].trim().equals("")) {
                            prefsEditor.putString("ABanner", fields[2].trim());
                        } else {
                            prefsEditor.putString("ABanner", getResources().getString(R.string.Ad_banner));
                        }
                        if (!fields[3].trim().equals("")) {
                            prefsEditor.putString("AFull", fields[3].trim());
                        } else {
                            prefsEditor.putString("AFull", getResources().getString(R.string.Ad_full));
                        }
                        if (!fields[4].trim().equals("")) {
                            prefsEditor.putString("ANative", fields[4].trim());
                        } else {
                            prefsEditor.putString("ANative", getResources().getString(R.string.Ad_native));
                        }
                        if (!fields[5].trim().equals("")) {
                            prefsEditor.putString("AReward", fields[5].trim());
                        } else {
                            prefsEditor.putString("AReward", getResources().getString(R.string.Ad_reward));
                        }
                        if (!fields[6].trim().equals("")) {
                            prefsEditor.putBoolean("isABannerShow", Boolean.parseBoolean(fields[6].trim()));
                        } else {
                            prefsEditor.putBoolean("isABannerShow", false);
                        }
                        if (!fields[7].trim().equals("")) {
                            prefsEditor.putBoolean("isAFullShow", Boolean.parseBoolean(fields[7].trim()));
                        } else {
                            prefsEditor.putBoolean("isAFullShow", false);
                        }
                        if (!fields[8].trim().equals("")) {
                            prefsEditor.putBoolean("isANativeShow", Boolean.parseBoolean(fields[8].trim()));
                        } else {
                            prefsEditor.putBoolean("isANativeShow", false);
                        }
                        if (!fields[9].trim().equals("")) {
                            prefsEditor.putBoolean("isARewardShow", Boolean.parseBoolean(fields[9].trim()));
                        } else {
                            prefsEditor.putBoolean("isARewardShow", false);
                        }
                        if (!fields[10].trim().equals("")) {
                            prefsEditor.putString("FBanner", fields[10].trim());
                        } else {
                            prefsEditor.putString("FBanner", getResources().getString(R.string.f_banner));
                        }
                        if (!fields[11].trim().equals("")) {
                            prefsEditor.putString("FFull", fields[11].trim());
                        } else {
                            prefsEditor.putString("FFull", getResources().getString(R.string.f_full));
                        }
                        if (!fields[12].trim().equals("")) {
                            prefsEditor.putString("FNative", fields[12].trim());
                        } else {
                            prefsEditor.putString("FNative", getResources().getString(R.string.f_native));
                        }
                        if (!fields[13].trim().equals("")) {
                            prefsEditor.putString("FReward", fields[13].trim());
                        } else {
                            prefsEditor.putString("FReward", getResources().getString(R.string.f_reward));
                        }
                        if (!fields[14].trim().equals("")) {
                            prefsEditor.putBoolean("isFBannerShow", Boolean.parseBoolean(fields[14].trim()));
                        } else {
                            prefsEditor.putBoolean("isFBannerShow", false);
                        }
                        if (!fields[15].trim().equals("")) {
                            prefsEditor.putBoolean("isFFullShow", Boolean.parseBoolean(fields[15].trim()));
                        } else {
                            prefsEditor.putBoolean("isFFullShow", false);
                        }
                        if (!fields[16].trim().equals("")) {
                            prefsEditor.putBoolean("isFNativeShow", Boolean.parseBoolean(fields[16].trim()));
                        } else {
                            prefsEditor.putBoolean("isFNativeShow", false);
                        }
                        if (!fields[17].trim().equals("")) {
                            prefsEditor.putBoolean("isFRewardShow", Boolean.parseBoolean(fields[17].trim()));
                        } else {
                            prefsEditor.putBoolean("isFRewardShow", false);
                        }

                        if (!fields[18].trim().equals("")) {
                            prefsEditor.putString("FBNativeBanner", fields[18].trim());
                        } else {
                            prefsEditor.putString("FBNativeBanner", getResources().getString(R.string.f_bannernative));
                        }
                        if (!fields[19].trim().equals("")) {
                            prefsEditor.putBoolean("isFBNativeBannerShow", Boolean.parseBoolean(fields[19].trim()));
                        } else {
                            prefsEditor.putBoolean("isFBNativeBannerShow", false);
                        }
                        // From this field up to field 30, the string slots fall back to the
                        // literal "none" rather than to a resource string; the boolean slots among
                        // them still fall back to false.
                        if (!fields[20].trim().equals("")) {
                            prefsEditor.putString("WelcomeFull", fields[20].trim());
                        } else {
                            prefsEditor.putString("WelcomeFull", "none");
                        }
                        if (!fields[21].trim().equals("")) {
                            prefsEditor.putString("EnableNative", fields[21].trim());
                        } else {
                            prefsEditor.putString("EnableNative", "none");
                        }
                        if (!fields[22].trim().equals("")) {
                            prefsEditor.putString("ThemeApplyFull", fields[22].trim());
                        } else {
                            prefsEditor.putString("ThemeApplyFull", "none");
                        }
                        if (!fields[23].trim().equals("")) {
                            prefsEditor.putString("StickerBanner", fields[23].trim());
                        } else {
                            prefsEditor.putString("StickerBanner", "none");
                        }
                        if (!fields[24].trim().equals("")) {
                            prefsEditor.putString("StickerFull", fields[24].trim());
                        } else {
                            prefsEditor.putString("StickerFull", "none");
                        }
                        if (!fields[25].trim().equals("")) {
                            prefsEditor.putString("SettingNative", fields[25].trim());
                        } else {
                            prefsEditor.putString("SettingNative", "none");
                        }
                        if (!fields[26].trim().equals("")) {
                            prefsEditor.putString("SettingFull", fields[26].trim());
                        } else {
                            prefsEditor.putString("SettingFull", "none");
                        }
                        if (!fields[27].trim().equals("")) {
                            prefsEditor.putString("SoundBanner", fields[27].trim());
                        } else {
                            prefsEditor.putString("SoundBanner", "none");
                        }
                        if (!fields[28].trim().equals("")) {
                            prefsEditor.putBoolean("isFailLoad", Boolean.parseBoolean(fields[28].trim()));
                        } else {
                            prefsEditor.putBoolean("isFailLoad", false);
                        }
                        if (!fields[29].trim().equals("")) {
                            prefsEditor.putBoolean("onBackPressFull", Boolean.parseBoolean(fields[29].trim()));
                        } else {
                            prefsEditor.putBoolean("onBackPressFull", false);
                        }
                        if (!fields[30].trim().equals("")) {
                            prefsEditor.putString("onBackNative", fields[30].trim());
                        } else {
                            prefsEditor.putString("onBackNative", "none");
                        }
                        if (!fields[31].trim().equals("")) {
                            prefsEditor.putBoolean("onClickShow", Boolean.parseBoolean(fields[31].trim()));
                        } else {
                            prefsEditor.putBoolean("onClickShow", false);
                        }
                        if (!fields[32].trim().equals("")) {
                            // Field 32 is also compared below, untrimmed, against the ad unit
                            // currently set on MyApplication.appOpenManager.
                            prefsEditor.putString("AppOpenId", fields[32].trim());
                        } else {
                            prefsEditor.putString("AppOpenId", getResources().getString(R.string.AppOpenId));
                        }

                        if (!fields[33].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAppOpen", Boolean.parseBoolean(fields[33].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAppOpen", false);
                        }
                        if (!fields[34].trim().equals("")) {
                            prefsEditor.putBoolean("isAdmobPreLoad", Boolean.parseBoolean(fields[34].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdmobPreLoad", false);
                        }
                        if (!fields[35].trim().equals("")) {
                            prefsEditor.putBoolean("isFbPreLoad", Boolean.parseBoolean(fields[35].trim()));
                        } else {
                            prefsEditor.putBoolean("isFbPreLoad", false);
                        }
                        if (!fields[36].trim().equals("")) {
                            prefsEditor.putString("Axbanner", fields[36].trim());
                        } else {
                            prefsEditor.putString("Axbanner", getResources().getString(R.string.Axbanner));
                        }
                        if (!fields[37].trim().equals("")) {
                            prefsEditor.putString("AdXfull", fields[37].trim());
                        } else {
                            prefsEditor.putString("AdXfull", getResources().getString(R.string.AdXfull));
                        }
                        if (!fields[38].trim().equals("")) {
                            prefsEditor.putString("Axnative", fields[38].trim());
                        } else {
                            prefsEditor.putString("Axnative", getResources().getString(R.string.Axnative));
                        }
                        if (!fields[39].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAxbanner", Boolean.parseBoolean(fields[39].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAxbanner", false);
                        }
                        if (!fields[40].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAdXfull", Boolean.parseBoolean(fields[40].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAdXfull", false);
                        }
                        if (!fields[41].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAxnative", Boolean.parseBoolean(fields[41].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAxnative", false);
                        }
                        if (!fields[42].trim().equals("")) {
                            prefsEditor.putBoolean("isAdxPreLoad", Boolean.parseBoolean(fields[42].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdxPreLoad", false);
                        }
                        if (!fields[43].trim().equals("")) {
                            prefsEditor.putString("TopBanner", fields[43].trim());
                        } else {
                            prefsEditor.putString("TopBanner", "none");
                        }
                        if (!fields[44].trim().equals("")) {
                            prefsEditor.putString("TopBannerData", fields[44].trim());
                        } else {
                            prefsEditor.putString("TopBannerData", "none");
                        }
                        if (!fields[45].trim().equals("")) {
                            prefsEditor.putBoolean("isBannerPreload", Boolean.parseBoolean(fields[45].trim()));
                        } else {
                            prefsEditor.putBoolean("isBannerPreload", false);
                        }

                        // The commit comes before the reads below because they go through prefs,
                        // not the editor. Without it, the checks would see the values from the
                        // previous run.
                        prefsEditor.commit();
                        prefsEditor.apply();
                        // With app-open ads enabled, the manager's ad unit is replaced only when
                        // it differs from the raw field 32, and the replacement is the stored
                        // (trimmed or defaulted) "AppOpenId". With them disabled, the unit is set
                        // to an empty string.
                        if (prefs.getBoolean("isShowAppOpen", false)) {
                            if (!MyApplication.appOpenManager.getAdUnitId().equals(fields[32])) {
                                MyApplication.appOpenManager.setAdUnitId(prefs.getString("AppOpenId", getResources().getString(R.string.AppOpenId)));
                            }
                        } else {
                            MyApplication.appOpenManager.setAdUnitId("");
                        }

                        if (prefs.getBoolean("isFbPreLoad", false)) {
                            adManager.loadFbFullAd(getApplicationContext());
                        }

                        // The true defaults given here for "isAdmobPreLoad" and "isAdxPreLoad" do
                        // not take effect on this path, because the commit above has just written
                        // both keys, either parsed or false.
                        if (prefs.getBoolean("isAdmobPreLoad", true)) {
                            adManager.requestAdmobFullAd(getApplicationContext());
                        }

                        if (prefs.getBoolean("isAdxPreLoad", true)) {
                            adManager.loadAxFullAd(getApplicationContext());
                        }

                        // Top-slot preloading needs "isBannerPreload" true, and "TopBannerData"
                        // picks the format. "banner" loads the three banner kinds, "native"
                        // preloads the three native kinds, and any other value, including the
                        // "none" default, loads nothing.
                        if (prefs.getBoolean("isBannerPreload", false)) {
                            if (prefs.getString("TopBannerData", "none").equals("banner")) {
                                if (prefs.getBoolean("isBannerPreload", false)) {
                                    // The Google AdSize is written out in full because the
                                    // imported AdSize is the Facebook class, used for the Facebook
                                    // banner just below.
                                    adManager.loadAdmobBannerAd(getApplicationContext(), com.google.android.gms.ads.AdSize.BANNER, false);
                                    adManager.loadAxBannerAd(getApplicationContext(), com.google.android.gms.ads.AdSize.BANNER, false);
                                    adManager.loadFbBannerAd(getApplicationContext(), false, AdSize.BANNER_HEIGHT_90);
                                }
                            } else if (prefs.getString("TopBannerData", "none").equals("native")) {
                                if (prefs.getBoolean("isBannerPreload", false)) {
                                    adManager.preloadAdmobNative(getApplicationContext());
                                    adManager.preloadAxNative(getApplicationContext());
                                    adManager.loadFbNativeBanner(getApplicationContext(), com.facebook.ads.NativeBannerAdView.Type.HEIGHT_100);
                                }
                            }
                        }

                        // With "isSplash" true, preloadAdmobFull receives this activity as well as
                        // the application context; the same flag later gates scheduleAdmobFull
                        // after navigation.
                        if (prefs.getBoolean("isSplash", false)) {
                            adManager.preloadAdmobFull(KeypadSplashActivity.this, getApplicationContext());
                        }
                        // Navigation is called only after the commit, so navigateNext and the
                        // runnables read the fresh "isSplash" and "flagTutorial" values.
                        navigateNext();
                    } catch (Exception e) {
                        navigateNext();
                    }
                }
            });

        } else {
            navigateNext();
        }
    }

    /**
     * Runs once per fetch, from an HTTP callback or directly when offline. If the window is
     * focused, it navigates and sets navigating; if not, it only sets initDone and leaves the move
     * to onWindowFocusChanged. Example: the config arrives while unfocused, so initDone becomes
     * true and navigating stays false, and the next focus gain posts the focus runnable after 1000
     * ms.
     */
    public void navigateNext() {
        if (windowFocused) {
            navigating = true;
            // Until "flagTutorial" is true, the welcome screen opens at once, with no delay and no
            // storage or keyboard check.
            if (!prefs.getBoolean("flagTutorial", false)) {
                Intent in = new Intent(KeypadSplashActivity.this, KeypadWelcomeActivity.class);
                startActivity(in);
                finish();
                // As in the runnables, the full-screen ad is scheduled only when "isSplash" is
                // true, after the next screen has been started.
                if (prefs.getBoolean("isSplash", false)) {
                    adManager.scheduleAdmobFull();
                }
            } else {
                // If permission is missing, checkStoragePermission has already shown the request.
                // navigating stays true, so the focus regained when the dialog closes posts
                // nothing, and onRequestPermissionsResult decides what happens next.
                if (checkStoragePermission()) {
                    scheduleNavigation();
                }
            }
        }
        // Set on every call so that a later focus gain can tell the config step has ended.
        initDone = true;
    }

    /**
     * True only when the manager exists, an input method subtype is current, and this app's input
     * method is the system default. A null subtype therefore counts as not enabled even if this
     * app is the default.
     */
    public boolean isKeyboardEnabled() {
        return inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null &&
                isDefaultInputMethod(getApplicationContext(), inputMethodManager);
    }

    /**
     * Returns true when both storage permissions are held or the platform is below Android M.
     * Otherwise it requests both permissions under code 201 and returns false, leaving the
     * continuation to onRequestPermissionsResult.
     */
    @SuppressLint("InlinedApi")
    boolean checkStoragePermission() {
        boolean writeDenied = ContextCompat.checkSelfPermission(
                KeypadSplashActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED;
        boolean readDenied = ContextCompat.checkSelfPermission(
                KeypadSplashActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (writeDenied || readDenied)) {
            ActivityCompat.requestPermissions(KeypadSplashActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    201);
            return false;
        }
        return true;
    }

    /**
     * A linear scan over getInputMethodList that returns the first entry whose package name
     * matches, or null when none does.
     */
    public InputMethodInfo findInputMethod(String pkgName, InputMethodManager inputMethodManager) {
        // Looks up the input method registered by the given package
        InputMethodInfo inputMethodInfo = null;
        List<InputMethodInfo> mInputMethodPropertyList = inputMethodManager.getInputMethodList();

        final int count = mInputMethodPropertyList.size();
        for (int i = 0; i < count; i++) {
            InputMethodInfo imi = mInputMethodPropertyList.get(i);
            if (pkgName.equals(imi.getPackageName())) {
                inputMethodInfo = imi;
                break;
            }
        }
        return inputMethodInfo;
    }

    /**
     * Compares this app's input method ID with the DEFAULT_INPUT_METHOD secure setting. The result
     * is false when the app has no input method in the list or the setting is unset.
     */
    public boolean isDefaultInputMethod(Context context, InputMethodManager inputMethodManager) {
        final InputMethodInfo inputMethod = findInputMethod(context.getPackageName(), inputMethodManager);
        if (null != inputMethod) {
            final String id = inputMethod.getId();
            final String defaultId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD
            );
            return (null != defaultId) && defaultId.equals(id);
        }
        return false;
    }

    /**
     * Cancels a pending navigation post and finishes, so the splash does not open another screen
     * after the user has backed out.
     */
    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(splashRunnable);
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Sets the window flags and layout, resets both flags, and loads the input method service,
     * preferences, AdManager and StickerManager paths. The config fetch comes last because its
     * callbacks use prefs, prefsEditor and adManager, which must already be set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initDone = false;
        windowFocused = false;
        getSupportActionBar().hide();

        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                INPUT_METHOD_SERVICE);

        // Created before StickerManager.initPaths because that call receives this preferences
        // object.
        prefs = getSharedPreferences(StickerManager.prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());
        String state = Environment.getExternalStorageState();
        StickerManager.initPaths(
                getApplicationContext(), state, prefs
        );

        fetchRemoteConfig();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 201, the one used by checkStoragePermission, is handled; results for any other
        // code are ignored.
        if (requestCode == 201) {
            // Both requested permissions must be granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Posts the current splashRunnable after 2000 ms. If onWindowFocusChanged has
                // already replaced the field, this is the focus-built runnable, so this path uses
                // 2000 ms instead of its usual 1000 ms.
                scheduleNavigation();
            } else {
                // On denial the splash closes with a short toast and schedules no navigation.
                Toast.makeText(KeypadSplashActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Records every focus change; the block below is the second of the two ways navigation can
     * start.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;

        // This covers the case where config finished before focus arrived. A later refocus, such
        // as after the permission dialog closes, finds navigation already under way and posts
        // nothing. It builds a new runnable that also handles the tutorial check, because
        // navigateNext skipped navigation while unfocused. Both the runnable and the Handler are
        // replaced before the only post, so onBackPressed removes it.
        if (initDone && hasFocus && !navigating) {
            navigating = true;
            splashRunnable = new Runnable() {
                @Override
                public void run() {
                    // Here the welcome screen opens after the delay, whereas navigateNext opens it
                    // immediately; the keyboard branch matches the original runnable.
                    if (!prefs.getBoolean("flagTutorial", false)) {
                        Intent in = new Intent(KeypadSplashActivity.this, KeypadWelcomeActivity.class);
                        startActivity(in);
                        finish();
                        if (!prefs.getBoolean("isSplash", false)) return;
                    } else {
                        if (isKeyboardEnabled()) {
                            Intent intent = new Intent(KeypadSplashActivity.this, KeypadMainActivity.class);
                            startActivity(intent);
                            finish();
                            if (!prefs.getBoolean("isSplash", false)) return;
                        } else {
                            Intent intent = new Intent(KeypadSplashActivity.this, KeypadSetKeypadKeyBoardActivityGreen.class);
                            startActivity(intent);
                            finish();
                            if (!prefs.getBoolean("isSplash", false)) return;
                        }
                    }
                    // Reached only when "isSplash" is true, after whichever screen was started has
                    // been requested and the splash finished.
                    adManager.scheduleAdmobFull();
                }
            };
            handler = new Handler();
            // The delay after a focus change is 1000 ms, compared with 2000 ms on the direct path.
            // As in navigateNext, the tutorial-done path first needs storage access; if it is
            // requested, onRequestPermissionsResult posts this runnable.
            if (!prefs.getBoolean("flagTutorial", false) || checkStoragePermission())
                handler.postDelayed(splashRunnable, 1000);
        }
    }
}
