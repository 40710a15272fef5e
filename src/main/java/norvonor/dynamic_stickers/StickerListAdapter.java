/*
 * Shows installed stickers from a list of paths, one image per row, and sends a tapped sticker to
 * the app currently using the keyboard. getView builds a new row each time, loads the path with
 * Ion and plays a short scale-up once loading completes. A tap records the path in StickerStore,
 * copies the path and position into StickerManager's shared fields, then calls shareToCurrentApp
 * on the running keyboard instance.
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

public class StickerListAdapter extends BaseAdapter {

	ArrayList<String> paths;
	LayoutInflater inflater;
	Context context;

	public StickerListAdapter(Context ctx, ArrayList<String> paths) {
		this.context = ctx;
		this.paths = paths;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(StickerGrid.StickerClickListener listener) {
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position is its own view type, so the list never offers a row built for another
		// position as the reusable view.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The list view needs at least one type, even with no paths.
		return Math.max(1, getCount());
	}



	private class ListViewHolder {
		ImageView image;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View rowView;
		final ListViewHolder holder;
		// A fresh row is inflated on every call and the passed-in view is never reused.
		holder = new ListViewHolder();
		rowView = this.inflater.inflate(R.layout.stickerlistitem, null);
		holder.image = (ImageView) rowView.findViewById(R.id.grid_item);
		rowView.setTag(holder);
		final String path = getItem(position);
		LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(context);
		requestBuilder.load(path);
		((Builders.Any.B) requestBuilder).intoImageView(holder.image).setCallback(new FutureCallback<ImageView>() {
			@Override
			public void onCompleted(Exception e, ImageView ivImage) {
				// Pop-in animation once the image is loaded
				ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				// The image grows from zero to full size around its centre over 200 ms.
				scale.setDuration(200);
				holder.image.startAnimation(scale);
			}
		});
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StickerStore.getInstance(context).addSticker(paths.get(position));
				// The shared path and position are set before shareToCurrentApp is called on the
				// keyboard.
				StickerManager.sharedImagePath = paths.get(position);
				StickerManager.sharedImagePosition = position;
				((KeypadSoftKeyboard) KeypadSoftKeyboard.instance).shareToCurrentApp();
			}
		});
		return rowView;
	}
}
