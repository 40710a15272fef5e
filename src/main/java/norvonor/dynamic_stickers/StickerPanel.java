package norvonor.dynamic_stickers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

/**
 * Keyboard panel for stickers: hosts the content of a {@link StickerPopup} inside the keyboard
 * layout. Tapped stickers are shared by the grid adapters themselves.
 */
public class StickerPanel {
    Context context;
    RelativeLayout host;
    StickerPopup popup;
    InputConnection inputConnection;
    boolean shown = false;

    public StickerPanel(Context context, RelativeLayout host) {
        this.context = context;
        this.host = host;
    }

    public void build() {
        popup = new StickerPopup(host, context, true);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public View getView() {
        return popup.getRootView();
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }

    /**
     * Rebuilds every grid after the sticker categories were loaded again.
     */
    public void reload() {
        popup.refresh(true);
    }

    /**
     * Adds the sticker packs downloaded since the last build.
     */
    public void refresh() {
        popup.addPendingStickers();
    }
}
