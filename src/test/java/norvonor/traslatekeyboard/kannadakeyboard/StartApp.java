/*
 * Walks the app from launch to the keyboard with suggestions and saves four numbered images along
 * the way: the launcher activity, the screen it starts, the bare keyboard window, and the same
 * window after a word is typed. Every stage waits on the main looper before it draws, because the
 * splash moves on, and the suggestion lookup answers, only after queued work runs. The settings
 * are written first so that every lookup goes to the local KeyboardServer, and both servers stay
 * up until the last image is saved. The number prefix keeps the files in the order they were
 * taken.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.KeyboardServer;
import standin.StoreServer;

/**
 * The start command (README), not a test, so the default test run leaves it out: starts the
 * stand-in servers on this machine with the settings pointing at them, launches the manifest's
 * launcher activity and follows it to the screen it opens, binds the input method service to a text
 * field with its input view shown, and writes what each shows to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Asserts nothing: what it leaves behind is the PNG files in target/screens and the paths that
     * save prints.
     */
    @Test
    public void start() throws Exception {
        // Fixed ports, where the tests ask for port 0, so both servers sit at known addresses
        // while the screens are taken.
        KeyboardServer services = new KeyboardServer(8086);
        StoreServer store = new StoreServer(8087);
        Application app = RuntimeEnvironment.getApplication();
        // Written before any activity or the keyboard is created, so that their lookups go to this
        // machine; commit writes at once, where apply could still be pending.
        app.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE).edit()
                .putString("SuggestUrl", services.url("/request"))
                .putString("WordsUrl", services.url("/words")).commit();

        // The launcher activity is read from the manifest, so its class is not named here, though
        // the idleUntil cast below still expects a KeypadSplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its window
        // exists before it is drawn.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        save(splash.get().getWindow().getDecorView(), "1-" + splash.get().getClass().getSimpleName());
        // The splash goes on once its configuration request has failed and its window has focus.
        KeyboardHarness.idleUntil(() -> ((KeypadSplashActivity) splash.get()).initDone);
        // Robolectric gives no window focus by itself, so it is delivered here by hand once
        // initDone is true.
        splash.windowFocusChanged(true);
        // Runs two seconds of main-looper time, so messages the splash posted with a delay inside
        // that span run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records a started activity instead of launching it; this takes the first one
        // recorded and gives null if there is none, in which case next.getComponent() throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        save(screen.getWindow().getDecorView(), "2-" + screen.getClass().getSimpleName());

        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // On SDK 35 the frame holding the candidates view takes the candidates' visibility only when
        // the service updates its extract frame: ask for that, and skip the frame's fade-in, which a
        // window drawn straight to a bitmap never advances.
        keyboard.service.setExtractViewShown(false);
        // The input method's own window, whose decor view holds both the keys and the candidates
        // area, is the one drawn for the keyboard images.
        View window = keyboard.service.getWindow().getWindow().getDecorView();
        ((View) window.findViewById(android.R.id.candidatesArea).getParent()).clearAnimation();
        save(window, "3-keyboard");
        keyboard.type("namaskara");
        // Waits for more than one bar entry, since the Kannada word and the typed word arrive
        // together; a single entry, such as the offline message, does not end the wait.
        KeyboardHarness.idleUntil(() -> keyboard.barText().size() > 1);
        save(window, "4-keyboard-suggestions");
        // Stopped only after the last image, as the lookup for the typed word needs the server
        // until then.
        services.stop();
        store.stop();
    }

    /** Draws the view as it is laid out on the device's screen into target/screens/NAME.png. */
    private static void save(View view, String name) throws Exception {
        // The display metrics give the emulated screen's size, so each image matches the device
        // resolution and not whatever size the view had before.
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = null;
        // Two passes: a view may change the layout while it draws (the candidate bar shows or hides
        // the panel buttons).
        for (int pass = 0; pass < 2; pass++) {
            // The width is forced to the screen width while the height may shrink to the content,
            // so the keyboard image is only as tall as its keys and bar.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // A new bitmap on each pass; only the one from the second pass is written, after the
            // first draw has had its chance to change the layout.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        // The path is relative to the process's working directory; mkdirs creates target/screens
        // on first use, and a file of the same name is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getPath());
    }
}
