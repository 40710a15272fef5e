/*
 * Drives the keyboard service in Robolectric in the order Android would. App singletons are
 * cleared and the bundled packs are installed, then the service is created. It is bound to an
 * EditText's input connection, given a window token, started on that connection and shown. Tests
 * then work only through this object: key presses go to the service's key callbacks, and after
 * each action the field's new selection is reported back through onUpdateSelection, using the
 * previous selection kept in `selection`. The candidate bar is read by painting it onto a
 * recording Canvas, which gives both the words and the x positions that taps use.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the keyboard service the way Android does: first-run packs copied, the service created,
 * input started on a text field's connection and the input view shown.
 */
public final class KeyboardHarness {
    /**
     * One service instance per harness; every press, tap and selection report goes to it.
     */
    final KeypadSoftKeyboard service;
    final EditText field;
    final EditorInfo info = new EditorInfo();
    /**
     * Every key event the service sends through the connection, in order; the wrapper appends each
     * one before passing it on to the field.
     */
    final List<KeyEvent> sentKeys = new ArrayList<>();
    /**
     * Last selection reported to the service: start, end, composing start and composing end, where
     * -1 means no composing span. The initial value matches an empty field with the cursor at 0,
     * so a report with nothing changed makes no call.
     */
    private int[] selection = {0, 0, -1, -1};

