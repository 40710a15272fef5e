package app.gif;

import android.content.Context;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

/**
 * Recent page: the base class first builds the Love grid, then its adapter is replaced by one
 * backed by the recent list.
 */
public class RecentGifPage extends GifPage implements GifPopupListener {
    RecentGifAdapter adapter;

    public RecentGifPage(Context context, String[] files, GifPopupListener listener, GifPopup popup, boolean recent) {
        super(context, files, listener, popup, recent);
        RecentGifs recents = RecentGifs.getInstance(this.rootView.getContext());
        // The RecentGifs instance is passed as the item list; the adapter reads it live through
        // items.
        this.adapter = new RecentGifAdapter(this.rootView.getContext(), recents);
        ((GridView) this.rootView.findViewById(R.id.gif_GridView)).setAdapter(this.adapter);
        this.adapter.setListener(new GifPageListener() {
        });
        // The field was assigned above, so this check always passes.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
