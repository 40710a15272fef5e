/*
 * Types through the service's key codes, hardware key events and editor settings, then checks the
 * field text, its composing span and the key events sent. The key helper finds a key on the
 * current layout by its first code, so a test can press a key and also inspect its icon or label
 * after a mode or shift change.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {

    /**
     * Returns the first key whose primary code matches, or null when the current layout has none;
     * the tests use that null to tell the layouts apart.
     */
    private static Keyboard.Key key(KeyboardHarness keyboard, int code) {
        BaseKeyboardView view = keyboard.service.getWindow().findViewById(R.id.keyboard);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return key;
        }
        return null;
    }

    @Test
    public void lettersComposeAndSeparatorsCommit() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        keyboard.type("okay");
        assertEquals("Okay", keyboard.text());
        // A composing span starting at 0 means the whole word is still being composed.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(keyboard.field.getText()));
        keyboard.press(Keyboard.KEYCODE_DELETE);
        // Delete shortens the composing word to Oka; the period then commits it and adds a space
        // after itself.
        keyboard.press('.');
        assertEquals("Oka. ", keyboard.text());
        // -1 means no composing span is left.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(keyboard.field.getText()));
        keyboard.type("no");
        // A hardware delete while No is being composed removes the last letter; No was capitalised
        // because a sentence had ended.
        keyboard.service.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Oka. N", keyboard.text());
    }

    @Test
    public void shiftCyclesFirstLetterThenAllCapsThenLower() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // The first letter in the field is already capitalised.
        keyboard.type("a");
        // One press makes only the next letter upper case, so b becomes B and c stays lower case.
        keyboard.press(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.caps_first, shadowOf(key(keyboard, Keyboard.KEYCODE_SHIFT).icon).getCreatedFromResId());
        keyboard.type("bc");
        keyboard.press(Keyboard.KEYCODE_SHIFT);
        // Two more presses reach all caps, which types D and E.
        keyboard.press(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.caps_active, shadowOf(key(keyboard, Keyboard.KEYCODE_SHIFT).icon).getCreatedFromResId());
        keyboard.type("de");
        // One more press turns caps off again, so f stays lower case.
        keyboard.press(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.caps_inactive, shadowOf(key(keyboard, Keyboard.KEYCODE_SHIFT).icon).getCreatedFromResId());
        keyboard.type("f");
        assertEquals("ABcDEf", keyboard.text());
    }

    @Test
    public void symbolKeyboardsSwitchAndTypeDigits() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // The mode key switches to the symbol layout, which has a 1 key.
        keyboard.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertTrue(key(keyboard, '1') != null);
        keyboard.press('1');
        // Shift on the symbol layout shows its second page, which has no 1 key.
        keyboard.press(Keyboard.KEYCODE_SHIFT);
        assertTrue(key(keyboard, '1') == null);
        // Each key of the second page types what it shows.
        StringBuilder shown = new StringBuilder("1");
        BaseKeyboardView view = keyboard.service.getWindow().findViewById(R.id.keyboard);
        for (Keyboard.Key symbol : view.getKeyboard().getKeys()) {
            // Only keys with codes above 127 are pressed, and each must insert the label it shows.
            if (symbol.codes[0] > 127) {
                shown.append(symbol.label);
                keyboard.press(symbol.codes[0]);
            }
        }
        // Pressing the mode key again returns to the letter layout.
        keyboard.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertTrue(key(keyboard, 'q') != null);
        assertEquals(shown.toString(), keyboard.text());
    }

    @Test
    public void enterSendsTheKeyAndShowsTheEditorAction() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        // The Enter key's label follows the field's IME action.
        assertEquals("Go", key(keyboard, 10).label.toString());
        keyboard.press(10);
        assertEquals(KeyEvent.KEYCODE_ENTER, keyboard.sentKeys.get(0).getKeyCode());
        // Two events are sent for Enter, and the first carries KEYCODE_ENTER.
        assertEquals(2, keyboard.sentKeys.size());
        KeyboardHarness next = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT);
        assertEquals("Next", key(next, 10).label.toString());
    }

    @Test
    public void cancelCommitsAndClosesTheBar() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        keyboard.type("hi");
        // Cancel commits the composing word and hides the candidates area.
        keyboard.press(Keyboard.KEYCODE_CANCEL);
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(keyboard.field.getText()));
        assertEquals("Hi", keyboard.text());
        assertTrue(keyboard.service.getWindow().findViewById(android.R.id.candidatesArea).getVisibility() != View.VISIBLE);
    }

    @Test
    public void passwordAndNoSuggestionFieldsCommitEachLetterWithoutSuggestions() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keyboard.type("pw");
        assertEquals("pw", keyboard.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(keyboard.field.getText()));
        // Waits for the suggestion task to finish, so an empty bar cannot simply be a lookup that
        // has not run yet.
        KeyboardHarness.idleUntil(() -> keyboard.service.suggestionTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(keyboard.barText().isEmpty());
        // A field that asks for no suggestions also commits each letter as it is typed.
        KeyboardHarness plain = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        plain.type("ab");
        assertEquals("ab", plain.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(plain.field.getText()));
    }

    @Test
    public void separatorsCommitAndTheFieldsCapsModeCapitalisesWords() throws Exception {
        KeyboardHarness words = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // With cap-words, a letter after a space starts upper case; after ? it does not.
        words.type("ab cd?ef");
        assertEquals("Ab Cd?ef", words.text());
        KeyboardHarness plain = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // Without that flag only the field's first letter is capitalised, and the newline sends an
        // Enter key instead of a character.
        plain.type("ab cd\n");
        assertEquals("Ab cd", plain.text());
        assertEquals(KeyEvent.KEYCODE_ENTER, plain.sentKeys.get(0).getKeyCode());
    }

    @Test
    public void hardwareKeysTypeIntoTheComposingWord() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // Both letters are consumed, so onKeyDown returns true, and they compose into Ka.
        assertTrue(keyboard.service.onKeyDown(KeyEvent.KEYCODE_K, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K)));
        assertTrue(keyboard.service.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals("Ka", keyboard.text());
        // Enter is not consumed: onKeyDown returns false.
        assertFalse(keyboard.service.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }
}
