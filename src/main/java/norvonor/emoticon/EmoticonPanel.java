package norvonor.emoticon;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

/**
 * Keyboard panel for text emoticons: hosts the content of an {@link EmotiPopup} inside the
 * keyboard layout and types the tapped emoticon into the current input connection.
 */
public class EmoticonPanel {
  Context context;
  RelativeLayout host;
  EmotiPopup popup;
  InputConnection inputConnection;
  boolean shown = false;

  public EmoticonPanel(Context context, RelativeLayout host) {
    this.context = context;
    this.host = host;
  }

  public void build() {
    popup = new EmotiPopup(host, context, true);
  }

  public void setShown(boolean shown) {
    this.shown = shown;
  }

  public View getView() {
    return popup.getEmotisView();
  }

  public void setInputConnection(InputConnection ic) {
    inputConnection = ic;
    popup.setOnEmotiClickListener(new EmotiPage.EmotiClickListener() {
      @Override public void onEmotiClick(String emoti) {
        if (inputConnection != null) inputConnection.commitText(emoti, 1);
      }
    });
  }
}
