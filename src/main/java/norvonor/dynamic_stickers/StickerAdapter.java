/*
 * Feeds a GridView with one image cell per sticker path or URI string. Each cell loads its image
 * asynchronously through Ion and scales it in when the load finishes. Tapping a cell writes the
 * sticker's path and position into StickerManager's static fields and then asks the running
 * KeypadSoftKeyboard instance to share it to the current app, which reads them there.
 */
package norvonor.dynamic_stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

// This class is our adapter
public class StickerAdapter extends BaseAdapter {

    //This is the context
    Context context;
    LayoutInflater inflater;
    ArrayList<String> stickers;

    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified.
     */
    public StickerAdapter(Context context, ArrayList<String> stickerlist) {
        this.context = context;
        stickers = stickerlist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(StickerGrid.StickerClickListener listener) {

    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public String getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell and ignores convertView, so the holder set as the tag is
        // always new.
        final ViewHolder holder = new ViewHolder();

        convertView = inflater.inflate(R.layout.stickerlistitem, null);
        holder.image = (ImageView) convertView.findViewById(R.id.grid_item);

        convertView.setTag(holder);
        String data = getItem(position);
        LoadBuilder<Builders.Any.B> builder = Ion.with(context);
        // The item string is the load source; the same builder is then cast to the Any.B form to
        // send the result into the cell's ImageView.
        builder.load(data);
        ((Builders.Any.B) builder).intoImageView(holder.image).setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception exception, ImageView imageView) {
                // Grows the image from 0 to full size around its own centre (pivots at 0.5 of its
                // width and height) over 200 ms. It runs whether or not the load reported an
                // exception.
                ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(200);
                holder.image.startAnimation(scale);
            }
        });

        //OnClickListener for each item in gridview
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final when the cell is built, so the click reads
                // whatever the list holds at that index at click time.
                StickerManager.sharedImagePath = stickers.get(position);
                StickerManager.sharedImagePosition = position;
                ((KeypadSoftKeyboard) KeypadSoftKeyboard.instance).shareToCurrentApp();
            }
        });
        return convertView;
    }

    //Class that will be used to store views of each grid item
    private class ViewHolder {
        ImageView image;
    }

}
