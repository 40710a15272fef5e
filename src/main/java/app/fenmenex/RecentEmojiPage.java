/*
 * A pager page that shows the shared RecentEmojis list instead of a fixed category and adds each
 * selected emoji to it.
 */
package app.fenmenex;

import android.content.Context;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

public class RecentEmojiPage extends FenmeNexPage implements EmojiSelectionListener {

    FenmeNexAdapter adapter;

    public RecentEmojiPage(Context context, String[] emojis, EmojiSelectionListener cb, FenmeNexPopup popup, boolean compact) {
        super(context, emojis, cb, popup, compact);
        RecentEmojis recents = RecentEmojis.getInstance(view.getContext());

        // The adapter holds RecentEmojis itself, so additions appear after notifyDataSetChanged
        // without copying.
        adapter = new FenmeNexAdapter(view.getContext(), recents);

        GridView gridView = (GridView) view.findViewById(R.id.Fenmenex_GridView);
        gridView.setAdapter(adapter);
        // Taps here reach only the popup's emojiListener, not the selection callback, so picking a
        // recent does not add it again.
        adapter.setListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                if(popup.emojiListener != null)popup.emojiListener.onEmojiClick(emoji);
            }
        });
        if (adapter != null) adapter.notifyDataSetChanged();
    }
    @Override
    public void onEmojiSelected(Context ctx, String emoji) {
        RecentEmojis.getInstance(ctx).addRecent(emoji);
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
