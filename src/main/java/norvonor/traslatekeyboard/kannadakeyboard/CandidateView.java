/*
 * Draws the suggestion strip as a horizontal row of words, each as wide as its text plus padding
 * on both sides, with one of the first two words in bold and a short separator between neighbours.
 * setSuggestions keeps a copy of the list and runs onDraw with a null canvas, so the word offsets,
 * widths and total width are known before anything is painted. Real draws paint that layout and
 * find which word is under the finger. Touches scroll the strip or commit a word through the
 * keyboard service, which must be set first. A dot animation or an offline message replaces the
 * words when loading or without a connection.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View implements Runnable {
    /**
     * Shared empty list used by clear() and as the fallback when setSuggestions is given null.
     */
    private static final List<String> EMPTY_SUGGESTIONS = new ArrayList<String>();
    private int verticalPadding;
    private Drawable selector;
    private KeypadSoftKeyboard keyboardService;
    private List<String> suggestions;
    private int totalWidth;
    /**
     * Copy of the typed-word-valid flag; decides whether word 0 or word 1 is drawn bold.
     */
    private boolean highlightFirst;
    private Settings2 themeConfig;
    private float horizontalPadding;
    private int normalColor;
    private int otherColor;
    private int boldColor;
    private int backgroundColor;
    private final Typeface typeface;
    private Rect padding;
    private Paint paint;
    private boolean isScrolling;
    /**
     * Scroll x the strip should reach; onDraw keeps stepping toward it through animateScroll until
     * getScrollX equals it.
     */
    private int scrollTarget;
    private GestureDetector gestureDetector;
    private boolean internetConnected = true;
    private boolean loading = false;
    private String loadingText = "";
    /**
     * Eight dot-and-space pairs; run() grows the loading text one pair per tick until it equals
     * this, then starts again from empty.
     */
    private String loadingPattern = ". . . . . . . . ";
    Handler handler = new Handler();
    private boolean showShortcutIcons = true;
    public CandidateView(Context context) {
        super(context);
        Resources r = getResources();
        r.getDimensionPixelSize(R.dimen.icon_bottom_offset);
        r.getDimensionPixelSize(R.dimen.icon_height);
        r.getDimensionPixelSize(R.dimen.icon_offest_between);
        r.getDimensionPixelSize(R.dimen.icon_start_offest);
        r.getDimensionPixelSize(R.dimen.icon_width);
        float scale = r.getDisplayMetrics().density;

        // The selector is put into its pressed state once, so every highlight drawn behind a
        // touched word uses the pressed look.
        selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        selector.setState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused,
                android.R.attr.state_pressed
        });
        Resources resources = context.getResources();
        themeConfig = Settings2.getInstance(context);
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.candidate_horizontal_padding);
        normalColor = resources.getColor(R.color.candidate_normal);
        KeyboardTheme theme = themeConfig.getTheme();
        // Theme colours are stored as bare hex digits, so a "#" is added before parsing, e.g.
        // "ffffff" becomes "#ffffff".
        otherColor = Color.parseColor("#" + theme.getCandidateSecondaryColor());
        backgroundColor = Color.parseColor("#" + theme.getCandidateBackgroundColor());
        boldColor = Color.parseColor("#" + theme.getCandidatePrimaryColor());
        // Loads fonts/<name>.ttf from the app assets; onDraw applies it to the paint before
        // measuring words, so widths match the drawn font.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + theme.getFont() + ".ttf");
        setBackgroundColor(backgroundColor);
        verticalPadding = resources.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.candidate_font_height));
        paint.setStrokeWidth(0);

        // The detector sees each touch event first; onScroll below returns true, and when it
        // handles a move onTouchEvent returns at once without its own logic.
        gestureDetector = new GestureDetector(new ScrollListener());
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * The x position uses the width of the full dot pattern rather than the current text, so the
     * dots keep the same left edge and grow to the right instead of re-centring each tick.
     */
    private void drawLoading(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(backgroundColor);
        canvas.drawPaint(mPaint);
        mPaint.setColor(getResources().getColor(R.color.candidate_other));
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.loading_font_size));
        Rect bounds = new Rect();
        mPaint.getTextBounds(loadingPattern, 0, loadingPattern.length(), bounds);
        canvas.drawText(loadingText, canvas.getWidth() / 2 - bounds.width() / 2, (int) (canvas.getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2), mPaint);
    }

    private void drawCenteredText(Canvas canvas, Paint mPaint, String text) {
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, canvas.getWidth() / 2 - bounds.width() / 2, (int) (canvas.getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2), mPaint);
    }


    /**
     * Left edge and width of each word in strip coordinates, written by onDraw for indexes 0 to
     * count-1.
     */
    private int[] widths = new int[32];
    private int[] offsets = new int[32];
    /**
     * Last touch x in view coordinates, or -1 when no finger is down; onDraw adds the scroll
     * offset before comparing it with word edges.
     */
    private int touchX = -1;

    private void clearTouch() {
        touchX = -1;
        invalidate();
    }

    /**
     * Moves 20 pixels per call toward scrollTarget and snaps to it when a step would pass it: from
     * 50 toward 85 it goes to 70, then 85. Layout is requested only on the final snapping step.
     */
    private void animateScroll() {
        int currentX = getScrollX();
        int delta = 20;
        if (scrollTarget > currentX) {
            currentX += delta;
            if (currentX >= scrollTarget) {
                currentX = scrollTarget;
                requestLayout();
            }
        } else {
            currentX -= delta;
            if (currentX <= scrollTarget) {
                currentX = scrollTarget;
                requestLayout();
            }
        }
        scrollTo(currentX, getScrollY());
        invalidate();
    }

    /**
     * The scroll range is the laid-out width of all words, so the fading edges reflect words
     * beyond the visible part.
     */
    @Override public int computeHorizontalScrollRange() {
        return totalWidth;
    }

    public void clear() {
        setSuggestions(EMPTY_SUGGESTIONS, false, false);
    }

    /**
     * Calls onDraw directly; a null canvas makes it compute layout and highlight state without
     * painting.
     */
    @SuppressLint("WrongCall")
    public void redraw( Canvas canvas ) {
        onDraw(canvas);
    }

    /**
     * Resets touch, highlight and scroll before the new list is in use, so a stale index can never
     * commit a word from the old list. A null list is stored as the empty list, and typedWordValid
     * is kept for the bold rule.
     */
    public void setSuggestions(
            List<String> suggestions, boolean completions, boolean typedWordValid) {
        this.suggestions = EMPTY_SUGGESTIONS;
        touchX = -1;
        highlightIndex = -1;
        if (suggestions != null) {
            this.suggestions = new ArrayList<String>(suggestions);
        }
        highlightFirst = typedWordValid;
        scrollTo(0, 0);
        scrollTarget = 0;
        // A null canvas only recomputes the layout of the suggestions
        redraw(null);
        invalidate();
        requestLayout();
    }

    @SuppressLint("WrongCall")
    @Override protected void onDraw(Canvas canvas) {
        if(null!=canvas) {
            super.onDraw(canvas);
        }
        if ((internetConnected && !loading) || canvas == null) {
            totalWidth = 0;
            if (suggestions == null)
                return;
            // The background padding is read once, on the first pass, and reused on later draws.
            if (padding == null) {
                padding = new Rect(0, 0, 0, 0);
                if (getBackground() != null) {
                    getBackground().getPadding(padding);
                }
            }
            int x = 0;
            final int count = suggestions.size();
            final int height = getHeight();
            final Rect bgPadding = padding;
            final Paint paint = this.paint;
            final int touchX = this.touchX;
            final int scrollX = getScrollX();
            final boolean scrolled = isScrolling;
            final boolean typedWordValid = highlightFirst;

            // Baseline that centres the text vertically: with height 100, ascent -30 and descent 8
            // it is 50 - (-22)/2 = 61.
            int y = (int) (height / 2 - (this.paint.descent() + this.paint.ascent()) / 2);
            // The menu is hidden first and shown only for an empty list with shortcut icons on and
            // a real canvas, so layout-only passes never show it.
            keyboardService.setMenuVisible(false);
            if(count==0 && showShortcutIcons){
                if(canvas != null)
                    keyboardService.setMenuVisible(true);
            }
            paint.setTypeface(typeface);
            for (int i = 0; i < count; i++) {
                String suggestion = suggestions.get(i);
                float textWidth = paint.measureText(suggestion);
                final int wordWidth = (int) (textWidth + horizontalPadding * 2);
                offsets[i] = x;
                widths[i] = wordWidth;
                paint.setColor(normalColor);
                // touchX + scrollX turns the touch into strip coordinates: a touch at 40 with
                // scroll 100 hits a word spanning 120 to 200. No word is hit while the strip is
                // being dragged.
                if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled) {
                    if (canvas != null) {
                        canvas.translate(x, 0);
                        selector.setBounds(0, bgPadding.top, wordWidth, height);
                        selector.draw(canvas);
                        canvas.translate(-x, 0);
                    }
                    // Set on layout-only passes as well, which is how onTouchEvent learns which
                    // word to commit.
                    highlightIndex = i;
                }
                if (canvas != null) {
                    // If the typed word is valid, word 0 is bold in the primary colour; otherwise
                    // word 1 is, e.g. in ["teh", "the", "ten"] with typedWordValid false "the" is
                    // bold. Other words after the first use the secondary colour, and a non-bold
                    // word 0 keeps the normal colour.
                    if ((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)) {
                        paint.setFakeBoldText(true);
                        paint.setColor(boldColor);
                    } else if (i != 0) {
                        paint.setColor(otherColor);
                    }
                    canvas.drawText(suggestion, x + horizontalPadding, y, paint);
                    paint.setFakeBoldText(false);
                    // Separators run from 25% to 75% of the height at each word's right edge, with
                    // none after the last word.
                    if (i < count-1) {
                        paint.setColor(normalColor);
                        paint.setStrokeWidth(1);
                        canvas.drawLine(x + wordWidth, (float) (height * .25), x + wordWidth, (float) (height * .75), paint);
                    }
                }
                x += wordWidth;
            }
            totalWidth = x;
            // Each draw makes one 20-pixel step, and animateScroll invalidates, so steps repeat
            // frame by frame until the target is reached.
            if (scrollTarget != getScrollX()) {
                animateScroll();
            }
            // When the static completeOnSpace flag is off, the menu is shown at the end of every
            // word pass, overriding the earlier hide.
            if (!KeypadSoftKeyboard.completeOnSpace)
                keyboardService.setMenuVisible(true);
        } else {
            Paint mPaint = new Paint();
            mPaint.setColor(backgroundColor);
            canvas.drawPaint(mPaint);
            mPaint.setColor(getResources().getColor(R.color.candidate_other));
            mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.candidate_font_height));
            if (internetConnected) {
                drawLoading(canvas);
            } else {
                drawCenteredText(canvas, mPaint, "Internet required");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent allows, with 50 as the preferred size; height is one
        // line of text plus vertical padding plus the selector's own padding.
        int measuredWidth = resolveSize(50, widthMeasureSpec);
        Rect padding = new Rect();
        selector.getPadding(padding);
        int desiredHeight = (int)paint.getTextSize() + verticalPadding
                + padding.top  + padding.bottom;
        setMeasuredDimension(measuredWidth,
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    private int highlightIndex;
    /**
     * Always returns true, so the strip keeps receiving the whole gesture.
     */
    @Override public boolean onTouchEvent(MotionEvent me) {
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int y = (int) me.getY();
        // touchX is stored before the switch, and the invalidate at the end lets onDraw recompute
        // highlightIndex for the new position.
        touchX = (int) me.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging above the strip commits the highlighted suggestion
                if (y <= 0) {
                    // Resetting to -1 means a further move commits again only after a draw has
                    // highlighted a word once more.
                    if (highlightIndex >= 0) {
                        keyboardService.commitCandidate(highlightIndex);
                        highlightIndex = -1;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                suggestions.size();
                // A tap commits the word highlighted by the last draw; a drag that scrolled
                // commits nothing, and isScrolling is cleared on the next ACTION_DOWN.
                if (!isScrolling) {
                    if (highlightIndex >= 0) {
                        keyboardService.commitCandidate(highlightIndex);
                    }
                }
                highlightIndex = -1;
                clearTouch();
                requestLayout();
                return true;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Moves the strip by the drag distance, floored at 0; a step that would show past the last
         * word is undone. With width 300, total 400 and scroll 90, a drag of 20 gives 110, and 110
         * + 300 > 400, so it stays at 90.
         */
        @Override
        public boolean onScroll(
                MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(suggestions ==null || suggestions.size()==0 )
                return true;
            isScrolling = true;
            int sx = getScrollX();
            sx += distanceX;
            if (sx < 0) {
                sx = 0;
            }
            if (sx + getWidth() > totalWidth) {
                sx -= distanceX;
            }
            scrollTarget = sx;
            scrollTo(sx, getScrollY());
            invalidate();
            return true;
        }
    }

    @Override
    public void run() {
        loadingText = loadingText.equals(loadingPattern)
                ? "" : loadingText + ". ";
        invalidate();
        handler.postDelayed(this, 200);
    }

    /**
     * Runs a layout pass first, then asks for a real draw so the words or the offline message
     * appear.
     */
    public void setInternetConnected(boolean connected) {
        this.internetConnected = connected;
        redraw(null);
        invalidate();
        requestLayout();
    }
    /**
     * Pending ticks are removed before posting, so repeated calls never run two tickers; stopping
     * also clears the dots.
     */
    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
        handler.removeCallbacks(this);
        if(isLoading) {
            handler.post(this);
        }
        else {
            loadingText="";
        }
        invalidate();
    }

    /**
     * Must be called before setSuggestions or any draw, because onDraw calls setMenuVisible on
     * this service.
     */
    public void setService(KeypadSoftKeyboard service) {
        this.keyboardService = service;
    }

    public void setShowShortcutIcons(boolean show) {
        this.showShortcutIcons = show;
    }


}
