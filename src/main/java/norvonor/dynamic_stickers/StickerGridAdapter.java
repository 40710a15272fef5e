/*
 * Binds store items to grid cells, each showing the pack preview loaded by Glide and a title taken
 * from the pack URL. The activity passes in its own list, so items it appends and items removed by
 * removeItem live in one ArrayList. setItems and removeItem both call notifyDataSetChanged to
 * redraw the grid.
 */
package norvonor.dynamic_stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import store.model.StickerItem;

import java.util.ArrayList;

public class StickerGridAdapter extends BaseAdapter {

    ArrayList<StickerItem> items;
    LayoutInflater inflater;
    Context context;

    public StickerGridAdapter(Context ctx, ArrayList<StickerItem> items) {
        this.context = ctx;
        this.items = items;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<StickerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public StickerItem getItem(int position) {
        return items.get(position);
    }


    /**
     * index must be within the list, or ArrayList.remove throws.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        final GridViewHolder holder;
        // Recycled cells reuse the views found once and kept in the tag.
        if (convertView == null) {
            holder = new GridViewHolder();
            rowView = inflater.inflate(R.layout.outlinelist, null);
            holder.image = (ImageView) rowView.findViewById(R.id.grid_item1);
            holder.title = (TextView) rowView.findViewById(R.id.txttext);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (GridViewHolder) rowView.getTag();
        }

        StickerItem model = getItem(position);

        // Title is the file name of the pack without its extension
        String path = model.fullUrl;
        // The title runs from the last "/" to the last ".": ".../packs/cats.zip" gives "cats".
        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        Glide.with(context)
                .load(model.thumbUrl)
                .placeholder(R.drawable.load_icon)
                .into(holder.image);
        holder.title.setText(name);
        return rowView;
    }

    class GridViewHolder {
        ImageView image;
        TextView title;
    }
}
