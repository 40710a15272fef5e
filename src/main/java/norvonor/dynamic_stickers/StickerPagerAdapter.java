package norvonor.dynamic_stickers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Serves the prebuilt view of each sticker grid; the list is held, not copied, so grids added to it
 * show after notifyDataSetChanged.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private List<StickerGrid> grids;

    public StickerPagerAdapter(List<StickerGrid> grids) {
        this.grids = grids;
    }

    @Override
    public int getCount() {
        return grids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = grids.get(position).view;
        ((ViewPager) container).addView(view, 0);
        return view;
    }
}
