/*
 * Fills the Recent page's grid with one cell per stored GIF source and loads each one with Ion. A
 * tap puts the item's path and position into StickerManager's static fields and asks the running
 * keyboard to share it. Unlike GifItemAdapter, it does not add the tapped item to RecentGifs and
 * keeps the single default view type.
 */
package app.gif;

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

public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> items;
    LayoutInflater inflater;

    public String getItem(int position) {
        return this.items.get(position);
    }

    public StickerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(GifPage.GifPageListener listener) {
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Positions serve as ids.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row and holder are made on every call without reusing convertView. The load callback
     * and click handler capture this row's holder and position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View rowView = this.inflater.inflate(R.layout.stickerlistitem, null);
        holder.imageView = (ImageView) rowView.findViewById(R.id.grid_item);
        rowView.setTag(holder);
        String item = getItem(position);
        LoadBuilder<Builders.Any.B> load = Ion.with(this.context);
        load.load(item);
        ((Builders.Any.B) load).intoImageView(holder.imageView).setCallback(new FutureCallback<ImageView>() {
            public void onCompleted(Exception exception, ImageView target) {
                // The image scales about its centre over 200 ms.
                ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(200);
                holder.imageView.startAnimation(anim);
            }
        });
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // items is read when the click happens, so the shared path is whatever sits at
                // this position in the list at that moment.
                StickerManager.sharedImagePath = StickerAdapter.this.items.get(position);
                StickerManager.sharedImagePosition = position;
                ((KeypadSoftKeyboard) KeypadSoftKeyboard.instance).shareToCurrentApp();
            }
        });
        return rowView;
    }

    private class ViewHolder {
        ImageView imageView;

        private ViewHolder() {
        }

    }
}
