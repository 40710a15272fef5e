/*
 * Drives the theme picker. Each row shows a theme's bundled icon in a frame sized from
 * preferences, next to a radio button. Tapping a button saves that theme through Settings2 and
 * refreshes the list so only that row stays checked. The "ThemeApplyFull" preference picks which
 * ad networks AdManager uses: loadAds preloads them once at construction, and rotateAds schedules
 * one on some taps. When several networks are set, a stored marker chooses the next one, so the
 * order carries over between adapters. selectedIndex is the adapter's own copy of the selection,
 * seeded from Settings2 and updated on each tap.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import norvonor.base.BaseUtils;

import java.util.Random;

/**
 * List adapter over Settings2.themeNames that shows theme icons with a single selected radio
 * button, and may show a full-screen ad when a theme is applied.
 */
public class ThemeAdapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater;
    private Settings2 settings;
    /**
     * Stays -1 when the saved theme name is not in themeNames, and then no row is checked.
     */
    private int selectedIndex = -1;
    /**
     * StickerManager's preferences, separate from the "SETTINGS" file that Settings2 uses; they
     * hold the ad mode, rotation markers and row size.
     */
    private SharedPreferences prefs;
    AdManager ads;
    SharedPreferences.Editor editor;
    public ThemeAdapter(Activity activity) {

        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = Settings2.getInstance(this.activity);
        selectedIndex = settings.themeNames.indexOf(settings.getThemeSelected());
        prefs = activity.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        ads = new AdManager(this.activity);
        loadAds();
    }

    /**
     * Preloads the same networks that rotateAds can schedule for each mode: one for "admob", "fb"
     * or "adx", two for "ad-adx" or "both", and three for "tripple". "none" or any other value
     * preloads nothing.
     */
    public void loadAds() {

        if (prefs.getString("ThemeApplyFull", "none").equals("admob")) {

            ads.preloadAdmobFull(activity, activity.getApplicationContext());

        } else if (prefs.getString("ThemeApplyFull", "none").equals("fb")) {

            ads.preloadFbFull(activity, activity.getApplicationContext());

        } else if (prefs.getString("ThemeApplyFull", "none").equals("adx")) {

            ads.preloadAxFull(activity, activity.getApplicationContext());

        } else if (prefs.getString("ThemeApplyFull", "none").equals("ad-adx")) {

            ads.preloadAdmobFull(activity, activity.getApplicationContext());
            ads.preloadAxFull(activity, activity.getApplicationContext());

        } else if (prefs.getString("ThemeApplyFull", "none").equals("both")) {

            ads.preloadAdmobFull(activity, activity.getApplicationContext());
            ads.preloadFbFull(activity, activity.getApplicationContext());

        } else if (prefs.getString("ThemeApplyFull", "none").equals("tripple")) {
            ads.preloadAdmobFull(activity, activity.getApplicationContext());
            ads.preloadAxFull(activity, activity.getApplicationContext());
            ads.preloadFbFull(activity, activity.getApplicationContext());
        }
    }

    /**
     * Single-network modes schedule and return without writing. Two-network modes flip
     * "ThemeApplyFullAds", which defaults to true; for "ad-adx" the first call schedules the admob
     * ad and stores false, the next schedules the adx ad and stores true. "tripple" cycles
     * "ThemeApplyFullAdsData" through admob, adx, fb and back to admob; any other stored value
     * there matches no branch and schedules nothing.
     */
    private void rotateAds() {

        if (prefs.getString("ThemeApplyFull", "none").equals("admob")) {
            ads.scheduleAdmobFull();
            return;
        } else if (prefs.getString("ThemeApplyFull", "none").equals("fb")) {
            ads.scheduleFbFullAd();
            return;
        } else if (prefs.getString("ThemeApplyFull", "none").equals("adx")) {
            ads.scheduleAxFull();
            return;
        } else if (prefs.getString("ThemeApplyFull", "none").equals("ad-adx")) {
            if (!prefs.getBoolean(   "ThemeApplyFullAds", true)) {
                ads.scheduleAxFull();

                editor.putBoolean("ThemeApplyFullAds", true);
            } else {
                ads.scheduleAdmobFull();
                editor.putBoolean("ThemeApplyFullAds", false);
            }
        } else if (prefs.getString("ThemeApplyFull", "none").equals("both")) {
            if (!prefs.getBoolean("ThemeApplyFullAds", true)) {
                ads.scheduleFbFullAd();
                editor.putBoolean("ThemeApplyFullAds", true);
            } else {
                ads.scheduleAdmobFull();
                editor.putBoolean("ThemeApplyFullAds", false);
            }
        } else if (prefs.getString("ThemeApplyFull", "none").equals("tripple")) {
            if (prefs.getString("ThemeApplyFullAdsData", "admob").equals("admob")) {
                ads.scheduleAdmobFull();
                editor.putString("ThemeApplyFullAdsData", "adx");
            } else if (prefs.getString("ThemeApplyFullAdsData", "admob").equals("adx")) {
                ads.scheduleAxFull();
                editor.putString("ThemeApplyFullAdsData", "fb");
            } else if (prefs.getString("ThemeApplyFullAdsData", "admob").equals("fb")) {
                ads.scheduleFbFullAd();
                editor.putString("ThemeApplyFullAdsData", "admob");
            }
        } else {
            return;
        }
        // Saving the updated marker is what makes the next call pick the other network.
        editor.commit();
        editor.apply();
    }


    @Override
    public int getCount() {

        // Counts the live Settings2 list, so the adapter always matches themeNames.
        return settings.themeNames.size();
    }

    @Override
    public Object getItem(int position) {

        return settings.themeNames.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;
        // A new row caches its child views in a ViewHolder kept in the view's tag; a recycled row
        // reuses that holder instead of looking the views up again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.theme_element, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.imageView);
            viewHolder.radioButton = (RadioButton) view.findViewById(R.id.radiobtn);
            viewHolder.frame = (FrameLayout) view.findViewById(R.id.flfrm);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A stored width of 0 means no size has been saved yet; only the width is checked, so a
        // saved width with a height of 0 keeps the height at 0.
        int w = prefs.getInt("thmw", 0);
        int h = prefs.getInt("thmh", 0);
        if (w == 0) {

            // The defaults are 270 by 190 pixels; they are committed here so later rows read them
            // back from preferences.
            w = 270;
            h = 190;

            editor.putInt("thmw", w);
            editor.putInt("thmh", h);
            editor.commit();

        }
        viewHolder.frame.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        // A failed icon load is only printed, so the row still appears without its image.
        try {

            // The icon path is built from the theme name, so every name in themeNames needs a
            // matching themes/<name>/icon.png asset.
            String url = "file:///android_asset/themes/"+settings.themeNames.get(position)+"/icon.png";
            LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(activity);
            requestBuilder.load(url);
            ((Builders.Any.B)requestBuilder)
                    .intoImageView(viewHolder.icon);

        } catch (Exception e) {
            e.printStackTrace();
        }



        // The listener is set again on every bind, so a recycled row captures its current position
        // rather than an old one.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The selection is updated and saved before notifyDataSetChanged, so rebinding
                // checks only the tapped row.
                selectedIndex = position;
                settings.setThemeSelectedIndex(position);
                BaseUtils.showKeyboardIfNeeded();
                notifyDataSetChanged();
                // With "onClickShow" true, every tap rotates ads; otherwise nextInt(3) returns 0,
                // 1 or 2, so about one tap in three does.
                if (prefs.getBoolean("onClickShow", false) || new Random().nextInt(3) == 1) {
                    rotateAds();
                }
            }
        });

        // The checked state is set both ways because a recycled view keeps whatever state its
        // previous row left.
        if ( selectedIndex != position){
            viewHolder.radioButton.setChecked(false);
        }else {
            viewHolder.radioButton.setChecked(true);
        }

        return view;
    }

    /**
     * Holds one row's child views so getView can skip findViewById on recycled views.
     */
    class ViewHolder {

        ImageView icon;
        FrameLayout frame;
        RadioButton radioButton;
    }
}
