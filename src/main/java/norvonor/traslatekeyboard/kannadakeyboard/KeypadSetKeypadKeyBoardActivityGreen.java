/*
 * Setup screen that guides the user to enable the keyboard in system input settings and then pick
 * it as the current input method. Button states come from the enabled input method list and are
 * refreshed whenever a launched activity returns. A Timer checks every 500 ms, on the UI thread,
 * whether this package's input method is the system default. Once it is, the timer is cancelled
 * and the main activity starts with request code 1, whose return finishes this screen. onCreate
 * also fills a native ad from prefs and saves thumbnail sizes derived from the screen width into
 * the shared preferences.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeypadSetKeypadKeyBoardActivityGreen extends Activity {
    private ImageButton enableKeyboardButton;
    private ImageButton setKeyboardButton;
    private InputMethodManager inputMethodManager;
    /**
     * Created by startInputMethodPolling and cancelled either on success or in onDestroy.
     */
    private Timer timer;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    class InputMethodPickerClickListener implements View.OnClickListener {
        InputMethodPickerClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The picker opens only when the input method manager was obtained; otherwise a toast
            // explains it isn't possible.
            if (KeypadSetKeypadKeyBoardActivityGreen.this.inputMethodManager != null) {
                KeypadSetKeypadKeyBoardActivityGreen.this.inputMethodManager.showInputMethodPicker();
            } else {
                Toast.makeText(KeypadSetKeypadKeyBoardActivityGreen.this.getApplicationContext(), R.string.not_possible_im_picker, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Checks every 500 ms whether this keyboard has become the default input method.
    class PollInputMethodTask extends TimerTask {

        class ActivateCheckRunnable implements Runnable {
            ActivateCheckRunnable() {
            }

            @Override
            public void run() {
                // The checks short-circuit in order, and a null subtype counts as not ready yet.
                // On success the timer is cancelled first, so no further checks run.
                if (KeypadSetKeypadKeyBoardActivityGreen.this.inputMethodManager != null && KeypadSetKeypadKeyBoardActivityGreen.this.inputMethodManager.getCurrentInputMethodSubtype() != null && KeypadSetKeypadKeyBoardActivityGreen.this.isDefaultInputMethod(KeypadSetKeypadKeyBoardActivityGreen.this.getApplicationContext(), KeypadSetKeypadKeyBoardActivityGreen.this.inputMethodManager)) {
                    KeypadSetKeypadKeyBoardActivityGreen.this.timer.cancel();
                    KeypadSetKeypadKeyBoardActivityGreen.this.openMainActivity();
                }
            }
        }

        PollInputMethodTask() {
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own thread, so the check is posted to the UI
            // thread.
            KeypadSetKeypadKeyBoardActivityGreen.this.runOnUiThread(new ActivateCheckRunnable());
        }
    }

    class SettingsClickListener implements View.OnClickListener {
        SettingsClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Request code 0 returns through onActivityResult, which refreshes the buttons.
            KeypadSetKeypadKeyBoardActivityGreen.this.startActivityForResult(new Intent("android.settings.INPUT_METHOD_SETTINGS"), 0);
        }
    }

    /**
     * Scans the enabled input methods for the first one from this package. If i reaches the list
     * size, none matched and the buttons stay as they are. A match disables the enable button and
     * enables the set button. Nothing here switches them back.
     */
    private void updateButtonStates() {
        int i = 0;
        List<InputMethodInfo> imis = this.inputMethodManager.getEnabledInputMethodList();
        while (i < imis.size() && !imis.get(i).getPackageName().equals(getApplicationContext().getPackageName())) {
            i++;
        }
        if (i != imis.size()) {
            disableButton(this.enableKeyboardButton);
            enableButton(this.setKeyboardButton);
        }
    }

    /**
     * Scales dp by densityDpi/160 and rounds to a whole pixel, using system display metrics. For
     * example, 30 dp at 480 dpi gives 3 × 30 = 90.
     */
    public static float dpToPx(float dp) {
        return Math.round((Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f) * dp);
    }

    /**
     * Resets the recorded screen so the main activity opens on position 0. Request code 1 makes
     * onActivityResult finish this screen on return.
     */
    private void openMainActivity() {
        AppState.currentScreen = 0;
        startActivityForResult(new Intent(this, KeypadMainActivity.class), 1);
    }

    // Picks the native ad network from the saved config; mixed modes rotate between networks.
    private void loadNativeAds(RelativeLayout container) {
        if (this.prefs.getString("EnableNative", "none").equals("admob")) {
            this.adManager.fillAdmobNative(getApplicationContext(), container, false);
        } else if (this.prefs.getString("EnableNative", "none").equals("fb")) {
            this.adManager.fillFbNative(getApplicationContext(), this, container);
        } else if (this.prefs.getString("EnableNative", "none").equals("adx")) {
            this.adManager.fillAxNative(getApplicationContext(), container, false);
        } else if (this.prefs.getString("EnableNative", "none").equals("ad-adx")) {
            // "ad-adx" alternates on the saved flag. The default true uses fillAdmobNative and
            // stores false, and the next call then uses fillAxNative.
            if (!this.prefs.getBoolean("EnableNativeAds", true)) {
                this.adManager.fillAxNative(getApplicationContext(), container, false);
                this.prefsEditor.putBoolean("EnableNativeAds", true);
            } else {
                this.adManager.fillAdmobNative(getApplicationContext(), container, false);
                this.prefsEditor.putBoolean("EnableNativeAds", false);
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        } else if (this.prefs.getString("EnableNative", "none").equals("both")) {
            if (!this.prefs.getBoolean("EnableNativeAds", true)) {
                this.adManager.fillFbNative(getApplicationContext(), this, container);
                this.prefsEditor.putBoolean("EnableNativeAds", true);
            } else {
                this.adManager.fillAdmobNative(getApplicationContext(), container, false);
                this.prefsEditor.putBoolean("EnableNativeAds", false);
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        } else if (this.prefs.getString("EnableNative", "none").equals("tripple")) {
            // "tripple" cycles through the three saved values in the order checked. An unknown
            // stored value fills nothing and stays unchanged.
            if (this.prefs.getString("EnableNativeAdsData", "admob").equals("admob")) {
                this.adManager.fillAdmobNative(getApplicationContext(), container, false);
                this.prefsEditor.putString("EnableNativeAdsData", "adx");
            } else if (this.prefs.getString("EnableNativeAdsData", "admob").equals("adx")) {
                this.adManager.fillAxNative(getApplicationContext(), container, false);
                this.prefsEditor.putString("EnableNativeAdsData", "fb");
            } else if (this.prefs.getString("EnableNativeAdsData", "admob").equals("fb")) {
                this.adManager.fillFbNative(getApplicationContext(), this, container);
                this.prefsEditor.putString("EnableNativeAdsData", "admob");
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        }
    }

    /**
     * Enables the given button and gives setKeyboardButton its active background.
     */
    private void enableButton(ImageButton button) {
        button.setEnabled(true);
        this.setKeyboardButton.setBackgroundResource(R.drawable.switch_keyboard_btn_xml);
    }

    /**
     * Chooses the disabled drawable by view id. For any other id, the button is disabled but its
     * background is left unchanged.
     */
    private void disableButton(ImageButton button) {
        int drawableId = 0;
        button.setEnabled(false);
        switch (button.getId()) {
            case R.id.btnSetKeyboard:
                drawableId = R.drawable.switchkeyboard_disable;
                break;
            case R.id.btnEnableKeyboard:
                drawableId = R.drawable.enablekeyboard_disable;
                break;
            default:
                return;
        }
        button.setBackgroundResource(drawableId);
    }

    public void startInputMethodPolling() {
        // If the keyboard is already the default, the main screen opens at once and no polling
        // starts.
        if (!(this.inputMethodManager == null || this.inputMethodManager.getCurrentInputMethodSubtype() == null || !isDefaultInputMethod(getApplicationContext(), this.inputMethodManager))) {
            openMainActivity();
            return;
        }
        TimerTask pollInputMethodTask = new PollInputMethodTask();
        this.timer = new Timer();
        // The first check runs after 500 ms, and later checks follow every 500 ms.
        this.timer.schedule(pollInputMethodTask, 500, 500);
    }

    /**
     * Searches all installed input methods, not only enabled ones, and returns the first one from
     * the given package, or null if there is none.
     */
    public InputMethodInfo findInputMethod(String packageName, InputMethodManager manager) {
        for (InputMethodInfo imi : manager.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    public boolean isDefaultInputMethod(Context context, InputMethodManager manager) {
        InputMethodInfo imi = findInputMethod(context.getPackageName(), manager);
        // Compares that method's id with the system's default_input_method setting. A missing
        // method or a null setting yields false.
        return imi != null && imi.getId().equals(Settings.Secure.getString(context.getContentResolver(), "default_input_method"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the buttons after any launched activity returns, since the user may have just
        // enabled the keyboard.
        updateButtonStates();
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent().getBooleanExtra("Kill", false)) {
            finish();
        }
        // Requests the no-title feature before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_keypad_keyboard_);
        this.prefs = getSharedPreferences(StickerManager.prefsName, MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.adManager = new AdManager(getApplicationContext());
        loadNativeAds((RelativeLayout) findViewById(R.id.ads_container));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Thumbnail width is half the screen width minus 30 dp; height keeps a 720:507 ratio. For
        // example 1080 px wide at 480 dpi gives a width of (1080-90)/2 = 495 and a height of 348.
        int thumbWidth = (int) ((displaymetrics.widthPixels - dpToPx(30.0f)) / 2.0f);
        int thumbHeight = (507 * thumbWidth) / 720;
        // Saved under thmw and thmh and written synchronously with commit.
        this.prefsEditor.putInt("thmw", thumbWidth);
        this.prefsEditor.putInt("thmh", thumbHeight);
        this.prefsEditor.commit();
        this.inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        this.enableKeyboardButton = (ImageButton) findViewById(R.id.btnEnableKeyboard);
        this.setKeyboardButton = (ImageButton) findViewById(R.id.btnSetKeyboard);
        this.enableKeyboardButton.setOnClickListener(new SettingsClickListener());
        this.setKeyboardButton.setOnClickListener(new InputMethodPickerClickListener());
        // The set button starts disabled until updateButtonStates finds this keyboard among the
        // enabled methods.
        this.setKeyboardButton.setEnabled(false);
        updateButtonStates();
        // Polling begins only after the buttons are wired. It may open the main activity
        // immediately.
        startInputMethodPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further scheduled checks after the activity is destroyed.
        if (this.timer != null)
            this.timer.cancel();
    }
}
