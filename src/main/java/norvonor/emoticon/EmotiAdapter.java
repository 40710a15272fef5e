/*
 * Shows a list of emoji strings as text cells and reports a tap on a cell to whichever click
 * listener was set last. Each page creates one over its own emoji list and sets the listener right
 * after construction.
 */
package norvonor.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;

public class EmotiAdapter extends BaseAdapter {

  ArrayList<String> items;
  LayoutInflater inflater;
  /**
   * Must be set through setClickListener before any cell is tapped, since onClick calls it without
   * a null check.
   */
  EmotiPage.EmotiClickListener clickListener;

  public EmotiAdapter(Context context, ArrayList<String> items) {
    this.items = items;
    inflater = (LayoutInflater) context.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public String getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(final int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView,
    ViewGroup parent) {
    ViewHolder holder = new ViewHolder();
    // Inflates a new cell on every call instead of reusing convertView.
    convertView = inflater.inflate(R.layout.emotiadapter, null);

    // Locate the TextView in emotiadapter.xml
    holder.label = (TextView) convertView.findViewById(R.id.tv);
    convertView.setTag(holder);

    String emoti = getItem(position);
    holder.label.setText(emoti);
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Reads the item again at tap time rather than using the string shown when the cell was
        // bound.
        clickListener.onEmotiClick(getItem(position));
      }
    });

    return convertView;
  }

  public void setClickListener(EmotiPage.EmotiClickListener clickListener) {
    this.clickListener = clickListener;
  }

  private class ViewHolder {
    TextView label;
  }
}
