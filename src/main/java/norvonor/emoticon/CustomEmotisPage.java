/*
 * Emoji page for the user's custom entries: it takes the grid the base page inflated and replaces
 * the adapter the base set on it with one over the custom store. Taps are forwarded only to the
 * popup's click listener, so picking a custom emoji reaches no pick listener and is not added to
 * recents.
 */
package norvonor.emoticon;

import android.content.Context;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

public class CustomEmotisPage extends EmotiPage {
    EmotiAdapter emotiAdapter;

    public CustomEmotisPage(Context context, String[] emotis, EmotiPickListener listener, EmotiPopup popup, boolean showRecents) {
        super(context, emotis, listener, popup, showRecents);
        CustomEmotiStore customEmotis = CustomEmotiStore.getInstance(rootView.getContext());
        emotiAdapter = new EmotiAdapter(rootView.getContext(), customEmotis);
        GridView gridView = rootView.findViewById(R.id.Emoti_GridView); //  grid page object
        gridView.setAdapter(emotiAdapter);
        emotiAdapter.setClickListener(new EmotiClickListener() {
            @Override
            public void onEmotiClick(String emoti) {
                if (popup.clickListener != null) {
                    popup.clickListener.onEmotiClick(emoti);
                }
            }
        });
        if (emotiAdapter != null) emotiAdapter.notifyDataSetChanged();
    }
}
