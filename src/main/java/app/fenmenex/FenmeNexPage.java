/*
 * Builds one grid page of strings for the popup's pager: it inflates the grid layout, copies the
 * given array into a list for a FenmeNexAdapter, and routes taps first to the popup's
 * emojiListener and then to the selection callback. Setup runs inside a catch-all, so any
 * exception leaves view unset or the grid without an adapter.
 */
package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FenmeNexPage {
    EmojiSelectionListener callback;
    private void setCallback(EmojiSelectionListener callback) {
        this.callback = callback;
    }
    FenmeNexPopup popup;
    String[] emojis;
    public View view;

    public FenmeNexPage(Context context, String[] emojis, EmojiSelectionListener cb, FenmeNexPopup popup, boolean compact) {

        try{
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.popup = popup;
            view = inflater.inflate(R.layout.fenmenex_grid, null);
            setCallback(cb);
            GridView gridView = (GridView) view.findViewById(R.id.Fenmenex_GridView);

            // A null array falls back to the Christmas category; if that static is also null,
            // Arrays.asList throws and the catch below discards the exception.
            if(emojis == null) this.emojis = EmojiCategories.christmas;
            else this.emojis = emojis;
            ArrayList<String> smileys = new ArrayList<String>(Arrays.asList(this.emojis));
            FenmeNexAdapter adapter = new FenmeNexAdapter(view.getContext(), smileys);
            adapter.setListener(new OnEmojiClickListener() {
                @Override
                public void onEmojiClick(String emoji) {
                    if(popup.emojiListener != null)popup.emojiListener.onEmojiClick(emoji);
                    // Inside the popup the callback is the popup itself, which records the emoji
                    // in recents.
                    if(callback != null)callback.onEmojiSelected(view.getContext(), emoji);
                }
            });
            gridView.setAdapter(adapter);
        }catch (Exception e){

        }

    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }
}
