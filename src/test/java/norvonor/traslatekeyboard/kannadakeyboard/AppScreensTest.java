/*
 * Robolectric tests that drive the app's screens as the system would. Launches use the launcher
 * intent; focus changes, permission results, network and input-method state are set through
 * shadows, and the tests follow the intents each screen starts. Helpers wrap the paused main
 * looper: waitFor polls for up to 30 seconds, nextScreen waits for and takes the next started
 * intent, and assertStaysPut checks that 5 seconds of delays start nothing. The screens keep state
 * in static classes and SharedPreferences, so setUp resets it before each test. The tests run in
 * screen order: splash, tutorial, setup, main screen, themes, settings, sounds, privacy policy and
 * ad slots.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import norvonor.dynamic_stickers.KeypadOnlineStickerActivity;
import norvonor.intro.activity.KeypadWelcomeActivity;

/** The app's screens, started as Android starts them and clicked through. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clears static state left by earlier tests in the same process. The preferences taken
        // next are the file the screens read and write.
        KeyboardHarness.resetAppState();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
    }

    // ---- what the system and the user do around the screens ----

    /** Launches the app as the home screen does; the window gets focus once it is shown. */
    private ActivityController<KeypadSplashActivity> launch() {
        // The package manager's launch intent carries ACTION_MAIN and CATEGORY_LAUNCHER, so the
        // splash receives what a home-screen launch gives it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, and focus is delivered last, after the screen is
        // fully created.
        return Robolectric.buildActivity(KeypadSplashActivity.class, launcher).setup().windowFocusChanged(true);
    }

    private KeypadMainActivity openMain() {
        return Robolectric.buildActivity(KeypadMainActivity.class, new Intent(app, KeypadMainActivity.class))
                .setup().windowFocusChanged(true).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and (delayed) posts run until the condition holds (30 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, because background threads run in real time while the looper's
        // clock is advanced separately.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the paused main looper by 100 ms, running posts due by then. The
            // short sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static Intent nextScreen(Activity activity) throws InterruptedException {
        // peek leaves the intent in place, so the get below takes exactly the intent that was
        // waited for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen started for a result (taken off both of the shadow's lists). */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // A start for a result is recorded in both of the shadow's lists. The plain list is
        // drained so that a later nextScreen or assertStaysPut does not see this request.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The permissions the activity asked for with the given request code. */
    static String[] askedFor(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult request = startedForResult(activity);
        assertEquals(requestCode, request.requestCode);
        // The shadow records a permission request as an activity started for a result, and the
        // requested names travel in this platform extra.
        return request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    }

    /** Nothing is started while 5 s of the app's delays pass. */
    static void assertStaysPut(Activity activity) {
        // Advances the looper's clock by 5 s, so any start the screen delayed by less than that
        // would already have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void offline() {
        // With no active network, the screens treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The user enables this keyboard and, if picked, makes it the default with a subtype. */
    private void installKeyboard(boolean picked) {
        // Built from the package and the service class, this is the id that DEFAULT_INPUT_METHOD
        // is set to below.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), KeypadSoftKeyboard.class.getName(), "Kannada", null);
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        if (picked) {
            // A current subtype together with the DEFAULT_INPUT_METHOD setting makes the keyboard
            // count as picked; being enabled alone does not, as the splash test shows.
            shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().build());
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        }
    }

    /** A slow network: the app's connections wait until it is closed. */
    static final class SlowNetwork extends ProxySelector implements AutoCloseable {
        /**
         * Counted down once, in close. Until then, every select call waits on it for up to 30 s,
         * so connections opened meanwhile stall.
         */
        private final CountDownLatch release = new CountDownLatch(1);
        /**
         * Captured when the selector is constructed, so close can restore it.
         */
        private final ProxySelector previous = ProxySelector.getDefault();

        SlowNetwork() {
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            try {
                // The wait times out after 30 s, so a stalled connection cannot hang the test; a
                // direct connection is returned in either case.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared, so the calling thread still sees
                // it.
                Thread.currentThread().interrupt();
            }
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }

        @Override
        public void close() {
            // The selector is swapped back before the release, so connections opened after close
            // use the previous selector.
            ProxySelector.setDefault(previous);
            release.countDown();
        }
    }

    /** Runs the drawer's slide: frames pass and the screen is drawn. */
    static void settle(View view) {
        // 50 frames of 20 ms cover one second of the drawer's slide. Drawing the root view on each
        // frame lets view-driven animation advance.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.getRootView().draw(new Canvas());
        }
    }

    /** Lays a grid out so its adapter's rows are made. */
    private static void layout(View grid) {
        // An exact 1080 × 20000 px size is tall enough for every row to be laid out as a child, so
        // getChildAt reaches each item by its adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the test checks its effects.
        idle();
    }

    // ---- 1. splash ----

    @Test
    public void splashGoesOnAfterTheConfigRequestFailsAndAsksForStorage() throws Exception {
        // flagTutorial marks the tutorial as seen, so the splash skips the welcome screen and
        // moves on to storage and setup.
        prefs.edit().putBoolean("flagTutorial", true).commit();
        KeypadSplashActivity denied, granted;
        // The config request is answered after the window has focus, as on a device.
        try (SlowNetwork network = new SlowNetwork()) {
            // Both splashes start while the slow network holds the config request, so neither has
            // finished initialising when first checked.
            denied = launch().get();
            granted = launch().get();
            assertFalse(denied.initDone);
        }
        // The config server (app_uri_id) is on this machine, where nothing listens: the failure
        // path asks for storage (read and write together, code 201).
        waitFor(() -> denied.initDone && granted.initDone);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(asked, askedFor(denied, 201));
        assertArrayEquals(asked, askedFor(granted, 201));
        // Until the user answers the request, the splash navigates nowhere.
        assertStaysPut(denied);

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; a denial finishes the splash and
        // shows a toast.
        denied.onRequestPermissionsResult(201, asked, new int[]{-1, -1});
        assertTrue(denied.isFinishing());
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        // The shadow grants the permissions too, so the granted result agrees with what the app
        // can check for itself.
        grantStorage();
        granted.onRequestPermissionsResult(201, asked, new int[]{0, 0});
        assertOpens(KeypadSetKeypadKeyBoardActivityGreen.class, nextScreen(granted));
        assertTrue(granted.isFinishing());
        // The denied splash is finishing and starts no screen later.
        assertStaysPut(denied);
    }

    @Test
    public void splashRoutesByTutorialAndDefaultKeyboard() throws Exception {
        // Offline and with the tutorial not yet seen, the splash opens the welcome tutorial.
        offline();
        assertOpens(KeypadWelcomeActivity.class, nextScreen(launch().get()));

        prefs.edit().putBoolean("flagTutorial", true).commit();
        // Without storage access the splash asks first, and goes on once it is granted.
        KeypadSplashActivity asking = launch().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, askedFor(asking, 201));
        assertStaysPut(asking);
        // Here the permission is granted only in the result array and not in the shadow, and the
        // splash still goes to setup.
        asking.onRequestPermissionsResult(201, storage, new int[]{0, 0});
        assertOpens(KeypadSetKeypadKeyBoardActivityGreen.class, nextScreen(asking));
        // From here on storage is granted, so later launches skip the request.
        grantStorage();
        // Enabled only -> setup; the default with a subtype -> main screen.
        installKeyboard(false);
        assertOpens(KeypadSetKeypadKeyBoardActivityGreen.class, nextScreen(launch().get()));
        installKeyboard(true);
        assertOpens(KeypadMainActivity.class, nextScreen(launch().get()));
        // Focus lost and regained (a dialog, the shade) still opens it once.
        KeypadSplashActivity refocused = launch().windowFocusChanged(false).windowFocusChanged(true).get();
        assertOpens(KeypadMainActivity.class, nextScreen(refocused));
        // The second focus gain does not start the main screen again.
        assertStaysPut(refocused);

        // Back while the splash waits cancels the navigation.
        KeypadSplashActivity splash = launch().get();
        // Back during the wait finishes the splash and cancels its pending start, so nothing opens
        // within the following 5 s.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertStaysPut(splash);
        // Also after a refocus.
        splash = launch().windowFocusChanged(false).windowFocusChanged(true).get();
        splash.onBackPressed();
        assertStaysPut(splash);
    }

    @Test
    public void splashDotsStopOnceOffTheScreen() {
        // Inflating the splash layout into a plain activity starts its dot animation, and
        // replacing the content then detaches it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.setContentView(new View(host));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Duration.ZERO means no task is left scheduled, so the dots stopped posting once they
        // were off the screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // ---- 2. welcome tutorial ----

    @Test
    public void welcomeTutorialAsksForStorageCopiesThePacksAndOpensSetup() throws Exception {
        offline();
        // The intent the splash started is reused, so the welcome screen starts exactly as it
        // would after the splash.
        Intent fromSplash = nextScreen(launch().get());
        KeypadWelcomeActivity welcome = Robolectric.buildActivity(KeypadWelcomeActivity.class, fromSplash).setup().get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        View next = welcome.findViewById(R.id.btn_next);
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        // The active colour for each page's dot, used to check which page the indicator marks.
        int[] active = app.getResources().getIntArray(R.array.array_dot_active);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, dots.getChildCount());

        // The permission page cannot be passed before storage is granted.
        next.performClick();
        assertEquals("Grant Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        Button allow = (Button) ((ViewGroup) pager.getChildAt(0)).getChildAt(2);
        assertEquals(app.getString(R.string.tutorial_permission_button), allow.getText().toString());
        allow.performClick();
        // The tutorial asks for write storage and audio recording under code 2001, unlike the
        // splash, which asks for its read and write storage pair.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                askedFor(welcome, 2001));

        grantStorage();
        // Touches and next on the permission page start the setup (and its copy) only once.
        List<Runnable> tasks = new ArrayList<>();
        // Records each task handed to AsyncTask's executor and runs it at once, so the list shows
        // how often the setup work started.
        ShadowPausedAsyncTask.overrideExecutor(task -> { tasks.add(task); task.run(); });
        // Three touches on the permission page, each able to trigger the setup, followed by next.
        for (int touch = 0; touch < 3; touch++) pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        next.performClick();
        // Only two tasks after three touches and a click show that the setup's work started once.
        assertEquals(2, tasks.size());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(active[1], ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        // First-run setup: the bundled packs are copied and unzipped, their names listed.
        waitFor(() -> !prefs.getBoolean("firstrun", true));
        assertTrue(new Gson().fromJson(prefs.getString("stknm", "[]"), String[].class).length > 0);
        assertTrue(new Gson().fromJson(prefs.getString("gifnm", "[]"), String[].class).length > 0);
        for (String dir : new String[]{StickerManager.stickersDir, StickerManager.gifDir}) {
            // Each folder holds more than one unpacked pack directory.
            assertTrue(dir, new File(dir).listFiles(File::isDirectory).length > 1);
        }

        // Four clicks move from page 1 to page 5, the last page.
        for (int page = 2; page < 6; page++) next.performClick();
        assertEquals(5, pager.getCurrentItem());
        // The back arrow (btn_skip) steps one page back.
        welcome.findViewById(R.id.btn_skip).performClick();
        assertEquals(4, pager.getCurrentItem());
        // From page 4, this first next only reaches the last page, so the tutorial is not yet
        // marked as seen.
        next.performClick();
        assertFalse(prefs.getBoolean("flagTutorial", false));
        next.performClick();
        // next on the last page marks the tutorial as seen, opens setup and finishes the welcome
        // screen.
        assertTrue(prefs.getBoolean("flagTutorial", false));
        assertOpens(KeypadSetKeypadKeyBoardActivityGreen.class, shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    // ---- 3. keyboard setup ----

    @Test
    public void setupEnablesSwitchesAndOpensMainOnceTheKeyboardIsDefault() throws Exception {
        ActivityController<KeypadSetKeypadKeyBoardActivityGreen> controller = Robolectric.buildActivity(
                KeypadSetKeypadKeyBoardActivityGreen.class, new Intent(app, KeypadSetKeypadKeyBoardActivityGreen.class)).setup();
        KeypadSetKeypadKeyBoardActivityGreen setup = controller.get();
        View enable = setup.findViewById(R.id.btnEnableKeyboard);
        View pick = setup.findViewById(R.id.btnSetKeyboard);
        try {
            // Only enabling is offered until the keyboard is enabled in the system settings.
            assertTrue(enable.isEnabled());
            assertFalse(pick.isEnabled());
            enable.performClick();
            ShadowActivity.IntentForResult settings = startedForResult(setup);
            assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());
            // The user enables the keyboard there and comes back ...
            installKeyboard(false);
            // The settings screen returns RESULT_CANCELED, as it does on a device, so the setup
            // has to look at the enabled list rather than the result code.
            shadowOf(setup).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertFalse(enable.isEnabled());
            assertTrue(pick.isEnabled());
            // Enabled but not the default: the setup stays where it is.
            assertStaysPut(setup);
            // ... and picks it in the picker: the polling opens the main screen.
            pick.performClick();
            // The keyboard is picked only after the picker opens, so nextScreen waits for the
            // setup's polling to notice.
            installKeyboard(true);
            assertOpens(KeypadMainActivity.class, nextScreen(setup));
            // Opened while it is already the default: the main screen opens once.
            controller.destroy();
            controller = Robolectric.buildActivity(KeypadSetKeypadKeyBoardActivityGreen.class).setup();
            // Already the default, the new setup starts the main screen during setup() itself.
            assertOpens(KeypadMainActivity.class, shadowOf(controller.get()).getNextStartedActivity());
            // Real time passes so background polling can run before the check that nothing else
            // starts.
            Thread.sleep(700);
            assertStaysPut(controller.get());
        } finally {
            // Destroyed in finally so its polling stops even when an assertion fails.
            controller.destroy();
        }
    }

    // ---- 4. main screen ----

    @Test
    public void drawerItemsOpenTheirPages() throws Exception {
        KeypadMainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View drawerView = main.findViewById(R.id.navigation_drawer);
        // The home button toggles the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // The drawer slides open, so frames are run before its state is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(drawerView));

        click(main, R.id.radio1);
        // The store type is set in StickerManager before the store screen starts, and it decides
        // whether stickers or GIFs are listed.
        assertEquals("sticker", StickerManager.storeType);
        assertOpens(KeypadOnlineStickerActivity.class, shadowOf(main).getNextStartedActivity());
        click(main, R.id.radio2);
        assertEquals("gif", StickerManager.storeType);
        assertOpens(KeypadOnlineStickerActivity.class, shadowOf(main).getNextStartedActivity());
        click(main, R.id.radio3);
        // radio3 starts a chooser, and the share intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        click(main, R.id.radio4);
        // radio4 opens the app's page by its market URI.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.radio5);
        // AppState.currentScreen tracks the page shown: 5 for privacy, 6 for settings, 7 for
        // sounds and 0 for themes.
        assertEquals(5, AppState.currentScreen);
        assertOpens(KeypadPrivacyPolicyActivity.class, shadowOf(main).getNextStartedActivity());

        click(main, R.id.radio6);
        assertEquals(6, AppState.currentScreen);
        // Settings replace the themes fragment instead of being stacked over a visible one.
        assertTrue(main.settingsFragment.isVisible());
        assertFalse(main.baseUtils.isVisible());
        click(main, R.id.radio0);
        assertEquals(0, AppState.currentScreen);
        assertTrue(main.baseUtils.isVisible());
    }

    @Test
    public void backFollowsTheCounterAndAsksBeforeLeaving() throws Exception {
        // Without usage access the main screen prompts for it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // With usage-stats access set to MODE_IGNORED above, opening the main screen shows the
        // prompt dialog.
        KeypadMainActivity main = openMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The prompt's positive button starts the usage access settings for a result.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, startedForResult(main).intent.getAction());

        click(main, R.id.radio6);
        // The sound icon: a toast while sound is off, the sounds page (7) once it is on.
        click(main, R.id.ivsetsound);
        assertEquals("Please Enable Sound!", ShadowToast.getTextOfLatestToast());
        // Turning the sound switch on lets the icon open the sounds page.
        click(main, R.id.sc_sound);
        click(main, R.id.ivsetsound);
        assertEquals(7, AppState.currentScreen);
        assertTrue(main.soundsFragment.isVisible());

        // Back walks the counter down: sounds (7) to settings (6), then settings to themes (0).
        main.onBackPressed();
        idle();
        assertEquals(6, AppState.currentScreen);
        assertTrue(main.settingsFragment.isVisible());
        assertFalse(main.soundsFragment.isVisible());
        main.onBackPressed();
        idle();
        assertEquals(0, AppState.currentScreen);
        assertTrue(main.baseUtils.isVisible());

        // On the themes page back asks: no stays, yes leaves.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.n11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        exit.findViewById(R.id.yess).performClick();
        assertTrue(main.isFinishing());
    }

    // ---- 5. themes ----

    @Test
    public void themesPageListsEveryThemeAndTheChosenOneColoursTheKeyboard() throws Exception {
        KeypadMainActivity main = openMain();
        GridView grid = main.findViewById(R.id.store_grid);
        // Laid out first, so every theme row exists as a child of the grid.
        layout(grid);
        List<String> names = Settings2.getInstance(app).themeNames;
        // 51 rows, one per theme, matching the 51 ids in the theme database.
        assertEquals(51, grid.getChildCount());
        // Each theme name has an icon asset; open throws for a missing one and fails the test.
        for (String name : names) app.getAssets().open("themes/" + name + "/icon.png").close();
        int premium = names.indexOf("premium"), cobalt = names.indexOf("cobalt");
        // premium is the theme selected on a fresh install.
        assertTrue(((Checkable) grid.getChildAt(premium).findViewById(R.id.radiobtn)).isChecked());

        grid.getChildAt(cobalt).findViewById(R.id.radiobtn).performClick();
        // Laid out again so the rows rebind and show the new selection.
        layout(grid);
        assertTrue(((Checkable) grid.getChildAt(cobalt).findViewById(R.id.radiobtn)).isChecked());
        assertFalse(((Checkable) grid.getChildAt(premium).findViewById(R.id.radiobtn)).isChecked());
        // The chosen theme's name is stored Base64-encoded under theme_selected.
        assertEquals("cobalt", Settings2.decodeBase64(Settings2.prefs.getString("theme_selected", "")));

        // With the try-out field focused, the button shows the keyboard and, pressed again, hides it.
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        main.findViewById(R.id.try_text).requestFocus();
        main.findViewById(R.id.show_keyboard).performClick();
        // The shadow reports the last show or hide request made through the input method manager.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        main.findViewById(R.id.show_keyboard).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Paused while a page is active, the screen keeps the keyboard hidden.
        KeypadMainActivity.fragmentActive = true;
        try {
            main.onPause();
            assertFalse(shadowOf(imm).isSoftInputVisible());
        } finally {
            KeypadMainActivity.fragmentActive = false;
        }

        // The keyboard shows the chosen theme's colours the next time it opens.
        BaseKeyboardView keys = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT).service.getWindow().findViewById(R.id.keyboard);
        assertEquals(Color.parseColor("#1565c0"), ((ColorDrawable) keys.getBackground()).getColor());
    }

    @Test
    public void themeDatabaseHoldsTheFixedAndBuiltThemes() {
        ThemeDatabase db = ThemeDatabase.getInstance(app);
        db.openDatabase();
        Cursor ids = db.getReadableDatabase().rawQuery("select id from themes order by id", null);
        assertEquals(51, ids.getCount());
        // Ids run from 1 to 51 with no gaps.
        for (int id = 1; ids.moveToNext(); id++) assertEquals(id, ids.getInt(0));
        ids.close();

        KeyboardTheme dark = db.getTheme("dark");
        // Fixed themes name their own icon folder under themes/.
        assertEquals("themes/dark/", dark.getIconDir());
        assertEquals("2a2b2d", dark.getBackgroundColor());
        assertEquals("d9dddf", dark.getKeyColor());
        // Built: one colour for background, key background and popup text, then the candidate
        // background and separator; white text (212121 when light), the material folders.
        KeyboardTheme serene = db.getTheme("serene");
        assertEquals(17, serene.getId());
        assertEquals("78909C|78909C|78909C|607D8B|90A4AE|ffffff|helvetica|themes/material/", String.join("|",
                serene.getBackgroundColor(), serene.getKeyBackgroundColor(), serene.getPopupTextColor(), serene.getCandidateBackgroundColor(),
                serene.getCandidateSeparatorColor(), serene.getKeyColor(), serene.getFont(), serene.getIconDir()));
        KeyboardTheme futuristic = db.getTheme("futuristic");
        assertEquals("212121|roboto|themes/material-light/",
                String.join("|", futuristic.getKeyColor(), futuristic.getFont(), futuristic.getIconDir()));
        // A built row's values are bound, so a quote in a name is kept as typed.
        ArrayList<Object> args = new ArrayList<>();
        // Id 52 follows the 51 rows. toSqlValues adds the row's values to args, which execSQL then
        // binds to the statement.
        KeyboardTheme quoted = new ThemeBuilder(52, "don't").setBackgroundColor("ffffff").setCandidateBackgroundColor("ffffff").setCandidateSeparatorColor("ffffff").build();
        db.getWritableDatabase().execSQL("insert into themes values " + quoted.toSqlValues(args), args.toArray());
        assertEquals(52, db.getTheme("don't").getId());
    }

    // ---- 6. settings ----

    @Test
    public void settingsSwitchesAndHeightBarsPersistForTheKeyboard() throws Exception {
        KeypadMainActivity main = openMain();
        click(main, R.id.radio6);
        Settings2 settings = Settings2.getInstance(app);
        // Switch ids and preference keys are listed in the same order and matched by index.
        int[] switches = {R.id.sc_vibrate, R.id.sc_autosel, R.id.sc_insspace, R.id.sc_revert, R.id.sc_sound};
        String[] keys = {"vibrate", "auto_replace", "insert_space", "revert_word", "sound_key"};
        boolean[] before = {settings.isVibrate(), settings.isAutoReplace(), settings.isInsertSpace(), settings.isRevertWord(), settings.isSoundKey()};
        // Each click toggles one setting; comparing against before keeps the test valid whatever
        // the defaults are.
        for (int id : switches) main.findViewById(id).performClick();
        boolean[] after = {settings.isVibrate(), settings.isAutoReplace(), settings.isInsertSpace(), settings.isRevertWord(), settings.isSoundKey()};
        SharedPreferences stored = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], !before[i], after[i]);
            // before[i] is given as the fallback, so a setting that was never stored fails this
            // check.
            assertEquals(keys[i], !before[i], stored.getBoolean(keys[i], before[i]));
        }

        KeyboardPrefs heights = new KeyboardPrefs(app);
        // Step 5 is three steps above the base step 2, and each step is 10 dp, so the expected
        // height is the base plus 30 dp.
        int tall = heights.getPortraitHeight() + StickerManager.dpToPx(app, 30);
        SeekBar bar = main.findViewById(R.id.seekBarHeight);
        bar.setProgress(5);
        // The bar saves in onStopTrackingTouch, so that is called by hand after the progress is
        // set.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(tall, heights.getPortraitHeight());
        // The keyboard is built with the stored height.
        BaseKeyboardView keys2 = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT).service.getWindow().findViewById(R.id.keyboard);
        // The keyboard's height comes from the stored value, not from the bar.
        assertEquals(tall, keys2.getKeyboard().getHeight());
    }

    @Test
    public void heightBarsStepTenDpAroundTheBase() {
        KeypadMainActivity main = openMain();
        click(main, R.id.radio6);
        KeyboardPrefs heights = new KeyboardPrefs(app);
        int portrait = heights.getPortraitHeight(), landscape = heights.getLandscapeHeight();
        // The base heights are a third of the screen height in portrait and half of the width in
        // landscape.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 3, portrait);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 2, landscape);
        SeekBar[] bars = {main.findViewById(R.id.seekBarHeight), main.findViewById(R.id.seekBarLandHeight)};
        // The portrait bar has steps 0 to 10 and the landscape bar 0 to 6.
        assertEquals(10, bars[0].getMax());
        assertEquals(6, bars[1].getMax());
        for (SeekBar bar : bars) {
            // First opening: each bar sits on the step that stores the base height.
            assertEquals(2, bar.getProgress());
            boolean land = bar == bars[1];
            for (int step = 0; step <= bar.getMax(); step++) {
                bar.setProgress(step);
                shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
                // Step s stores base + 10·(s − 2) dp: step 0 is 20 dp below the base, and portrait
                // step 10 is 80 dp above it.
                assertEquals((land ? landscape : portrait) + StickerManager.dpToPx(app, 10 * (step - 2)),
                        land ? heights.getLandscapeHeight() : heights.getPortraitHeight());
                // The step is stored as well, so the bar reopens at the same position.
                assertEquals(step, land ? heights.getLandscapeProgress() : heights.getPortraitProgress());
            }
        }
    }

    // ---- 7. sounds ----

    @Test
    public void soundsPageListsPreviewsAndChoosesTheKeySound() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 100 ms duration and no preparation delay, so players can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Collects each new player's shadow, so the last one shows what was played most recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The data source that both the Tick preview and the keyboard are expected to use.
        DataSource tick = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.key_tick);
        KeypadMainActivity main = openMain();
        click(main, R.id.radio6);
        click(main, R.id.sc_sound);
        click(main, R.id.ivsetsound);
        GridView grid = main.findViewById(R.id.gvsounds);
        // The sounds grid gets its adapter after background work, so the test waits for it.
        waitFor(() -> grid.getAdapter() != null);
        layout(grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txttext)).getText().toString());
        }
        assertEquals("Default", titles.get(0));
        // Default plus three sounds.
        assertEquals(4, titles.size());
        // The Default row has no preview button.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivplay).getVisibility());
        View row = grid.getChildAt(titles.indexOf("Tick"));

        row.findViewById(R.id.ivplay).performClick();
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertEquals(tick, preview.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
        // A second tap releases the first preview's player.
        row.findViewById(R.id.ivplay).performClick();
        // END is the released state: the second tap frees the first preview's player.
        assertEquals(ShadowMediaPlayer.State.END, preview.getState());

        row.findViewById(R.id.ivsel).performClick();
        SharedPreferences stored = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        // selpos stores the row index and soundRes the raw resource id.
        assertEquals(titles.indexOf("Tick"), stored.getInt("selpos", -1));
        assertEquals(R.raw.key_tick, stored.getInt("soundRes", -1));
        // The keyboard plays the chosen sound on a key press.
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // A key press creates a player for the chosen sound.
        keyboard.press('a');
        assertEquals(tick, players.get(players.size() - 1).getDataSource());
    }

    // ---- 8. privacy policy ----

    @Test
    public void privacyPolicyLoadsOnlineOrBundledAndBackReturns() throws Exception {
        KeypadMainActivity main = openMain();
        click(main, R.id.radio5);
        Intent fromDrawer = shadowOf(main).getNextStartedActivity();
        Activity online = Robolectric.buildActivity(KeypadPrivacyPolicyActivity.class, fromDrawer).setup().get();
        String page = shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl();
        // Online, the page is loaded from the web.
        assertTrue(page, page.startsWith("http"));

        offline();
        // Offline, the same intent loads the bundled asset page.
        Activity bundled = Robolectric.buildActivity(KeypadPrivacyPolicyActivity.class, fromDrawer).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) bundled.findViewById(R.id.webView1)).getLastLoadedUrl());
        bundled.findViewById(R.id.fback).performClick();
        assertTrue(bundled.isFinishing());
        // Back finishes the screen and returns currentScreen to the themes page.
        assertEquals(0, AppState.currentScreen);
    }

    // ---- 9. ad slots ----

    @Test
    public void adSlotsCollapseOnNoFillAndRotateTheirNetworks() {
        // These flags let each kind of native slot show.
        prefs.edit().putBoolean("isANativeShow", true).putBoolean("isShowAxnative", true).putBoolean("isFNativeShow", true).commit();
        // Each row holds the EnableNative mode, the preference key that rotates, and then the
        // value expected after each successive showing.
        String[][] modes = {
                {"tripple", "EnableNativeAdsData", "adx", "fb", "admob"},
                {"ad-adx", "EnableNativeAds", "false", "true", "false"},
                {"both", "EnableNativeAds", "false", "true", "false"}};
        for (String[] mode : modes) {
            // The rotation key is removed so each mode starts its rotation from the beginning.
            prefs.edit().putString("EnableNative", mode[0]).remove(mode[1]).commit();
            for (int shown = 2; shown < mode.length; shown++) {
                // The screen is only created, not resumed, so the slot can be checked before the
                // looper runs.
                ActivityController<KeypadSetKeypadKeyBoardActivityGreen> controller =
                        Robolectric.buildActivity(KeypadSetKeypadKeyBoardActivityGreen.class).create();
                View slot = controller.get().findViewById(R.id.ads_container);
                // The slot asked for an ad and waits; "no fill" collapses it.
                assertEquals(View.VISIBLE, slot.getVisibility());
                // Idling delivers the failed load, which hides the slot.
                idle();
                assertEquals(View.GONE, slot.getVisibility());
                // After the n-th showing the key holds mode[n + 2]: tripple stores its three
                // values in turn, and the other modes alternate false, true, false.
                assertEquals(mode[0], mode[shown], String.valueOf(prefs.getAll().get(mode[1])));
                controller.destroy();
            }
        }
    }
}
