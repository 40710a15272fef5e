/*
 * Adapts a keyboard loaded from an XML layout to a given total height and tracks its special keys
 * so their icons and labels can be changed later. The constructor makes every row a quarter of
 * that height and restacks the keys into those rows. createKeyFromXml records the enter, delete,
 * space, mode, language and shift keys as they are parsed, and the setters and applyEnterAction
 * update those keys if they exist.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class CustomKeyboard extends Keyboard {

    private Key modeKey, deleteKey, languageKey, spaceKey, shiftKey, enterKey;
    private Drawable enterIcon;
    /**
     * Running y of the current row while setKeyHeight restacks the keys.
     */
    int currentY;
    int rowHeight;
    int rowGap;
    int keyboardHeight;

    public CustomKeyboard(Context context, int xmlLayoutResId, int height) {
        super(context, xmlLayoutResId);
        this.keyboardHeight = height;
        this.rowGap = 0;
        // Four equal rows with no gap: a height of 800 gives rows of 200 pixels.
        this.rowHeight = keyboardHeight / 4;
        this.setKeyHeight(rowHeight);
        this.getNearestKeys(0, 0);
    }

    /**
     * For KEYCODE_CANCEL keys the touch y is lowered by 10 before testing, so their touch area
     * sits 10 pixels below the drawn key.
     */
    static class TouchOffsetKey extends Key {
        public TouchOffsetKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public boolean isInside(int x, int y) {
            return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
        }
    }

    void setDeleteIcon(Drawable icon) {
        if (deleteKey != null) deleteKey.icon = icon;
    }

    void setShiftIcon(Drawable icon) {
        if (shiftKey != null) shiftKey.icon = icon;
    }

    /**
     * Only the action bits and the no-enter-action flag are tested, so a field asking for Go but
     * carrying IME_FLAG_NO_ENTER_ACTION falls to the default and keeps the enter icon. Go, Next
     * and Send show a text label instead of an icon, Search leaves the key as it is, and the
     * default restores the icon given to setEnterIcon, so that setter should run first.
     */
    void applyEnterAction(Resources res, int enterAction) {
        if (enterKey == null) return;
        switch (enterAction & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                enterKey.icon = enterIcon;
                enterKey.label = null;
                break;
        }
    }

    /**
     * Every key is a TouchOffsetKey; keys are matched by their first code, 10 for enter and 32 for
     * space, and when several share a code the last one parsed is the one recorded.
     */
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new TouchOffsetKey(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            enterKey = key;
        } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
            deleteKey = key;
        } else if (key.codes[0] == 32) {
            spaceKey = key;
        } else if (key.codes[0] == KEYCODE_MODE_CHANGE) {
            modeKey = key;
            new TouchOffsetKey(res, parent, x, y, parser);
        } else if (key.codes[0] == -101) {
            languageKey = key;
            new TouchOffsetKey(res, parent, x, y, parser);
        } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
            shiftKey = key;
        }
        return key;
    }

    void setLanguageIcon(Drawable icon) {
        if (languageKey != null) languageKey.icon = icon;
    }

    void setEnterIcon(Drawable enterIcon) {
        this.enterIcon = enterIcon;
        if (enterKey != null) enterKey.icon = enterIcon;
    }

    void setSpaceIcon(Drawable spaceIcon) {
        if (spaceKey != null) spaceKey.icon = spaceIcon;
    }

    void setModeIcon(Drawable modeIcon) {
        if (modeKey != null) modeKey.icon = modeIcon;
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    @Override
    public void setKeyHeight(int height) {
        int prevY = 0;
        for (Key k : getKeys()) {
            k.height = height;
            if (k.y != 0) {
                int deltaY = k.y - prevY;
                if (deltaY > 0) {
                    currentY += rowHeight + rowGap;
                    prevY = k.y;
                }
                k.y = currentY;
            }
        }
        super.setKeyHeight(height);
    }
}
