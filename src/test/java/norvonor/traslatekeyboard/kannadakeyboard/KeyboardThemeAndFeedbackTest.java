/*
 * Starts the keyboard with values stored through Settings2 and checks their visible effect: the
 * chosen theme colours the key area, panels, suggestion bar and separator, and key presses vibrate
 * and play the chosen click sound only as the settings say. Both tests read state through the
 * shadows of the views, the vibrator and the media player.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class KeyboardThemeAndFeedbackTest {

    private static int background(View view) {
        // Assumes each themed view's background is a plain ColorDrawable; any other drawable fails
        // the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void keyboardBarAndPanelsTakeTheChosenThemesColours() throws Exception {
        KeyboardHarness.resetAppState();
        // The theme is stored before the keyboard starts, so its first layout uses the theme.
        Settings2.getInstance(RuntimeEnvironment.getApplication()).setThemeSelected("sky");
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        View window = keyboard.service.getWindow().getWindow().getDecorView();
        // The key area and the emoji panel share one colour, while the suggestion view and the bar
        // share a second.
        assertEquals(Color.parseColor("#279fd8"), background(window.findViewById(R.id.keyboard)));
        assertEquals(Color.parseColor("#279fd8"), background(window.findViewById(R.id.rlemoji)));
        assertEquals(Color.parseColor("#1c8fc6"), background(window.findViewById(R.id.suggestionview)));
        assertEquals(Color.parseColor("#f2f2f2"), background(window.findViewById(R.id.candidate_seperator)));
        assertEquals(Color.parseColor("#1c8fc6"), background(keyboard.bar()));
    }

    @Test
    public void keyPressVibratesAndPlaysTheChosenSoundAsSet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Every source now opens with empty media info, so the click player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Settings2 settings = Settings2.getInstance(app);
        settings.setVibrate(false);
        settings.setSoundKey(true);
        // The sound resource is written straight into the preferences under soundRes.
        Settings2.prefs.edit().putInt("soundRes", R.raw.key_pop).commit();
        keyboard.press('a');
        // With vibration off, no vibration time is recorded.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertTrue(keyboard.service.clickPlayer.isPlaying());
        // The player was built from the stored sound resource.
        assertEquals(R.raw.key_pop, shadowOf(keyboard.service.clickPlayer).getSourceResId());
        MediaPlayer first = keyboard.service.clickPlayer;

        settings.setVibrate(true);
        keyboard.press('b');
        // Once vibration is on, a single press records 14 ms.
        assertEquals(14, shadowOf(vibrator).getMilliseconds());
        // Each press releases the last press's player; a sound that cannot be opened plays nothing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // From here on no source can be opened, yet presses must still type.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        keyboard.press('c');
        keyboard.press('d');
        // The first letter was capitalised, giving Abcd.
        assertEquals("Abcd", keyboard.text());
    }
}
