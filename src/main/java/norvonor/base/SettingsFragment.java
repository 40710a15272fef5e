/*
 * Builds the keyboard settings screen. onCreateView inflates the layout, then loads a native ad
 * and preloads full-screen ads according to the "SettingNative" and "SettingFull" preference
 * strings. It then binds five switches to Settings2 and two seek bars to KeyboardPrefs. Each
 * switch listener writes its setting straight through, and three of them may also show a
 * full-screen ad. The height bars store a pixel height, built from the screen size plus dp steps,
 * together with the bar position. Ad rotation state is read through prefs and written through the
 * shared prefsEditor; both are null until onCreateView runs, so it must come before any listener
 * or visibility callback.
 */
package norvonor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import norvonor.traslatekeyboard.kannadakeyboard.AdManager;
import norvonor.traslatekeyboard.kannadakeyboard.AppState;
import norvonor.traslatekeyboard.kannadakeyboard.KeypadMainActivity;
import norvonor.traslatekeyboard.kannadakeyboard.KeyboardPrefs;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.Settings2;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.Random;

public class SettingsFragment extends BaseFragment {
	
	KeyboardPrefs heightPrefs;
	SwitchCompat vibrateSwitch, autoSelectSwitch, insertSpaceSwitch, revertSwitch, soundSwitch;
	ImageView soundIcon;
	/**
	 * Static, so it is shared by every instance and by the listeners below; it holds whichever
	 * activity last created this view.
	 */
	public static Context context;
	SeekBar heightSeekBar, landHeightSeekBar;
	/**
	 * Base heights in pixels, set in onCreateView: portrait is a third of the display height and
	 * landscape half its width, for example 640 and 540 on a 1920 by 1080 screen measured upright.
	 */
	int portraitHeight = 0;
	int landscapeHeight = 0;
	private SharedPreferences prefs;
	private Settings2 settings;
	/**
	 * One editor, created in onCreateView and reused by loadNativeAds and showFullAds, so the puts
	 * in either method are written by the apply and commit at its end.
	 */
	private SharedPreferences.Editor prefsEditor;
	AdManager adManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		
	}

	/**
	 * Picks the native ad for adsContainer from "SettingNative". Single-network values fill once
	 * and return without writing anything. "ad-adx" and "both" alternate two fillers using the
	 * "SettingNativeAds" flag, which defaults to true, so the first fill uses fillAdmobNative and
	 * stores false. "tripple" steps "SettingNativeAdsData" through three values, so three calls
	 * use fillAdmobNative, fillAxNative and fillFbNative in turn and then repeat. Any other value,
	 * including the "none" default, shows nothing.
	 */
	private void loadNativeAds(final RelativeLayout adsContainer) {
		
		if (prefs.getString("SettingNative", "none").equals("admob")) {
			adManager.fillAdmobNative(context, adsContainer, false);
			return;
		} else if (prefs.getString("SettingNative", "none").equals("fb")) {
			adManager.fillFbNative(context, getActivity(), adsContainer);
			return;
		} else if (prefs.getString("SettingNative", "none").equals("adx")) {
			adManager.fillAxNative(context, adsContainer, false);
			return;
		} else if (prefs.getString("SettingNative", "none").equals("ad-adx")) {
			
			if (prefs.getBoolean("SettingNativeAds", true)) {
				adManager.fillAdmobNative(context, adsContainer, false);
				prefsEditor.putBoolean("SettingNativeAds", false);
			} else {
				adManager.fillAxNative(context, adsContainer, false);
				prefsEditor.putBoolean("SettingNativeAds", true);
			}
		} else if (prefs.getString("SettingNative", "none").equals("both")) {
			
			
			if (prefs.getBoolean("SettingNativeAds", true)) {
				adManager.fillAdmobNative(context, adsContainer, false);
				prefsEditor.putBoolean("SettingNativeAds", false);
			} else {
				adManager.fillFbNative(context, getActivity(), adsContainer);
				prefsEditor.putBoolean("SettingNativeAds", true);
			}
		} else if (prefs.getString("SettingNative", "none").equals("tripple")) {
			if (prefs.getString("SettingNativeAdsData", "admob").equals("admob")) {
				adManager.fillAdmobNative(context, adsContainer, false);
				prefsEditor.putString("SettingNativeAdsData", "adx");
			} else if (prefs.getString("SettingNativeAdsData", "admob").equals("adx")) {
				adManager.fillAxNative(context, adsContainer, false);
				prefsEditor.putString("SettingNativeAdsData", "fb");
			} else if (prefs.getString("SettingNativeAdsData", "admob").equals("fb")) {
				adManager.fillFbNative(context, getActivity(), adsContainer);
				prefsEditor.putString("SettingNativeAdsData", "admob");
			}
		} else {
			// Unrecognised values leave here, so the editor is not written.
			return;
		}
		// Persists the new rotation value so the next call takes the other branch.
		prefsEditor.apply();
		prefsEditor.commit();

	}

	/**
	 * Preloads each full-screen ad that showFullAds may later schedule for the same "SettingFull"
	 * value: one for a single-network value, two for "ad-adx" and "both", three for "tripple",
	 * none otherwise. Unlike the native path it reads and writes no rotation state.
	 */
	private void loadFullAds() {
		if (prefs.getString("SettingFull", "none").equals("admob")) {
			adManager.preloadAdmobFull(getActivity(), context.getApplicationContext());
		} else if (prefs.getString("SettingFull", "none").equals("fb")) {
			adManager.preloadFbFull(getActivity(), context.getApplicationContext());
		} else if (prefs.getString("SettingFull", "none").equals("adx")) {
			adManager.preloadAxFull(getActivity(), context.getApplicationContext());
		} else if (prefs.getString("SettingFull", "none").equals("ad-adx")) {
			adManager.preloadAdmobFull(getActivity(), context.getApplicationContext());
			adManager.preloadAxFull(getActivity(), context.getApplicationContext());
		} else if (prefs.getString("SettingFull", "none").equals("both")) {
			
			
			adManager.preloadAdmobFull(getActivity(), context.getApplicationContext());
			adManager.preloadFbFull(getActivity(), context.getApplicationContext());
		} else if (prefs.getString("SettingFull", "none").equals("tripple")) {
			adManager.preloadAdmobFull(getActivity(), context.getApplicationContext());
			adManager.preloadAxFull(getActivity(), context.getApplicationContext());
			adManager.preloadFbFull(getActivity(), context.getApplicationContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_settings_frg, container, false);
		// context has to be set first, because the preferences, AdManager and both ad loaders use
		// it.
		context = getActivity();

		prefs = context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
		// The editor is made here once and kept for the rotation writes in both ad methods.
		prefsEditor = prefs.edit();


		adManager = new AdManager(context.getApplicationContext());
		loadNativeAds((RelativeLayout) rootView.findViewById(R.id.ads_container));
		loadFullAds();
		
		
		vibrateSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_vibrate);
		autoSelectSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_autosel);
		insertSpaceSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_insspace);
		revertSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_revert);
		soundSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_sound);
		soundIcon = (ImageView) rootView.findViewById(R.id.ivsetsound);

		// Each switch is set from Settings2 before its listener is attached, so this initial
		// setChecked neither writes the setting back nor triggers an ad.
		settings = Settings2.getInstance(context);

		vibrateSwitch.setChecked(settings.isVibrate());
		vibrateSwitch.setOnCheckedChangeListener(new VibrateListener());

		insertSpaceSwitch.setChecked(settings.isInsertSpace());
		insertSpaceSwitch.setOnCheckedChangeListener(new InsertSpaceListener());

		autoSelectSwitch.setChecked(settings.isAutoReplace());
		autoSelectSwitch.setOnCheckedChangeListener(new AutoSelectListener());

		revertSwitch.setChecked(settings.isRevertWord());
		revertSwitch.setOnCheckedChangeListener(new RevertSwitchListener());

		soundSwitch.setChecked(settings.isSoundKeyEnabled());
		soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener());

		
		heightPrefs = new KeyboardPrefs(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		// The metrics reflect whatever orientation the screen is in when the view is created, so
		// both base heights come from that one measurement.
		display.getMetrics(outMetrics);
		portraitHeight = outMetrics.heightPixels / 3;
		landscapeHeight = outMetrics.widthPixels / 2;
		heightSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarHeight);
		// Eleven positions, 0 to 10; position 2 is the base height and each step moves it by 10
		// dp.
		heightSeekBar.setMax(10);

		// -1 means no height is stored yet; the base height is saved and the bar shows its base
		// position, 2 (HeightListener's default case, and the stored progress's default).
		if (heightPrefs.getPortraitHeight() == -1) {
			heightPrefs.setPortraitHeight(portraitHeight);
			heightSeekBar.setProgress(2);
		} else {
			heightSeekBar.setProgress(heightPrefs.getPortraitProgress());
		}
		heightSeekBar.setOnSeekBarChangeListener(new HeightListener());



		landHeightSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarLandHeight);
		// Seven positions, 0 to 6; position 2 is the base, 0 and 1 subtract 20 and 10 dp, and 3 to
		// 6 add 10 to 40 dp.
		landHeightSeekBar.setMax(6);

		if (heightPrefs.getLandscapeHeight() == -1) {
			heightPrefs.setLandscapeHeight(landscapeHeight);
			landHeightSeekBar.setProgress(2);
		} else {
			landHeightSeekBar.setProgress(heightPrefs.getLandscapeProgress());
		}
		landHeightSeekBar.setOnSeekBarChangeListener(new LandHeightListener());


		// The page opens only when isSoundKey is true; the sound switch above writes through
		// setSoundKey.
		soundIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Screen 7 marks the sounds page, so the main activity's back returns to
				// settings.
				if (settings.isSoundKey()) {
					AppState.currentScreen = 7;
					KeypadMainActivity.instance.showSoundsFragment();
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
									"Please Enable Sound!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Schedules one full-screen ad according to "SettingFull". Single-network values schedule each
	 * time and keep no state. "ad-adx" and "both" alternate on "SettingFullAds", which defaults to
	 * true, so the first call takes scheduleAdmobFull and stores false. "tripple" steps
	 * "SettingFullAdsData" through its three values in the order listed, calling the scheduler
	 * each branch names. Any other value does nothing.
	 */
	private void showFullAds() {

		if (prefs.getString("SettingFull", "none").equals("admob")) {
			adManager.scheduleAdmobFull();
			return;
		} else if (prefs.getString("SettingFull", "none").equals("fb")) {
			adManager.scheduleFbFullAd();
			return;
		} else if (prefs.getString("SettingFull", "none").equals("adx")) {
			adManager.scheduleAxFull();
			return;
		} else if (prefs.getString("SettingFull", "none").equals("ad-adx")) {
			
			if (!prefs.getBoolean("SettingFullAds", true)) {
				adManager.scheduleAxFull();
				prefsEditor.putBoolean("SettingFullAds", true);
			} else {
				adManager.scheduleAdmobFull();
				prefsEditor.putBoolean("SettingFullAds", false);
			}
		} else if (prefs.getString("SettingFull", "none").equals("both")) {
			
			
			if (!prefs.getBoolean("SettingFullAds", true)) {
				adManager.scheduleFbFullAd();
				prefsEditor.putBoolean("SettingFullAds", true);
			} else {
				adManager.scheduleAdmobFull();
				prefsEditor.putBoolean("SettingFullAds", false);
			}
		} else if (prefs.getString("SettingFull", "none").equals("tripple")) {
			if (prefs.getString("SettingFullAdsData", "admob").equals("admob")) {
				adManager.scheduleAdmobFull();
				prefsEditor.putString("SettingFullAdsData", "adx");
			} else if (prefs.getString("SettingFullAdsData", "admob").equals("adx")) {
				adManager.scheduleAdmobFull();
				prefsEditor.putString("SettingFullAdsData", "fb");
			} else if (prefs.getString("SettingFullAdsData", "admob").equals("fb")) {
				adManager.scheduleFbFullAd();
				prefsEditor.putString("SettingFullAdsData", "admob");
			}
		} else {
			// No rotation value changed, so nothing is written.
			return;
		}
		// Saves the rotation value so the next call takes the next branch.
		prefsEditor.commit();
		prefsEditor.apply();
	}

	/**
	 * Whenever the fragment becomes visible and "onBackPressFull" is true, one full-screen ad is
	 * scheduled. It reads prefs, so it needs onCreateView to have run first.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (prefs.getBoolean("onBackPressFull", false)) {
				showFullAds();
			}
		}
	}

	/**
	 * Saves the sound setting only; toggling it never shows an ad.
	 */
	class SoundSwitchListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			settings.setSoundKey(isChecked);
		}
	}

	/**
	 * Saves the revert setting, then shows a full-screen ad if "onClickShow" is true. Otherwise it
	 * shows one on a coin flip: nextInt(2) gives 0 or 1, so about half of all toggles show an ad.
	 */
	class RevertSwitchListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			settings.setRevertWord(isChecked);
			Random rnd = new Random();
			if (prefs.getBoolean("onClickShow", false) || rnd.nextInt(2) == 1) {
				showFullAds();
			}
		}
	}

	/**
	 * Saves auto-replace. Without "onClickShow", nextInt(3) gives 0, 1 or 2 and only 1 shows an
	 * ad, so about one toggle in three does.
	 */
	class AutoSelectListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			settings.setAutoReplace(isChecked);
			Random rnd = new Random();
			if (prefs.getBoolean("onClickShow", false) || rnd.nextInt(3) == 1) {
				showFullAds();
			}
		}
	}

	/**
	 * Saves the insert-space setting only, with no ad.
	 */
	class InsertSpaceListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			settings.setInsertSpace(isChecked);
		}
	}

	/**
	 * Saves vibration, with the same half-chance ad rule as the revert switch.
	 */
	class VibrateListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			settings.setVibrate(isChecked);
			Random rnd = new Random();
			if (prefs.getBoolean("onClickShow", false) || rnd.nextInt(2) == 1) {
				showFullAds();
			}
		}
	}

	/**
	 * Acts only when the touch is released, so a drag stores one height instead of one per step.
	 * For example, releasing at 4 stores landscapeHeight plus 20 dp converted to pixels.
	 */
	class LandHeightListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Reads the field, which is the same bar this listener is attached to.
			int prg = landHeightSeekBar.getProgress();

			switch (prg) {
				case 0:
					heightPrefs.setLandscapeHeight((landscapeHeight - StickerManager.dpToPx(context, 20)));
					break;
				case 1:
					heightPrefs.setLandscapeHeight((landscapeHeight - StickerManager.dpToPx(context, 10)));
					break;
				case 2:
					heightPrefs.setLandscapeHeight((landscapeHeight));
					break;
				case 3:
					heightPrefs.setLandscapeHeight((landscapeHeight	+ StickerManager.dpToPx(context, 10)));
					break;
				case 4:
					heightPrefs.setLandscapeHeight((landscapeHeight	+ StickerManager.dpToPx(context, 20)));
					break;
				case 5:
					heightPrefs.setLandscapeHeight((landscapeHeight	+ StickerManager.dpToPx(context, 30)));
					break;
				case 6:
					heightPrefs.setLandscapeHeight((landscapeHeight	+ StickerManager.dpToPx(context, 40)));
					break;
				default:
					break;
			}
			// The position is stored next to the height so onCreateView can restore the bar where
			// it was left.
			heightPrefs.setLandscapeProgress(prg);
		}
	}
	/**
	 * Stores the portrait height when the touch is released, as landscapeHeight-style steps of 10
	 * dp around position 2. Positions 0 to 4 save the height and progress and return early; 5 to
	 * 10 break and reach the shared setPortraitProgress below, so every position stores both
	 * values. For example, position 7 stores portraitHeight plus 50 dp in pixels, that is (7 − 2)
	 * × 10 dp.
	 */
	class HeightListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int prg = seekBar.getProgress();
			switch (prg) {
				case 0:
					heightPrefs.setPortraitHeight((portraitHeight - StickerManager.dpToPx(context, 20)));
					heightPrefs.setPortraitProgress(prg);
					return;
				case 1:
					heightPrefs.setPortraitHeight((portraitHeight - StickerManager.dpToPx(context, 10)));
					heightPrefs.setPortraitProgress(prg);
					return;
				case 3:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 10)));
					heightPrefs.setPortraitProgress(prg);
					return;
				case 4:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 20)));
					heightPrefs.setPortraitProgress(prg);
					return;
				case 5:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 30)));
					break;
				case 6:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 40)));
					break;
				case 7:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 50)));
					break;
				case 8:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 60)));
					break;
				case 9:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 70)));
					break;
				case 10:
					heightPrefs.setPortraitHeight((portraitHeight	+ StickerManager.dpToPx(context, 80)));
					break;
				default:
					// Reached for position 2, the base, which has no case of its own.
					heightPrefs.setPortraitHeight(portraitHeight);
					break;
			}
			heightPrefs.setPortraitProgress(prg);
		}

	}
}
