/*
 * Backs the grid of user-defined emoji strings, showing each as a text cell with a delete button
 * that appears only in delete mode. The activity switches the mode through enableDeleteMode and
 * disableDeleteMode, and each call redraws every visible cell, so all delete buttons appear or
 * vanish together. Tapping a cell's delete button removes that index from the custom store.
 */
package norvonor.emoticon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;

public class CustomEmotiAdapter extends BaseAdapter {
    /**
     * Read by getView for every cell; it starts false, so delete buttons stay hidden until
     * enableDeleteMode is called.
     */
    boolean deleteMode = false;
    ArrayList<String> items;
    LayoutInflater inflater;
    Context context;
    SharedPreferences prefs;
    ViewHolder lastHolder;
    public CustomEmotiAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        prefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
    }

    public void addItem(String item)
    {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Same value as getCount, the size of the backing list.
     */
    public int getItemCount(){return getCount();}

    public void disableDeleteMode(){
        deleteMode=false;
        notifyDataSetChanged();
    }

    public void enableDeleteMode(){
        deleteMode=true;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // A new row is inflated on every call, so the convertView offered by the grid is not
        // reused and each cell gets fresh listeners.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.emoticustomadapter, null);
        holder.label = (TextView) convertView.findViewById(R.id.tv);
        holder.deleteButton=convertView.findViewById(R.id.ivdeltxt);
        convertView.setTag(holder);
        lastHolder=holder;
        String emoti = getItem(position);

        if(deleteMode==true)
        {
            lastHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        else{
            lastHolder.deleteButton.setVisibility(View.GONE);
        }
        holder.label.setText(emoti);
        // The listener captures the position the cell was bound to; notifyDataSetChanged rebinds
        // the cells after a removal, so later taps use the updated indexes.
        lastHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomEmotiStore.getInstance(context).remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView label;
        ImageView deleteButton;
    }
}
