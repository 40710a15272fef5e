package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityStarts() {
        KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
    }

    @Test
    public void inputMethodBuildsItsViewWithTheDefaultTheme() {
        KeypadSoftKeyboard service = Robolectric.setupService(KeypadSoftKeyboard.class);
        assertEquals("premium", Settings2.getInstance(service).getThemeSelected());
        View input = service.onCreateInputView();
        BaseKeyboardView keyboard = input.findViewById(R.id.keyboard);
        assertNotNull(keyboard.getKeyboard());
    }
}