    private KeyboardHarness(int inputType, int imeOptions) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The reset comes first because the installed packs and the settings would otherwise go to
        // singletons still holding the previous test's application.
        resetAppState();
        installBundledPacks(app);
        SharedPreferences settings = app.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        // Only written when absent, so a test that stores its own values before starting keeps
        // them.
        if (!settings.contains("SuggestUrl")) {
            // Without a stand-in the services' addresses lead to a closed port on this machine.
            ServerSocket socket = new ServerSocket(0);
            // Port 0 makes the system pick a free port; closing the socket leaves nothing
            // listening there, so the service's requests are refused at once.
            socket.close();
            String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            // commit() writes synchronously, so the values are stored before the service is
            // created and reads them.
            settings.edit().putString("SuggestUrl", closed + "request").putString("WordsUrl", closed + "words").commit();
        }
        service = Robolectric.setupService(KeypadSoftKeyboard.class);
        field = new EditText(app);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        // Wrapping the field's own connection lets key events be recorded while text still reaches
        // the field.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                sentKeys.add(event);
                return super.sendKeyEvent(event);
            }
        };
        info.packageName = "com.example.chat";
        InputMethod method = service.onCreateInputMethodInterface();
        // The system hands the service a window token before it shows its window.
        IBinder token = new Binder();
        // Both fields belong to the framework's service and window classes and have no public
        // setter, so reflection sets the same Binder on each.
        ReflectionHelpers.setField(service, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, token));
        // Input starts before the window is shown, so the input view is created for this field's
        // editor info.
        method.startInput(connection, info);
        // The field asks for the soft keyboard: the window is prepared and the input view started.
        service.showWindow(true);
    }

    static KeyboardHarness start(int inputType) throws Exception {
        // IME_NULL gives the field no editor action options.
        return new KeyboardHarness(inputType, EditorInfo.IME_NULL);
    }

    static KeyboardHarness start(int inputType, int imeOptions) throws Exception {
        return new KeyboardHarness(inputType, imeOptions);
    }

    /**
     * Robolectric keeps the app's static fields from one test to the next, while each test gets a
     * fresh application: drop the singletons that hold the previous one.
     */
    public static void resetAppState() {
        // Each listed class keeps its singleton in a static field named "instance". Clearing it
        // makes the next getInstance build a new one from the current application and its
        // preferences. A class without that field makes this call throw.
        for (Class<?> type : new Class<?>[]{Settings2.class, ThemeDatabase.class, app.fenmenex.RecentEmojis.class,
                norvonor.emoticon.RecentEmotiStore.class, norvonor.emoticon.CustomEmotiStore.class,
                app.gif.RecentGifs.class, norvonor.dynamic_stickers.StickerStore.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Nulled maps are rebuilt by the next loadStickerCategories or loadGifCategories; the
        // caches are emptied so no file loaded in an earlier test is reused.
        StickerManager.stickerFilesByCategory = null;
        StickerManager.gifFilesByCategory = null;
        StickerManager.fenmeNexIds = null;
        StickerManager.stickerCache.clear();
        StickerManager.gifCache.clear();
        // Screen state goes back to its starting values so tests of panels do not depend on run
        // order.
        AppState.currentScreen = 0;
        AppState.openedFromMain = false;
    }

    /** What the welcome screen's first-run step does: storage paths, then the bundled packs. */
    public static void installBundledPacks(Context app) throws Exception {
        StickerManager.initPaths(app, Environment.getExternalStorageState(),
                app.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE));
        // get() blocks until the background copy has finished; the idle that follows then runs
        // whatever the task posted to the main thread, before the categories are read from the
        // copied files.
        new AssetCopyTask(app).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        StickerManager.loadStickerCategories();
        StickerManager.loadGifCategories();
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Deadline is 10 s from now. Each pass runs the main looper and sleeps 20 ms, so
        // background threads can make progress. One last idle and check follow, and the assertion
        // fails with its message if the condition is still false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Assert.assertTrue("waited 10 s in vain", condition.getAsBoolean());
    }

    /** Presses and releases one key as the keyboard view reports it. */
    void press(int code) {
        // Same sequence the keyboard view reports for a tap: press, the key with its code as the
        // only candidate, then release.
        service.onPress(code);
        service.onKey(code, new int[]{code});
        service.onRelease(code);
        reportSelection();
    }

    /** As the framework does, tells the service where the field's selection and composing text now are. */
    void reportSelection() {
        shadowOf(Looper.getMainLooper()).idle();
        Editable text = field.getText();
        int start = Selection.getSelectionStart(text), end = Selection.getSelectionEnd(text);
        int composingStart = BaseInputConnection.getComposingSpanStart(text);
        int composingEnd = BaseInputConnection.getComposingSpanEnd(text);
        // Only changes are reported, old values first, then new. For example, if typing "a" into
        // an empty field leaves it composed with the cursor after it, the call is
        // onUpdateSelection(0, 0, 1, 1, 0, 1), and {1, 1, 0, 1} becomes the stored selection.
        if (start != selection[0] || end != selection[1] || composingStart != selection[2] || composingEnd != selection[3]) {
            service.onUpdateSelection(selection[0], selection[1], start, end, composingStart, composingEnd);
            selection = new int[]{start, end, composingStart, composingEnd};
            // Runs any work the service posted while handling the update, such as refreshing
            // suggestions.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void type(String text) {
        // Each char is pressed as its own code, so a character outside the Basic Multilingual
        // Plane arrives as two separate surrogate presses.
        for (char c : text.toCharArray()) press(c);
    }

    String text() {
        return field.getText().toString();
    }

    CandidateView bar() {
        // The bar is the first child of the suggestion container.
        return (CandidateView) ((ViewGroup) service.getWindow().findViewById(R.id.suggestionview)).getChildAt(0);
    }

    /** The words the candidate bar paints, in order. */
    List<String> barText() {
        return new ArrayList<>(paintBar().keySet());
    }

    /** Taps the candidate bar on the given word. */
    void tapBar(String word) {
        // The word's drawn x plus one puts the tap just inside the word's start, 5 px from the
        // top. The bar is painted first because positions are known only after painting.
        float x = paintBar().get(word) + 1;
        CandidateView bar = bar();
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Painting between down and up lets the bar draw its pressed state before the release is
        // handled.
        paintBar();
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        reportSelection();
    }

    /** Paints the candidate bar, noting where each word is drawn. */
    private Map<String, Float> paintBar() {
        // LinkedHashMap keeps drawing order. A word drawn twice keeps its first place but takes
        // its last x.
        Map<String, Float> words = new LinkedHashMap<>();
        // The Canvas subclass records instead of drawing, and only this drawText overload is
        // overridden. Text drawn through any other overload is not seen.
        bar().redraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                words.put(text, x);
            }
        });
        return words;
    }
}
