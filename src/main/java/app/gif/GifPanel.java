package app.gif;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

/**
 * Keyboard panel for GIFs: hosts the content of a {@link GifPopup} inside the keyboard layout.
 * Tapped GIFs are shared by the grid adapters themselves.
 */
public class GifPanel {
    Context context;
    RelativeLayout host;
    GifPopup popup;
    InputConnection inputConnection;
    boolean shown = false;

    public GifPanel(Context context, RelativeLayout host) {
        this.context = context;
        this.host = host;
    }

    public void build() {
        popup = new GifPopup(host, context, true);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public View getView() {
        return popup.getPopupView();
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }

    /**
     * Rebuilds every page after the GIF categories were loaded again.
     */
    public void reload() {
        popup.reload(true);
    }

    /**
     * Adds the categories downloaded since the last build.
     */
    public void refresh() {
        popup.addCategories();
    }
}
