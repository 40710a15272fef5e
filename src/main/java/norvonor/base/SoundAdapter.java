/*
 * Lists keypress sounds, each row with a preview button and a checkbox. getView reuses rows
 * through ViewHolder, hides the preview button on row 0, and checks the row whose index is stored
 * under "selpos" in the "SETTINGS" preferences. Tapping a checkbox saves that index and the item's
 * resource under "soundRes", then redraws the list. Tapping preview plays item.value through one
 * MediaPlayer that all rows share.
 */
package norvonor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;

public class SoundAdapter extends BaseAdapter {
	Context context;
	ArrayList<SoundItem> items;
	LayoutInflater inflater;
	/**
	 * Shared by every row and replaced on each preview.
	 */
	MediaPlayer mediaPlayer;
	SharedPreferences prefs;

	public SoundAdapter(Context mContext, ArrayList<SoundItem> mitems) {
		context = mContext;
		items = mitems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mediaPlayer = new MediaPlayer();
		prefs = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
	}

	@Override
	public SoundItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The list position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; the holder is kept as the view's
		// tag so reused rows skip the lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.soundlist, null);

			holder.playIcon = (ImageView) view.findViewById(R.id.ivplay);
			holder.selectIcon = (ImageView) view.findViewById(R.id.ivsel);
			holder.titleView = (TextView) view.findViewById(R.id.txttext);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder = (ViewHolder) view.getTag();

		// Defaults to 0, so the first row is checked until a choice is saved.
		int selectedPos = prefs.getInt("selpos", 0);
		holder.playIcon.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
		holder.selectIcon.setBackgroundResource((position == selectedPos) ? R.drawable.cb_checked : R.drawable.cb_unchecked);
		final SoundItem item = getItem(position);

		holder.titleView.setText(item.name);

		holder.playIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// The previous player is released and a new one is created for each preview.
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(context, item.value);
					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		holder.selectIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// position and item are final captures, so each row's listener saves its own
				// values; notifyDataSetChanged redraws the list so that only the new row shows as
				// checked.
				prefs.edit().putInt("selpos", position).commit();
				prefs.edit().putInt("soundRes", item.value).commit();
				notifyDataSetChanged();
			}
		});

		return view;
	}

	class ViewHolder {
		ImageView playIcon;
		ImageView selectIcon;
		TextView titleView;
	}

}
