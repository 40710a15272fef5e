package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.InputType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KeyboardServer;

@RunWith(RobolectricTestRunner.class)
public class TransliterationTest {
    private KeyboardServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        server = new KeyboardServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE).edit()
                .putString("SuggestUrl", server.url("/request"))
                .putString("WordsUrl", server.url("/words")).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void spaceCommitsTheKannadaSuggestion() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        keyboard.type("namaskara");
        KeyboardHarness.idleUntil(() -> keyboard.barText().contains("ನಮಸ್ಕರ"));
        keyboard.press(' ');
        assertEquals("ನಮಸ್ಕರ ", keyboard.text());
    }
}
