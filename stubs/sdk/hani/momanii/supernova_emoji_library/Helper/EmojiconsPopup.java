// Stand-in for the emoji popup of a small emoji library that no registry here serves: only the nested
// touch listener the keyboard panels put on their backspace buttons.
package hani.momanii.supernova_emoji_library.Helper;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public final class EmojiconsPopup {

    /**
     * Private here, so no popup can be built from this stub; the library's EmojiconsPopup is a
     * popup window made from a root view and a context, and only its RepeatListener is kept.
     */
    private EmojiconsPopup() {
    }

    /**
     * Clicks once when the finger goes down and, while it stays down, clicks again after
     * initialInterval ms and then every normalInterval ms until it is lifted or the touch is
     * cancelled.
     */
    public static class RepeatListener implements View.OnTouchListener {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final int initialInterval;
        private final int normalInterval;
        private final View.OnClickListener clickListener;
        private View touchedView;

        private final Runnable repeatClick = new Runnable() {
            @Override
            public void run() {
                if (touchedView == null) {
                    return;
                }
                handler.postDelayed(this, normalInterval);
                clickListener.onClick(touchedView);
            }
        };

        public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(repeatClick);
                    touchedView = view;
                    handler.postDelayed(repeatClick, initialInterval);
                    clickListener.onClick(view);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(repeatClick);
                    touchedView = null;
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
