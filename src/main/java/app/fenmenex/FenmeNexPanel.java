package app.fenmenex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

/**
 * Keyboard panel for emoji art: hosts the content of a {@link FenmeNexPopup} inside the keyboard
 * layout and types the tapped art into the current input connection.
 */
public class FenmeNexPanel {
    Context context;
    RelativeLayout host;
    FenmeNexPopup popup;
    InputConnection inputConnection;
    boolean shown = false;

    public FenmeNexPanel(Context context, RelativeLayout host) {
        this.context = context;
        this.host = host;
    }

    public void build() {
        popup = new FenmeNexPopup(host, context, false);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public View getView() {
        return popup.getRootView();
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
        popup.setEmojiListener(new FenmeNexPage.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                if (inputConnection != null) inputConnection.commitText(emoji, 1);
            }
        });
    }
}
