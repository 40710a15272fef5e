/*
 * Shows a grid of sounds built by reflection from the public int fields of Constants, with a
 * banner ad above it whose network is picked from shared preferences. onCreateView inflates the
 * layout, opens the preferences, fills the banner, then starts LoadSoundsTask. The task calls
 * loadSounds off the UI thread and puts a "Default" entry first; onPostExecute hides the loading
 * text and gives the grid its adapter. Some banner modes take turns between networks across calls
 * by writing a flag or the next network's name back to the same preferences.
 */
package norvonor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;

import norvonor.traslatekeyboard.kannadakeyboard.AdManager;
import norvonor.traslatekeyboard.kannadakeyboard.Constants;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SoundsFragment extends BaseFragment  {
	

GridView soundsGrid;
Context context;
SharedPreferences prefs;
SharedPreferences.Editor prefsEditor;
AdManager adsManager;


SoundAdapter soundsAdapter;
TextView loadingText;

	@Override
	public	View onCreateView(LayoutInflater inflater, ViewGroup container,

Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_sounds, container, false);
		// The host activity is used for the preferences, the ad calls and the adapter.
		context=getActivity();
		
		soundsGrid=(GridView)rootView.findViewById(R.id.gvsounds);
		loadingText=(TextView)rootView.findViewById(R.id.textView1);
			prefs = context.getSharedPreferences(StickerManager.prefsName,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	adsManager = new AdManager(
				context.getApplicationContext());
		RelativeLayout adsContainer = (RelativeLayout) rootView
				.findViewById(R.id.ads_container);
		showBannerAd(adsContainer);
		// From Honeycomb on, executeOnExecutor runs the task on the shared thread pool instead of
		// the serial default executor; older versions use execute.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
		new LoadSoundsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new LoadSoundsTask().execute();
		}

		return rootView; }

	// Builds a sound entry from every public int field of Constants, skipping "native" ones
	public ArrayList<SoundItem> loadSounds(){
		ArrayList<SoundItem> list=new ArrayList<SoundItem>();
		Field[] fields = Constants.class.getFields();
		for(int i=0;i<fields.length;i++){
			try {
				SoundItem item=new SoundItem();
				item.name=fields[i].getName();
				// getInt(null) reads a static field. A field that is not static, or cannot be read
				// as an int, throws; the exception is printed and that field is skipped.
				item.value=fields[i].getInt(null);
				// The check is a case-sensitive substring match, so a field named "nativeAd" is
				// dropped but one named "NativeAd" is kept.
				if(!item.name.contains("native"))
				list.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	private void showBannerAd(RelativeLayout layout) {
		// "admob", "fb" and "adx" show the same network every time. Any other unmatched value,
		// including the "none" default, returns before anything is saved and shows no ad.
		if (prefs.getString("SoundBanner", "none").equals("admob"))
			adsManager.fillAdmobBanner(context, layout,
					com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
		else if (prefs.getString("SoundBanner", "none").equals("fb"))
			adsManager.fillFbBanner(context, layout, false,

					AdSize.BANNER_HEIGHT_90);
		else if (prefs.getString("SoundBanner", "none").equals("adx")) {
			adsManager.fillAxBanner(context, layout,
					com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
		} else if (prefs.getString("SoundBanner", "none").equals("ad-adx")) {
			// The flag defaults to true, so the first call shows AdMob and stores false; the next
			// call shows AdX and stores true, and so on.
			if (!prefs.getBoolean("SoundBannerAds", true)) {
				adsManager.fillAxBanner(context, layout,
						com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
				prefsEditor.putBoolean("SoundBannerAds", true);
			} else {
				adsManager.fillAdmobBanner(context, layout,

						com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
				prefsEditor.putBoolean("SoundBannerAds", false);
			}

		} else if (prefs.getString("SoundBanner", "none").equals("both")) {

			// This mode works like "ad-adx" but takes turns between Facebook and AdMob.
			if (!prefs.getBoolean("SoundBannerAds", true)) {
				adsManager.fillFbBanner(context, layout, false,
						AdSize.BANNER_HEIGHT_90);
				prefsEditor.putBoolean("SoundBannerAds", true);
			} else {

				adsManager.fillAdmobBanner(context, layout,
						com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
				prefsEditor.putBoolean("SoundBannerAds", false);
			}

		} else if (prefs.getString("SoundBanner", "none").equals("tripple")) {

			// The stored name cycles admob, then adx, then fb, then back to admob, starting at
			// admob when nothing is stored. An unknown stored value shows nothing and stays as it
			// is.
			if (prefs.getString("SoundBannerAdsData", "admob").equals(

			"admob")) {
				adsManager.fillAdmobBanner(context, layout,
						com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
				prefsEditor.putString("SoundBannerAdsData", "adx");

			} else if (prefs.getString("SoundBannerAdsData",
					"admob").equals("adx")) {
				adsManager.fillAxBanner(context, layout,
						com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
				prefsEditor.putString("SoundBannerAdsData", "fb");
			} else if (prefs.getString("SoundBannerAdsData",
					"admob").equals("fb")) {
				adsManager.fillFbBanner(context, layout, false,
						AdSize.BANNER_HEIGHT_90);
				prefsEditor.putString("SoundBannerAdsData", "admob");
			}

		} else
			return;
		// Saving the flag or name lets the next created view pick the other network.
		prefsEditor.apply();
		prefsEditor.commit();
	}

	public class LoadSoundsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Filled on the background thread and read on the UI thread in onPostExecute.
		 */
		ArrayList<SoundItem> sounds;
		@Override
		protected Void doInBackground(Void... params) {
			sounds=loadSounds();
			SoundItem sound = new SoundItem();
			sound.name = "Default";
			sound.value = 0;
			// Inserting at index 0 keeps "Default" (value 0) as the first cell of the grid.
			sounds.add(0, sound);
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			loadingText.setVisibility(View.GONE);
			// sounds always holds at least the "Default" entry, so each load builds a new adapter.
			if (sounds.size() > 0 && sounds != null) {
				soundsAdapter = new SoundAdapter(context, sounds);
			}
			soundsGrid.setAdapter(soundsAdapter);
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			loadingText.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}

}
