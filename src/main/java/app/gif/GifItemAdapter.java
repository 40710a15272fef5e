/*
 * Fills a grid with one cell per GIF source string and loads each source into its cell with Ion.
 * The hosting page builds it from a list of strings. getView inflates a new row on each call,
 * starts the image load and wires a click. The click records the item in RecentGifs, stores its
 * path and position in StickerManager's static fields, then asks the running keyboard instance to
 * share.
 */
package app.gif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import norvonor.traslatekeyboard.kannadakeyboard.KeypadSoftKeyboard;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.ArrayList;

public class GifItemAdapter extends BaseAdapter {
    ArrayList<String> items;
    Context context;
    LayoutInflater inflater;
    Animation fadeIn, fadeOut;


    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * The inflater is fetched once here from the given context and reused for every row built by
     * getView.
     */
    public GifItemAdapter(Context context, ArrayList<String> items) {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(1000);

        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(GifPage.GifPageListener listener) {

    }

    public int getCount() {
        return items.size();
    }


    /**
     * The position doubles as the id, so an id only names the same item while the list keeps its
     * order.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, and stores the holder as
     * the row's tag. The load callback and click handler close over this row's holder and
     * position, so each row stays bound to the item it was built for.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final ViewHolder holder = new ViewHolder();

        rowView =  inflater.inflate(R.layout.stickerlistitem, null);
        holder.imageView = (ImageView) rowView.findViewById(R.id.grid_item);
        rowView.setTag(holder);

        final String item = getItem(position);
        LoadBuilder<Builders.Any.B> load = Ion.with(context);
        load.load(item);
        ((Builders.Any.B)load).intoImageView(holder.imageView).setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception exception, ImageView imageView) {
                // Runs whether or not the load failed, because exception is never checked; the
                // cell grows from zero to full size about its centre over 200 ms.
                ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(200);
                holder.imageView.startAnimation(anim);
            }
        });
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is added to the recents first, then its path and position go into
                // StickerManager's statics, and only after both does the cast keyboard instance
                // get the share call.
                RecentGifs.getInstance(context).addRecent(items.get(position));
                StickerManager.sharedImagePath = items.get(position);
                StickerManager.sharedImagePosition = position;
                ((KeypadSoftKeyboard)KeypadSoftKeyboard.instance).shareToCurrentApp();
            }
        });
        return rowView;
    }

    /**
     * Must stay at least as large as every value getItemViewType returns, which here means one
     * type per item, and at least 1, which the grid requires even with no items.
     */
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }
    private class ViewHolder {
        ImageView imageView;
    }
}
