package app.gif;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Serves the prebuilt root view of each GIF page; the list is held, not copied, so pages added to
 * it show after notifyDataSetChanged.
 */
public class GifPagerAdapter extends PagerAdapter {
    private List<GifPage> pages;

    public GifPagerAdapter(List<GifPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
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
        View view = pages.get(position).rootView;
        ((ViewPager) container).addView(view, 0);
        return view;
    }
}
