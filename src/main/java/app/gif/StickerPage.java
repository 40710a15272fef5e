/*
 * Recent page: the parent constructor builds a grid with the Love fallback adapter, then this
 * constructor replaces it with a StickerAdapter that uses the RecentGifs object itself as its
 * list.
 */
package app.gif;

import android.content.Context;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

public class StickerPage extends GifPage implements GifPopupListener {
    StickerAdapter stickerAdapter;

    public StickerPage(Context context, String[] files, GifPopupListener listener, GifPopup popup, boolean recent) {
        super(context, files, listener, popup, recent);
        RecentGifs recents = RecentGifs.getInstance(this.rootView.getContext());
        // The list object is handed over rather than copied, so the adapter shows changes to
        // RecentGifs once it is notified.
        this.stickerAdapter = new StickerAdapter(this.rootView.getContext(), recents);
        ((GridView) this.rootView.findViewById(R.id.gif_GridView)).setAdapter(this.stickerAdapter);
        this.stickerAdapter.setListener(new GifPageListener() {
        });
        if (this.stickerAdapter != null) {
            this.stickerAdapter.notifyDataSetChanged();
        }
    }
}
