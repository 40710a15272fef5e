/*
 * Builds one sticker page by inflating the grid layout, choosing its sticker list and binding that
 * list to the GridView through a StickerListAdapter. The inflated view is public so the pager can
 * show it, and subclasses rebind its grid after this constructor returns.
 */
package norvonor.dynamic_stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.ArrayList;
import java.util.Arrays;

public class StickerGrid {
    String[] stickers;

    public interface StickerClickListener {

    }

    public View view;

    public StickerGrid(Context context, String[] stickers, StickerContainer host, final StickerPopup popupHost, boolean enabled) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        view = layoutInflater.inflate(R.layout.stk_grid, null);
        attachContainer(host);

        GridView gridView = (GridView) view.findViewById(R.id.stk_GridView);

        // A null array falls back to the "SugarBunnies" category; if the map has no such key,
        // this.stickers stays null and the list copy below throws.
        if (stickers == null) {
            this.stickers = StickerManager.stickerFilesByCategory.get("SugarBunnies");
        } else {
            this.stickers = stickers;
        }

        // Copies the array into a separate ArrayList, so the adapter's list does not write through
        // to the array.
        ArrayList<String> stickerlist = new ArrayList<String>(Arrays.asList(this.stickers));
        //Set event for GridView
        final StickerListAdapter stickerAdapter = new StickerListAdapter(view.getContext(), stickerlist);

        stickerAdapter.setListener(new StickerClickListener() {

        });
        gridView.setAdapter(stickerAdapter);
    }

    private void attachContainer(StickerContainer host) {

    }

}
