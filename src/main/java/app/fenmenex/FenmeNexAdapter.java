/*
 * Grid adapter that shows each string in a list as a text cell and reports a tapped cell's string
 * to an OnEmojiClickListener. A page creates it with its list, sets the listener and hands it to a
 * GridView; the list is kept by reference, so an owner that changes it later, as RecentEmojiPage
 * does, only needs notifyDataSetChanged.
 */
package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.fenmenex.FenmeNexPage.OnEmojiClickListener;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;

public class FenmeNexAdapter extends BaseAdapter {

    ArrayList<String> items;
    LayoutInflater inflater;
    OnEmojiClickListener listener;

    public FenmeNexAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needed before any row is tapped, since the click handler calls the listener without checking
     * for null.
     */
    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder {
        TextView text;
    }

    /**
     * Inflates a fresh row on each call rather than reusing convertView.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        final View rowView = inflater.inflate(R.layout.emojiartadapter, null);

        holder.text = (TextView) rowView.findViewById(R.id.tv);
        rowView.setTag(holder);

        final String item = getItem(position);

        holder.text.setText(item);

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the item again at tap time, so the string sent is whatever sits at this
                // position then.
                listener.onEmojiClick(getItem(position));
            }
        });

        return rowView;
    }
}
