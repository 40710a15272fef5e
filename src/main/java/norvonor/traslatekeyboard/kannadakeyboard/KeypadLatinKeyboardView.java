/*
 * Keyboard view whose setters replace individual key icons on the attached keyboard and whose
 * long-press handler turns a hold on the cancel key into code -100. Every setter casts
 * getKeyboard() to CustomKeyboard, so it must only be called while such a keyboard is set.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodSubtype;

public class KeypadLatinKeyboardView extends BaseKeyboardView {
    public KeypadLatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The instance returned by Settings2.getInstance is not kept here.
        Settings2.getInstance(context);
    }

    void setSpaceIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setSpaceIcon(drawable);
    }

    void setSymbolsIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setModeIcon(drawable);
    }

    void setManglishIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setLanguageIcon(drawable);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        Log.d("Longpressed","true");
        int primaryCode = popupKey.codes[0];
        // Only the key's first code is checked; every other long press goes to the default
        // handling.
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Long press on the cancel key sends the options code
            getOnKeyboardActionListener().onKey(
                    -100, null);
            return true;
        }
        return super.onLongPress(popupKey);
    }

    /**
     * Sets the same language icon as setManglishIcon.
     */
    void setLanguageSwitchKeyIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setLanguageIcon(drawable);
    }

    void setReturnIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setEnterIcon(drawable);
    }

    void setBackSpaceIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setDeleteIcon(drawable);
    }

    void setCapsLockIcon(Drawable drawable) {
        ((CustomKeyboard) getKeyboard()).setShiftIcon(drawable);
    }

    void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        Resources res = getResources();
        Keyboard keyboard = getKeyboard();
        // The subtype's icon id must name a drawable, since it is loaded directly.
        Drawable dr = res.getDrawable(subtype.getIconResId());
        ((CustomKeyboard) keyboard).setSpaceIcon(dr);
        // Redraws every key so the new space icon appears at once.
        invalidateAllKeys();
    }
}
