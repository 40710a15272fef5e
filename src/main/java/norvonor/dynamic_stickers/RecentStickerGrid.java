/*
 * Shows the Recent sticker page: the base constructor builds the grid with the default stickers,
 * then this class binds a StickerAdapter backed by the shared StickerStore instance to the same
 * grid.
 */
package norvonor.dynamic_stickers;

import android.content.Context;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

public class RecentStickerGrid extends StickerGrid implements StickerContainer {

    StickerAdapter adapter;

    public RecentStickerGrid(Context context, String[] stickers, StickerContainer host, StickerPopup controller, boolean enabled) {
        super(context, stickers, host, controller, enabled);

        StickerStore store = StickerStore.getInstance(this.view.getContext());
        adapter = new StickerAdapter(this.view.getContext(), store);
        // This is the GridView the base constructor already bound to a StickerListAdapter, so
        // setting the adapter below replaces it and the page shows the store's stickers instead.
        GridView gridView = (GridView) view.findViewById(R.id.stk_GridView);

        gridView.setAdapter(adapter);
        adapter.setListener(new StickerClickListener() {

        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
