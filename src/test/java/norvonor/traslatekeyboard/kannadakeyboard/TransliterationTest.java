/*
 * Checks the input method end to end through KeyboardHarness against a local KeyboardServer on a
 * free port, looking at what the candidate bar shows and what text is committed. Before each test
 * the settings point the suggestion and word lookups at that server, and after it the server is
 * stopped; tests that stop it first take the offline path, where the bar shows Internet required.
 * Because lookups answer asynchronously, each typed word is followed by waits on the service's
 * suggestionTask and on the bar. The tests cover which entry space or a tap commits, the translate
 * button, remembered words with auto replace and revert, the order and limit of candidates, and
 * the upload of learned words at one hundred.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KeyboardServer;

@RunWith(RobolectricTestRunner.class)
public class TransliterationTest {
    /**
     * The Kannada form the server returns for namaskara; the tests expect it first in the bar and
     * as the text that space commits.
     */
    private static final String WORD = "ನಮಸ್ಕರ";
    private KeyboardServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        // Port 0 lets the server take any free port so that tests don't clash, and url() gives the
        // address it actually got.
        server = new KeyboardServer(0);
        // Written before KeyboardHarness.start in each test, so the service reads these addresses;
        // commit writes at once.
        RuntimeEnvironment.getApplication().getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE).edit()
                .putString("SuggestUrl", server.url("/request"))
                .putString("WordsUrl", server.url("/words")).commit();
    }

    @After
    public void stop() {
        // Runs after every test, including those that already stopped the server themselves.
        server.stop();
    }

    /** Types the word, then waits for its own lookup (earlier letters' answers may show on the way). */
    private static void typeAndWait(KeyboardHarness keyboard, String word, String expected) throws Exception {
        keyboard.type(word);
        // suggestionTask is the lookup started by the last letter, so FINISHED here covers both a
        // received answer and a failed request, which the offline tests rely on.
        KeyboardHarness.idleUntil(() -> keyboard.service.suggestionTask.getStatus() == AsyncTask.Status.FINISHED);
        KeyboardHarness.idleUntil(() -> keyboard.barText().contains(expected));
    }

    @Test
    public void spaceCommitsTheKannadaSuggestion() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        typeAndWait(keyboard, "namaskara", WORD);
        // The Kannada word comes first, then the typed word with its first letter capitalized.
        assertEquals(Arrays.asList(WORD, "Namaskara"), keyboard.barText());
        // Space commits the first bar entry and a space, not the Latin letters that were typed.
        keyboard.press(' ');
        assertEquals(WORD + " ", keyboard.text());
    }

    @Test
    public void tappingACandidateCommitsIt() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        typeAndWait(keyboard, "namaskara", WORD);
        // A tap commits the tapped entry, here the second one, with a trailing space.
        keyboard.tapBar("Namaskara");
        assertEquals("Namaskara ", keyboard.text());
    }

    @Test
    public void withoutTheServiceTheBarSaysInternetRequired() throws Exception {
        // Stopped before the harness starts, so every lookup in this test fails.
        server.stop();
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        typeAndWait(keyboard, "namaskara", "Internet required");
        assertEquals(Arrays.asList("Internet required"), keyboard.barText());
        keyboard.press(' ');
        // With nothing to pick, space commits the typed letters as shown, capitalized.
        assertEquals("Namaskara ", keyboard.text());
    }

    @Test
    public void languageKeyHidesTheBarAndTranslateButtonAsksForLatin() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // The translate button turns transliteration off, which the saved prefs read back as
        // false; the bar then offers only the Latin word.
        keyboard.service.getWindow().findViewById(R.id.ibtranslate).performClick();
        assertFalse(new KeyboardPrefs(keyboard.service).getTransliteration());
        typeAndWait(keyboard, "ka", "Ka");
        assertEquals(Arrays.asList("Ka"), keyboard.barText());
        keyboard.press(-101);
        assertEquals(View.GONE, keyboard.bar().getVisibility());
        keyboard.press(' ');
        assertEquals("Ka ", keyboard.text());
    }

    @Test
    public void pickedWordIsOfferedFirstNextTimeOnlyWithAutoSelect() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        typeAndWait(keyboard, "namaskara", WORD);
        keyboard.press(' ');
        // With the server down, the second namaskara can only get its Kannada form from the word
        // picked before, and space still commits it.
        server.stop();
        typeAndWait(keyboard, "namaskara", "Internet required");
        keyboard.press(' ');
        assertEquals(WORD + " " + WORD + " ", keyboard.text());

        // With auto replace off, the same offline typing commits the typed letters instead of the
        // remembered word.
        Settings2.getInstance(keyboard.service).setAutoReplace(false);
        typeAndWait(keyboard, "namaskara", "Internet required");
        keyboard.press(' ');
        assertTrue(keyboard.text().endsWith(" namaskara "));
    }

    @Test
    public void backspaceAfterAPickedWordGivesTheTypedLatinBackWhenRevertIsOn() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // With revert on, two deletes after the committed word and its space leave the Latin
        // letters that were typed, Namaskara.
        Settings2.getInstance(keyboard.service).setRevertWord(true);
        typeAndWait(keyboard, "namaskara", WORD);
        keyboard.press(' ');
        keyboard.press(CustomKeyboard.KEYCODE_DELETE);
        keyboard.press(CustomKeyboard.KEYCODE_DELETE);
        assertEquals("Namaskara", keyboard.text());

        // A fresh harness with revert off: the two deletes remove the space and then only the
        // word's final character.
        KeyboardHarness plain = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        Settings2.getInstance(plain.service).setRevertWord(false);
        typeAndWait(plain, "namaskara", WORD);
        plain.press(' ');
        plain.press(CustomKeyboard.KEYCODE_DELETE);
        plain.press(CustomKeyboard.KEYCODE_DELETE);
        assertEquals("ನಮಸ್ಕ", plain.text());
    }

    @Test
    public void firstOnlineWordLeadsThenTheTypedWordAndAtMostFiveWithoutRepeats() throws Exception {
        // Offline first, so no server answer races the reply fed in by hand.
        server.stop();
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        typeAndWait(keyboard, "ka", "Internet required");
        // The reply is a status string followed by a list of pairs, each a Latin word and its
        // candidates, here six for Ka.
        keyboard.service.onSuggestionsReceived("Ka", new JSONArray(
                "[\"SUCCESS\",[[\"Ka\",[\"ಕ\",\"ಕಾ\",\"ಕ\",\"ಖ\",\"ಗ\",\"ಘ\"]]]]"));
        // Trace: the first candidate ಕ leads, the typed Ka comes second, then ಕಾ; the repeated ಕ
        // is dropped, ಖ and ಗ follow, and ಘ is cut as the sixth entry.
        assertEquals(Arrays.asList("ಕ", "Ka", "ಕಾ", "ಖ", "ಗ"), keyboard.barText());
    }

    @Test
    public void everyHundredthLearnedWordIsUploadedAndThenCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONArray buffer = new JSONArray();
        // Ninety-nine learned words are stored before the harness starts, so the word that space
        // commits below is the hundredth.
        for (int i = 0; i < 99; i++) buffer.put(new JSONObject().put("word_en", "w" + i).put("word_ml", "x" + i));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DATA_BUFFER", buffer.toString()).commit();
        app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putString("data_version", "1").commit();

        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        typeAndWait(keyboard, "namaskara", WORD);
        keyboard.press(' ');
        // The upload runs asynchronously; learnedWords turning empty shows that it was sent and
        // the cache cleared.
        KeyboardHarness.idleUntil(() -> keyboard.service.learnedWords.length() == 0);
        assertEquals(1, server.uploads.size());
        JSONArray sent = server.uploads.get(0).getJSONArray("data");
        // The 99 stored words plus the new one, which comes last at index 99.
        assertEquals(100, sent.length());
        assertEquals(WORD, sent.getJSONObject(99).getString("word_ml"));
        // The upload is tagged with the id from Settings2's getUniqueId.
        assertEquals(Settings2.getInstance(app).getUniqueId(), server.uploads.get(0).getString("id"));
        assertEquals(0, keyboard.service.learnedWords.length());
    }
}
