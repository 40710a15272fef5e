/*
 * Drives each top-bar panel of a freshly started keyboard under Robolectric. A harness starts the
 * input method service on a text field, and helpers click bar buttons by id and lay the window out
 * at 1080x1920. The tests then tap grid cells and switch pager tabs, and read back the committed
 * text or the activities started. Recents, saved tabs and custom entries live in app state that
 * persists between harness starts in one test, so tests that start a second keyboard rely on what
 * the first one stored. Share checks fake usage statistics so the service can tell which package
 * is in front, and read the sent URI back through the content resolver.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import app.gif.RecentGifs;
import norvonor.base.SettingsFragment;
import norvonor.dynamic_stickers.StickerStore;
import norvonor.emoticon.KeypadCustomEmotisActivity;

/** The top bar's panels and buttons, clicked in the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    /**
     * The shadow of this application queues every activity started from it; each
     * getNextStartedActivity call pops one, so every share or screen assertion consumes exactly
     * one start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so nothing stored by the previous test reaches the next keyboard.
     */
    @Before
    public void reset() {
        KeyboardHarness.resetAppState();
        // FileProvider keeps its roots per authority for the process: drop the previous test's data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void emojiPanelCommitsTheTappedEmojiAndItsBackspaceRepeatsWhileHeld() throws Exception {
        // Opening the emoji panel hides the key area, which is what the next assertion checks.
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(k, R.id.ibemoji);
        assertEquals(View.GONE, view(k, R.id.keyboard).getVisibility());
        // Reached by child index, panel root to first child to first child, so a change in the
        // emoji panel's nesting breaks this lookup.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) view(k, R.id.rlemoji)).getChildAt(0)).getChildAt(0);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        // The first three cells of the opening emoji page, committed in tap order.
        assertEquals("😀😃😄", k.text());

        View backspace = view(k, R.id.emojis_backspace);
        // Down and up share the downTime t; the up event carries eventTime t + 450.
        long t = SystemClock.uptimeMillis();
        // The press deletes one emoji at once, three down to two, before any repeat runs.
        backspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("😀😃", k.text());
        // 400 ms of virtual time with the key still down removes exactly one more emoji.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("😀", k.text());
        backspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 5, 5, 0));
        // After release a further second of idle time deletes nothing, so letting go must stop the
        // pending repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("😀", k.text());
    }

    @Test
    public void emoticonPanelCommitsRemembersRecentsAndReopensOnTheSavedTab() throws Exception {
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(k, R.id.ibemoti);
        ViewPager pager = view(k, R.id.emotis_pager);
        // With no recents stored, the pager opens on page 1 rather than on the recents page 0.
        assertEquals("no recents yet: the people page", 1, pager.getCurrentItem());
        // Choosing the food tab, page 3, is what the next start is expected to restore.
        tab(k, R.id.emojis_tab_3_food, pager);
        GridView food = page(pager, R.id.Emoti_GridView);
        // The label is read before the tap, so the commit can be compared with the text shown in
        // the cell.
        String picked = cell(food, 0);
        tap(food, 0);
        assertEquals(picked, k.text());

        // Shown again later: the stores are read back from preferences.
        KeyboardHarness again = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(again, R.id.ibemoti);
        pager = view(again, R.id.emotis_pager);
        // The second keyboard reopens on page 3 and marks that tab as selected.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(view(again, R.id.emojis_tab_3_food).isSelected());
        tab(again, R.id.emojis_tab_0_recents, pager);
        // The emoticon tapped on the first keyboard now heads the recents page.
        assertEquals(picked, cell(page(pager, R.id.Emoti_GridView), 0));

        // On this third start the last tab chosen was recents, and recents are no longer empty.
        KeyboardHarness third = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(third, R.id.ibemoti);
        assertEquals("recents kept: back on the recents page", 0, ((ViewPager) view(third, R.id.emotis_pager)).getCurrentItem());
    }

    @Test
    public void customEmoticonAddedOnItsScreenShowsOnThePanelsCustomPageWhoseAddButtonOpensTheScreen() throws Exception {
        // The entry is added through the custom emoticon screen before any keyboard starts, so the
        // panel built afterwards lists it.
        KeypadCustomEmotisActivity screen = Robolectric.buildActivity(KeypadCustomEmotisActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txttext)).setText("\\(^o^)/");
        screen.findViewById(R.id.btn_add).performClick();

        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(k, R.id.ibemoti);
        ViewPager pager = view(k, R.id.emotis_pager);
        View add = view(k, R.id.ivaddEmoti);
        // The add button is hidden on the opening page and only becomes visible once the custom
        // page is current.
        assertEquals(View.GONE, add.getVisibility());
        tab(k, R.id.emojis_tab_8_custom, pager);
        GridView custom = page(pager, R.id.Emoti_GridView);
        // Exactly the one entry added above.
        assertEquals(1, custom.getCount());
        tap(custom, 0);
        assertEquals("\\(^o^)/", k.text());
        assertEquals(View.VISIBLE, add.getVisibility());
        // The add button starts the custom emoticon screen, which the shadow reports as the next
        // started activity.
        add.performClick();
        assertEquals(KeypadCustomEmotisActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customEmoticonsScreenIgnoresEmptyAndRepeatedTextClearsAndDeletesInDeleteMode() {
        KeypadCustomEmotisActivity screen = Robolectric.buildActivity(KeypadCustomEmotisActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.txttext);
        View add = screen.findViewById(R.id.btn_add);
        GridView grid = screen.findViewById(R.id.gvemoti);
        // A click with the field still empty adds nothing.
        add.performClick();
        text.setText(":-]");
        add.performClick();
        // The repeated click with the same text is ignored, so ":-]" and "o_O" give a count of 2.
        add.performClick();
        text.setText("o_O");
        add.performClick();
        assertEquals(2, grid.getCount());
        // Clear empties the input field.
        screen.findViewById(R.id.btn_clear).performClick();
        assertEquals("", text.getText().toString());

        // Turns on delete mode; the layout pass that follows makes the grid build its cell views
        // before one is looked up.
        screen.findViewById(R.id.ivdel).performClick();
        layout(screen.getWindow().getDecorView());
        // Cell 0 holds ":-]", the first entry added, so deleting it must leave only "o_O" in the
        // stored list.
        View delete = grid.getChildAt(0).findViewById(R.id.ivdeltxt);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, grid.getCount());
        KeyboardHarness.resetAppState();
        assertEquals(Arrays.asList("o_O"), norvonor.emoticon.CustomEmotiStore.getInstance(app));

        // The back button finishes the screen.
        screen.findViewById(R.id.ib_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emojiArtPanelShowsTheAssetCategoriesCommitsArtAndKeepsItInRecents() throws Exception {
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(k, R.id.ibart);
        ViewPager pager = view(k, R.id.emojiarts_pager);
        // With no recents yet, the art pager opens on page 1.
        assertEquals(1, pager.getCurrentItem());
        GridView christmas = page(pager, R.id.Fenmenex_GridView);
        // Page 1 is filled from its asset category, and its first cell shows this text.
        assertEquals("⛄❄ Merry Christmas ❄⛄", cell(christmas, 0));
        // Switches to page 7.
        tab(k, R.id.emojiarts_tab_7_heart, pager);
        GridView heart = page(pager, R.id.Fenmenex_GridView);
        // Cell 1 is used rather than 0, so the recents check below shows that the tapped cell was
        // stored, not simply the first cell.
        String art = cell(heart, 1);
        tap(heart, 1);
        assertEquals(art, k.text());

        KeyboardHarness again = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(again, R.id.ibart);
        pager = view(again, R.id.emojiarts_pager);
        // The second keyboard reopens on the last chosen page, 7.
        assertEquals(7, pager.getCurrentItem());
        tab(again, R.id.emojiarts_tab_0_recents, pager);
        // The tapped art now heads the recents page.
        assertEquals(art, cell(page(pager, R.id.Fenmenex_GridView), 0));
    }

    @Test
    public void stickerTapIsRecordedAndSharedToTheMessengerInFrontAndNewPacksAppearOnRefresh() throws Exception {
        // Marks a messenger package as used 100 ms ago, so the share sends to it.
        inFront("com.whatsapp", 100);
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(k, R.id.ibstk);
        ViewPager pager = view(k, R.id.stk_pager);
        ViewGroup tabs = view(k, R.id.stk_tab);
        // Tab 0 is Recent, followed by one tab per sticker pack folder; one pack exists at the
        // start.
        assertEquals(Arrays.asList("Recent", "SugarBunnies"), tabTexts(tabs));
        tab(k, tabs.getChildAt(1), pager);
        // Tapping the third sticker records it at the head of the sticker store and starts the
        // share.
        tap(page(pager, R.id.stk_GridView), 2);
        String sticker = StickerStore.getInstance(app).get(0);
        // The stored entry is a path inside the pack's folder.
        assertTrue(sticker, sticker.contains("/.Stickers/SugarBunnies/"));
        assertSharedTo("com.whatsapp", sticker);

        // A pack the store unpacked after the panel was built.
        addPack(StickerManager.stickersDir, "SugarBunnies", "Party", "sticker");
        // Going back to the keys and reopening the panel rebuilds its tabs, and the new pack
        // appears last.
        click(k, R.id.ibAbc);
        click(k, R.id.ibstk);
        assertEquals(Arrays.asList("Recent", "SugarBunnies", "Party"), tabTexts(tabs));
        tab(k, tabs.getChildAt(2), pager);
        tap(page(pager, R.id.stk_GridView), 0);
        String party = StickerStore.getInstance(app).get(0);
        // The newest tap, from the Party pack, takes slot 0 of the store.
        assertTrue(party, party.contains("/.Stickers/Party/"));

        KeyboardHarness again = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(again, R.id.ibstk);
        pager = view(again, R.id.stk_pager);
        tab(again, ((ViewGroup) view(again, R.id.stk_tab)).getChildAt(0), pager);
        GridView recent = page(pager, R.id.stk_GridView);
        // A fresh keyboard lists recents newest first: the Party sticker, then the earlier one.
        assertEquals(Arrays.asList(party, sticker), Arrays.asList(recent.getAdapter().getItem(0), recent.getAdapter().getItem(1)));

        // A pack folder with no images yet gets an empty page.
        new File(StickerManager.stickersDir, "Empty").mkdirs();
        // A folder with no images is still registered as a category, so its tab appears after the
        // panel is reopened.
        StickerManager.loadCategoryFiles("Empty", "sticker");
        click(again, R.id.ibAbc);
        click(again, R.id.ibstk);
        assertTrue(tabTexts(view(again, R.id.stk_tab)).contains("Empty"));
    }

    @Test
    public void gifTapIsRecordedAndSharedToTheMessengerInFrontAndNewPacksAppearOnRefresh() throws Exception {
        // A different messenger is in front, so the share must name that package instead.
        inFront("com.facebook.orca", 100);
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // Added before the panel first opens, so the first open already lists Love and Party;
        // Party holds copies of Love's files.
        addPack(StickerManager.gifDir, "Love", "Party", "gif");
        click(k, R.id.ibgif);
        ViewPager pager = view(k, R.id.gif_pager);
        ViewGroup tabs = view(k, R.id.gif_tab);
        assertEquals(Arrays.asList("Recent", "Love", "Party"), tabTexts(tabs));
        tab(k, tabs.getChildAt(2), pager);
        // Taps the second gif of Party; the tap is recorded in RecentGifs and shared.
        tap(page(pager, R.id.gif_GridView), 1);
        String gif = RecentGifs.getInstance(app).get(0);
        assertTrue(gif, gif.contains("/.ImageGif/Party/"));
        assertSharedTo("com.facebook.orca", gif);

        KeyboardHarness again = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        click(again, R.id.ibgif);
        pager = view(again, R.id.gif_pager);
        tab(again, ((ViewGroup) view(again, R.id.gif_tab)).getChildAt(0), pager);
        // A fresh keyboard shows the tapped gif first on the Recent page.
        assertEquals(gif, page(pager, R.id.gif_GridView).getAdapter().getItem(0));

        new File(StickerManager.gifDir, "Empty").mkdirs();
        // As with stickers, an empty gif folder becomes a category and shows up as a tab after the
        // panel is reopened.
        StickerManager.loadCategoryFiles("Empty", "gif");
        click(again, R.id.ibAbc);
        click(again, R.id.ibgif);
        assertTrue(tabTexts(view(again, R.id.gif_tab)).contains("Empty"));
    }

    @Test
    public void panelPopupsReloadedWhileShowingAreShownAgain() throws Exception {
        // The keyboard is started but not used further; the three popups below are built directly
        // on the decor view of a separate activity.
        KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        View anchor = Robolectric.buildActivity(android.app.Activity.class).setup().get().getWindow().getDecorView();
        norvonor.emoticon.EmotiPopup emoticons = new norvonor.emoticon.EmotiPopup(anchor, app, true);
        emoticons.showAtAnchor();
        // Each popup is reloaded while it is showing; the loop checks that all three are showing
        // afterwards.
        emoticons.reload(true);
        norvonor.dynamic_stickers.StickerPopup stickers = new norvonor.dynamic_stickers.StickerPopup(anchor, app, true);
        stickers.showAtBottom();
        stickers.refresh(true);
        app.fenmenex.FenmeNexPopup arts = new app.fenmenex.FenmeNexPopup(anchor, app, false);
        arts.showPopup();
        arts.reloadContent(false);
        for (android.widget.PopupWindow popup : new android.widget.PopupWindow[]{emoticons, stickers, arts}) {
            // The popup's class name is the failure message, so a failure names the popup that
            // closed.
            assertTrue(popup.getClass().getSimpleName(), popup.isShowing());
        }
    }

    @Test
    public void shareGoesToTheLatestAppNamingOnlyMessengersAndTheSmsAppAndNeedsUsageAccess() throws Exception {
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // What a sticker cell sets before it asks the keyboard to share.
        StickerManager.sharedImagePath = StickerManager.stickerFilesByCategory.get("SugarBunnies")[0];
        // No usage stats have been added yet, so no app is known to be in front and nothing
        // starts.
        k.service.shareToCurrentApp();
        assertNull("no usage access: nothing to share into", shadowOf(app).getNextStartedActivity());

        // Registers which package is the default SMS app, so the share can treat it as a target.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        inFront("com.viber.voip", 200);
        // The most recent use wins: the SMS app, used 100 ms ago, beats the messenger used 200 ms
        // ago.
        inFront("com.example.sms", 100);
        k.service.shareToCurrentApp();
        assertSharedTo("com.example.sms", StickerManager.sharedImagePath);
        // A package used even more recently that is neither a messenger nor the SMS app: the send
        // intent then names no package.
        inFront("com.example.notes", 10);
        k.service.shareToCurrentApp();
        assertSharedTo(null, StickerManager.sharedImagePath);
    }

    @Test
    public void speechPanelToggleListensCommitsTheResultWithItsSpaceAndErrorsResetTheLabel() throws Exception {
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // Opening the speech panel makes its layout visible.
        click(k, R.id.ibspeech);
        assertEquals(View.VISIBLE, view(k, R.id.rlspeech).getVisibility());
        ToggleButton toggle = view(k, R.id.toggleButton);
        TextView label = view(k, R.id.textView1);
        // Taken after the panel opens; the toggle and the triggered callbacks below all go through
        // this recognizer.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The toggle starts listening with a recognize-speech intent in Kannada for India, and the
        // label changes to "Tap to write".
        toggle.performClick();
        Intent listening = shadowOf(recognizer).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.getAction());
        assertEquals("kn-IN", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals("Tap to write", label.getText().toString());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("namaskara", "namaskar")));
        // Of the two candidates, only the first is typed, with a leading space.
        shadowOf(recognizer).triggerOnResults(results);
        // The result reaches the field only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" namaskara", k.text());

        // A network error resets the label and unchecks the toggle.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tap to speak", label.getText().toString());
        assertFalse(toggle.isChecked());

        // A recognizer that sends the text as partial results and then as results: typed once.
        toggle.performClick();
        Bundle partial = new Bundle();
        // Partial results arrive under this extra key, the same text that is delivered again as
        // the final result.
        partial.putStringArrayList("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS", new ArrayList<>(Arrays.asList("namaskara")));
        shadowOf(recognizer).triggerOnPartialResults(partial);
        shadowOf(recognizer).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        // The field gains exactly one more " namaskara", so the partial result typed nothing.
        assertEquals(" namaskara namaskara", k.text());
    }

    @Test
    public void barButtonsReturnToKeysCloseAndOpenThemesAndSettingsButDoNothingInTheAppsOwnFields() throws Exception {
        KeyboardHarness k = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // Each pair is a bar button and the panel it opens.
        for (int[] panel : new int[][]{{R.id.ibemoji, R.id.rlemoji}, {R.id.ibemoti, R.id.rlemoticon}, {R.id.ibart, R.id.rlemojiart},
                {R.id.ibstk, R.id.rlstk}, {R.id.ibgif, R.id.rlgif}, {R.id.ibspeech, R.id.rlspeech}}) {
            click(k, panel[0]);
            assertEquals(View.VISIBLE, view(k, panel[1]).getVisibility());
            // The close button is hidden while any panel is showing.
            assertEquals(View.GONE, view(k, R.id.ibclose).getVisibility());
            // The ibAbc button hides the panel, shows the keys again and brings the close button
            // back.
            click(k, R.id.ibAbc);
            assertEquals(View.GONE, view(k, panel[1]).getVisibility());
            assertEquals(View.VISIBLE, view(k, R.id.keyboard).getVisibility());
            assertEquals(View.VISIBLE, view(k, R.id.ibclose).getVisibility());
        }
        // Installed before the close click so the hide request the click makes is counted.
        int[] hides = watchHideRequests(k);
        click(k, R.id.ibclose);
        assertEquals(1, hides[0]);

        // The themes button sets AppState.currentScreen to 0 and starts KeypadMainActivity.
        click(k, R.id.ibtheme);
        assertEquals(0, AppState.currentScreen);
        Intent themes = shadowOf(app).getNextStartedActivity();
        assertEquals(KeypadMainActivity.class.getName(), themes.getComponent().getClassName());
        // The settings button sets AppState.currentScreen to 6.
        click(k, R.id.ibsetting);
        assertEquals(6, AppState.currentScreen);
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The started intent is built into an activity to check that it shows the settings
        // fragment.
        KeypadMainActivity main = Robolectric.buildActivity(KeypadMainActivity.class, settings).setup().get();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SettingsFragment && f.isVisible()));

        // The same keyboard in one of this app's own fields.
        k.info.packageName = app.getPackageName();
        // Restarts input with the changed EditorInfo, so the service sees that the field belongs
        // to this app.
        k.service.onCreateInputMethodInterface().restartInput(k.service.getCurrentInputConnection(), k.info);
        layout(k);
        // In this app's own field no button opens a panel or starts an activity: the keys stay
        // visible and nothing starts.
        for (int button : new int[]{R.id.ibemoji, R.id.ibemoti, R.id.ibart, R.id.ibstk, R.id.ibgif, R.id.ibspeech, R.id.ibtheme, R.id.ibsetting}) {
            click(k, button);
        }
        assertEquals(View.VISIBLE, view(k, R.id.keyboard).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    private static <T extends View> T view(KeyboardHarness k, int id) {
        // Searches the service's input window, not an activity.
        return k.service.getWindow().findViewById(id);
    }

    private static void click(KeyboardHarness k, int id) {
        // Every click is followed by a layout pass, so the views it showed have a size and child
        // views before the next lookup.
        view(k, id).performClick();
        layout(k);
    }

    /** Lays the keyboard window out, as the framework does before the next frame. */
    private static void layout(KeyboardHarness k) {
        // The decor view of the window that belongs to the service's input dialog.
        layout(k.service.getWindow().getWindow().getDecorView());
    }

    private static void layout(View root) {
        // Idles first so that posted view changes land before measuring, and idles again so that
        // work posted during layout runs.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080x1920 EXACTLY pass, so grids and pagers create their child views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tab(KeyboardHarness k, int id, ViewPager pager) {
        tab(k, view(k, id), pager);
    }

    /** Clicks a tab and lets the pager scroll there frame by frame. */
    private static void tab(KeyboardHarness k, View tab, ViewPager pager) {
        tab.performClick();
        // 50 steps of 20 ms give the pager one virtual second to settle; calling computeScroll
        // moves its scroller because nothing draws frames here.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
        layout(k);
    }

    /** The grid of the page the pager shows. */
    private static GridView page(ViewPager pager, int gridId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A ViewPager keeps neighbouring pages as children too; the private position field of
            // each child's LayoutParams shows which one is current.
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == pager.getCurrentItem()) {
                return child.findViewById(gridId);
            }
        }
        // No child matched the current item, so the page was never built.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** A finger tap on a grid cell: the cell's own click listener, else the grid's item click. */
    private static void tap(GridView grid, int position) {
        // Children are indexed from the first visible position, so a position only maps to a child
        // while that cell is on screen.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // performClick returns false when the cell has no click listener of its own; the tap then
        // goes to the grid's item click listener.
        if (!cell.performClick()) grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        // Lets any commit or share posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cell(GridView grid, int position) {
        // Takes the child at the same index as the position, which is only right while the grid is
        // scrolled to its top, and expects a TextView with id tv in it.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv)).getText().toString();
    }

    private static ArrayList<String> tabTexts(ViewGroup tabs) {
        ArrayList<String> texts = new ArrayList<>();
        // Every tab child is assumed to be a TextView.
        for (int i = 0; i < tabs.getChildCount(); i++) texts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return texts;
    }

    /** Usage access: the app was last used msAgo milliseconds ago. */
    private void inFront(String packageName, long msAgo) {
        // Each call adds daily stats whose window starts 10 s back and whose last use is msAgo
        // before now, so a later call with a smaller msAgo makes that package the newest.
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 10000).setLastTimeStamp(now - msAgo).setLastTimeUsed(now - msAgo).build());
    }

    /** A pack unpacked after the panels were built, loaded as the store does after a download. */
    private static void addPack(String dir, String from, String name, String type) throws Exception {
        File pack = new File(dir, name);
        pack.mkdirs();
        // Copies every file of the from pack; Files.copy refuses an existing target, so a pack
        // name can be added only once per data directory.
        for (File file : new File(dir, from).listFiles()) Files.copy(file.toPath(), new File(pack, file.getName()).toPath());
        // Registers the new folder as a category, the same step the store takes after a download.
        StickerManager.loadCategoryFiles(name, type);
    }

    /** The share started for the file: a PNG send through the app's FileProvider, to the package named. */
    private void assertSharedTo(String packageName, String file) throws Exception {
        // Consumes the next started activity; a null packageName checks that the send names no
        // target app.
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(packageName, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under this app's FileProvider authority.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        File shared = new File(file.replace("file://", ""));
        // Querying the URI must return the same display name and size as the file, which shows
        // that the provider resolves the URI back to that file.
        try (Cursor about = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(about.moveToFirst());
            assertEquals(shared.getName(), about.getString(about.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shared.length(), about.getLong(about.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Stands in for the system side of the service's hide requests and counts them. */
    private static int[] watchHideRequests(KeyboardHarness k) throws Exception {
        // A one-element array, so the proxy's lambda can increase the count.
        int[] hides = {0};
        // A hidden platform interface, loaded by name.
        Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        Object system = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[]{ops}, (proxy, method, args) -> {
            if (method.getName().equals("hideMySoftInput")) {
                hides[0]++;
                ((CompletableFuture<?>) args[args.length - 1]).complete(null);
            }
            // Every other call does nothing and answers false or null.
            return method.getReturnType() == boolean.class ? false : null;
        });
        // Puts the proxy into the holder in the service's mPrivOps field, so the hide requests the
        // service makes reach the counter.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(k.service, "mPrivOps"), "set",
                ReflectionHelpers.ClassParameter.from(ops, system));
        return hides;
    }
}
