/*
 * Builds one pager page: a grid inflated from gif_grid whose adapter lists GIF sources, taken from
 * the constructor argument or from the Love category when that is null. rootView is what the pager
 * shows, and subclasses may replace the grid's adapter once this constructor returns.
 */
package app.gif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.ArrayList;
import java.util.Arrays;

public class GifPage {

    public View rootView;
    String[] gifs;

    public GifPage(Context context, String[] gifs, GifPopupListener listener, GifPopup popup, boolean recent) {
        LayoutInflater inflater  = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.gif_grid, null);
        attachListener(listener);

        GridView gridView = (GridView) rootView.findViewById(R.id.gif_GridView);
        // without an explicit list the page falls back to the "Love" category
        if(gifs == null)
            this.gifs = StickerManager.gifFilesByCategory.get("Love");
        else this.gifs = gifs;

        // The array is copied into a new list, so the adapter's list can change size without
        // touching this.gifs.
        ArrayList<String> items = new ArrayList(Arrays.asList(this.gifs));

        // The adapter uses the root view's context, the one the grid was inflated with.
        GifItemAdapter adapter = new GifItemAdapter(rootView.getContext(), items);
        adapter.setListener(new GifPageListener() {
        });

        gridView.setAdapter(adapter);


    }

    private void attachListener(GifPopupListener listener) {

    }

    public interface GifPageListener
    {

    }
}
