package norvonor.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page for the {@link EmotiPopup}
 * It is just a grid view with emotis. It is scrollable.
 */
public class EmotiPage {
  public View rootView;
  EmotiAdapter adapter;
  EmotiPickListener listener;
  EmotiPopup popup;
  String[] emotis;

  /**
   * popup must not be null, since clicks read its clickListener. A null emotis array falls back to
   * the people set.
   */
  public EmotiPage(Context context, String[] emotis, EmotiPickListener listener,
    EmotiPopup popup, boolean showRecents) {
    final LayoutInflater inflater =
      (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    this.popup = popup;
    rootView = inflater.inflate(R.layout.emoticon_grid, null);
    setListener(listener);
    GridView gridView = (GridView) rootView.findViewById(R.id.Emoti_GridView);
    //  grid page object
    if (emotis == null)
      this.emotis = PeopleEmotis.emotis;
    else this.emotis = emotis;

    // The array is copied so the adapter gets a mutable list and the shared static array stays
    // untouched.
    ArrayList<String> emotiList = new ArrayList<String>(Arrays.asList(this.emotis));
    adapter = new EmotiAdapter(rootView.getContext(), emotiList);
    // Each pick goes first to the popup's listener and then to listener, which the popup uses to
    // record recents.
    adapter.setClickListener(new EmotiClickListener() {
      @Override public void onEmotiClick(String emoti) {
        if (popup.clickListener != null) {
          popup.clickListener.onEmotiClick(emoti);
        }

        if (listener != null) {
          listener.onEmotiPicked(rootView.getContext(), emoti);
        }
      }
    });
    gridView.setAdapter(adapter);
  }

  private void setListener(EmotiPickListener listener) {
    this.listener = listener;
  }

  /**
   * Callback to be performed by the impls of the listener when a
   * particular emotion is clicked by the user
   */
  public interface EmotiClickListener {
    void onEmotiClick(String emoti);
  }


}
