/*
 * Emoji page over the recent store: it takes the grid the base page inflated, sets an adapter over
 * the recents, and refreshes it whenever the popup forwards a pick. Taps here go only to the
 * popup's click listener, so using a recent emoji does not add it again.
 */
package norvonor.emoticon;

import android.content.Context;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

/**
 * The emoticon page that contain the recents emoticons
 */
public class RecentEmotisPage extends EmotiPage implements EmotiPickListener {
  EmotiAdapter emotiAdapter;

  public RecentEmotisPage(Context context, String[] emotis,
    EmotiPickListener listener, EmotiPopup popup, boolean showRecents) {
    super(context, emotis, listener, popup, showRecents);
    RecentEmotiStore recentEmotis = RecentEmotiStore.getInstance(rootView.getContext());
    emotiAdapter = new EmotiAdapter(rootView.getContext(), recentEmotis);
    GridView gridView = rootView.findViewById(R.id.Emoti_GridView); //  grid page object
    gridView.setAdapter(emotiAdapter);
    emotiAdapter.setClickListener(new EmotiClickListener() {
      @Override public void onEmotiClick(String emoti) {
        if (popup.clickListener != null) {
          popup.clickListener.onEmotiClick(emoti);
        }
      }
    });
    if (emotiAdapter != null) emotiAdapter.notifyDataSetChanged();
  }

  /**
   * Each pick forwarded from a category page is added to the recent store and this page's grid is
   * redrawn.
   */
  @Override public void onEmotiPicked(Context context, String emoti) {
    RecentEmotiStore.getInstance(context).add(emoti);
    if (emotiAdapter != null) emotiAdapter.notifyDataSetChanged();
  }
}
