/*
 * Robolectric smoke tests for startup: the launcher splash activity must build its content view.
 * The keyboard service, started through KeyboardHarness on a plain text field, must show its
 * keyboard view with the default theme's background colour.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityStarts() {
        // setup() takes the activity through create, start and resume, so a null content view
        // means inflation did not happen.
        KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
    }

    @Test
    public void inputMethodBuildsItsViewWithTheDefaultTheme() throws Exception {
        KeyboardHarness keyboard = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
        // The settings singleton was cleared by the harness, so this theme is the one chosen for a
        // fresh install.
        KeyboardTheme premium = Settings2.getInstance(keyboard.service).getTheme();
        assertEquals("premium", premium.getName());
        BaseKeyboardView view = keyboard.service.getWindow().findViewById(R.id.keyboard);
        assertNotNull(view.getKeyboard());
        // The theme stores its colour without the leading '#', and parseColor needs it, so "#"
        // plus the stored hex digits is compared with the view's colour. The cast throws if the
        // background is set to anything other than a plain colour drawable.
        assertEquals(Color.parseColor("#" + premium.getBackgroundColor()), ((ColorDrawable) view.getBackground()).getColor());
    }
}
