/*
 * Extends the platform KeyboardView. setKeyboard records each keyboard in a static field shared by
 * all instances before passing it on. applyTheme parses the theme's hex colours, loads its font
 * asset and sets a flag that switches onDraw to custom drawing. Until that flag is set, or while
 * no keyboard is attached, drawing falls back to the platform view. applyTheme must therefore be
 * called for the themed look to appear, and it invalidates all keys so the next frame redraws
 * them.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * Keyboard view that remembers the keyboard last set and, once a theme is applied, draws its keys
 * in the theme's colours and font.
 */
public class BaseKeyboardView extends KeyboardView {

    /**
     * The keyboard most recently given to any keyboard view.
     */
    public static Keyboard activeKeyboard;

    /**
     * Shared by the key rectangles and the labels. onDraw resets its colour and text size for
     * every key, while the typeface and centre alignment set in applyTheme stay.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays false until applyTheme reaches its end, so onDraw never draws with colour fields that
     * were never set.
     */
    private boolean themed = false;
    private int backgroundColor;
    private int keyBackgroundColor;
    private int textColor;

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        // Every view that receives a keyboard overwrites this static field, so it holds the latest
        // call across all instances.
        activeKeyboard = keyboard;
        super.setKeyboard(keyboard);
    }

    /**
     * Takes the background, key background and key colours and the font of the theme.
     */
    public void applyTheme(KeyboardTheme theme) {
        // Theme colours are stored without '#', so one is prepended. Color.parseColor throws
        // IllegalArgumentException on a malformed value, which leaves themed false and keeps
        // platform drawing.
        backgroundColor = Color.parseColor("#" + theme.getBackgroundColor());
        keyBackgroundColor = Color.parseColor("#" + theme.getKeyBackgroundColor());
        textColor = Color.parseColor("#" + theme.getKeyColor());
        // The theme's font name maps to an asset file under fonts/ with a .ttf extension.
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + theme.getFont() + ".ttf"));
        paint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(backgroundColor);
        themed = true;
        invalidateAllKeys();
    }

    /**
     * Background of the bar above the keys: the theme's candidate background colour.
     */
    public int getThemeBackgroundColor(KeyboardTheme theme) {
        return Color.parseColor("#" + theme.getCandidateBackgroundColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (!themed || keyboard == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawColor(backgroundColor);
        // 2 dp in pixels, for example 4 px at density 2. It insets each key's rectangle on every
        // side, and twice this value is the corner radius (8 px at density 2).
        float gap = getResources().getDisplayMetrics().density * 2;
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Key coordinates are relative to the keyboard, so the view's padding is added to
            // place them on the canvas.
            float left = key.x + getPaddingLeft(), top = key.y + getPaddingTop();
            // A pressed key swaps its key and text colours.
            paint.setColor(key.pressed ? textColor : keyBackgroundColor);
            canvas.drawRoundRect(left + gap, top + gap, left + key.width - gap, top + key.height - gap, gap * 2, gap * 2, paint);
            // Uses the opposite of the fill colour, so the text keeps its contrast on a pressed
            // key.
            int foreground = key.pressed ? keyBackgroundColor : textColor;
            // A label wins over an icon, as on the platform keyboard view (the enter key's action
            // label replaces its icon).
            if (key.label != null) {
                String label = key.label.toString();
                // Only single-character labels follow the shift state; longer labels are always
                // drawn as stored.
                if (label.length() == 1 && keyboard.isShifted()) label = label.toUpperCase();
                paint.setColor(foreground);
                // Longer labels get a smaller font. On a 120 px key that is 36 px instead of 54
                // px.
                paint.setTextSize(key.height * (label.length() > 1 ? 0.3f : 0.45f));
                // Ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down until the glyphs are centred on the key's middle rather than
                // sitting on it.
                canvas.drawText(label, left + key.width / 2f, top + key.height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            } else if (key.icon != null) {
                // The icon's edge is 60% of the key's shorter side, but never larger than the
                // icon's own larger intrinsic dimension. On a 100×80 key, a 24 px icon stays 24,
                // while a 96 px icon is capped at 48.
                int size = (int) Math.min(Math.min(key.width, key.height) * 0.6f, Math.max(key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight()));
                // Centres the square icon inside the key, using the key's position as offset by
                // the padding.
                int iconLeft = (int) left + (key.width - size) / 2, iconTop = (int) top + (key.height - size) / 2;
                key.icon.setBounds(iconLeft, iconTop, iconLeft + size, iconTop + size);
                // SRC_IN repaints the icon's opaque pixels in the foreground colour and keeps its
                // shape and transparency.
                key.icon.setColorFilter(new PorterDuffColorFilter(foreground, PorterDuff.Mode.SRC_IN));
                key.icon.draw(canvas);
            }
        }
    }
}
