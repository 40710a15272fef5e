/*
 * Runs a first-launch tutorial in a full-screen ViewPager, gating the first page on storage
 * permission on Android M and later, and starts one-time background setup once that permission is
 * held. The adapter inflates one page per id in layouts, while the next button, the skip button,
 * the touch listener and onPageSelected coordinate through pageIndex and the pager's current item.
 * InitTask sets initDone, which the next button requires before it stores "flagTutorial", opens
 * KeypadSetKeypadKeyBoardActivityGreen and finishes. Full-screen ads are preloaded in onCreate
 * according to the "WelcomeFull" preference, and rotateAdType picks the network to schedule
 * whenever the activity closes through a button.
 */
package norvonor.intro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import norvonor.traslatekeyboard.kannadakeyboard.AssetCopyTask;
import norvonor.traslatekeyboard.kannadakeyboard.KeypadSetKeypadKeyBoardActivityGreen;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.AdManager;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.ArrayList;
import java.util.List;

public class KeypadWelcomeActivity extends Activity {
	private ViewPager tutorialPager;
	private TutorialPagerAdapter adapter;
	private LinearLayout dotsLayout;
	private TextView[] dots;
	private ArrayList<Integer> layouts;
	private ImageButton skipButton, nextButton;
	int permissionStatus;

	/**
	 * One-based index of the selected page (position + 1 in onPageSelected). It stays 0 until a
	 * page is first selected, which is how the touch listener recognises the first page.
	 */
	int pageIndex;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;
	/**
	 * Set on the main thread by InitTask.onPostExecute; the next button will not leave the last
	 * page until it is true.
	 */
	boolean initDone = false;
	/**
	 * Guards runSetupIfPermitted, which is called on every touch and tap, so InitTask starts at
	 * most once through that path.
	 */
	boolean initStarted = false;



	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Rebuilds the dot row so that only the dot for the new page is highlighted.
			updateDots(position);
			// Skip is hidden on page 0 because there is no earlier page to return to.
			skipButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
			pageIndex = position + 1;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void updateDots(int currentPage) {
		// Recreates every dot on each call rather than recolouring existing ones. Both colour
		// arrays are indexed by the page number, so each needs at least as many entries as there
		// are pages (six when the permission page is included).
		dots = new TextView[layouts.size()];
		int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
		int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(35);
			dots[i].setTextColor(colorsInactive[currentPage]);
			dotsLayout.addView(dots[i]);
		}
		if (dots.length > 0) {
			dots[currentPage].setTextColor(colorsActive[currentPage]);
		}
	}

	private boolean checkStoragePermissions() {
		List<String> permissionsRequest = new ArrayList<String>();
		permissionsRequest.clear();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			permissionsRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// The audio permission is requested together with storage, but only when storage is
			// missing.
			permissionsRequest.add(Manifest.permission.RECORD_AUDIO);
		}
		if (!permissionsRequest.isEmpty()) {
			String reqPermissions[] = new String[permissionsRequest.size()];
			// Request code 2001. Returning false tells the caller that a dialog is now showing and
			// the permission is still absent.
			ActivityCompat.requestPermissions(this, permissionsRequest.toArray(reqPermissions), 2001);
			return false;
		} else {
			return true;
		}
	}

	private int getRelativePage(int relativePos) {
		// Offset from the pager's current item: -1 is the previous page and +1 the next, with no
		// bounds check here.
		return tutorialPager.getCurrentItem() + relativePos;
	}

	private void loadFullAds() {

		// "WelcomeFull" chooses which networks to preload; "none" or any unknown value preloads
		// nothing. The combined modes preload each network they may later schedule.
		if (prefs.getString("WelcomeFull", "none").equals("admob")) {
			adManager.preloadAdmobFull(this, getApplicationContext());
		} else if (prefs.getString("WelcomeFull", "none").equals("fb")) {
			adManager.preloadFbFull(this, getApplicationContext());
		} else if (prefs.getString("WelcomeFull", "none").equals("adx")) {
			adManager.preloadAxFull(this, getApplicationContext());
		} else if (prefs.getString("WelcomeFull", "none").equals("ad-adx")) {
			adManager.preloadAdmobFull(this, getApplicationContext());
			adManager.preloadAxFull(this, getApplicationContext());
		} else if (prefs.getString("WelcomeFull", "none").equals("both")) {
			adManager.preloadAdmobFull(this, getApplicationContext());
			adManager.preloadFbFull(this, getApplicationContext());

		} else if (prefs.getString("WelcomeFull", "none").equals("tripple")) {
			adManager.preloadAdmobFull(this, getApplicationContext());
			adManager.preloadAxFull(this, getApplicationContext());
			adManager.preloadFbFull(this, getApplicationContext());


		}

	}

	private void rotateAdType() {

		// Single-network modes schedule their network and return without writing preferences.
		if (prefs.getString("WelcomeFull", "none").equals("admob")) {
			adManager.scheduleAdmobFull();
			return;
		} else if (prefs.getString("WelcomeFull", "none").equals("fb")) {
			adManager.scheduleFbFullAd();
			return;
		} else if (prefs.getString("WelcomeFull", "none").equals("adx")) {
			adManager.scheduleAxFull();
			return;
		} else if (prefs.getString("WelcomeFull", "none").equals("ad-adx")) {
			// Two-network modes alternate using the boolean "WelcomeFullAds", which defaults to
			// true. For example, in "both" the first close finds true, schedules Admob and stores
			// false; the next close finds false, schedules Fb and stores true.
			if (!prefs.getBoolean("WelcomeFullAds", true)) {
				adManager.scheduleAxFull();
				prefsEditor.putBoolean("WelcomeFullAds", true);
			} else {
				adManager.scheduleAdmobFull();
				prefsEditor.putBoolean("WelcomeFullAds", false);
			}
		} else if (prefs.getString("WelcomeFull", "none").equals("both")) {

			if (!prefs.getBoolean("WelcomeFullAds", true)) {
				adManager.scheduleFbFullAd();
				prefsEditor.putBoolean("WelcomeFullAds", true);
			} else {
				adManager.scheduleAdmobFull();
				prefsEditor.putBoolean("WelcomeFullAds", false);
			}
		} else if (prefs.getString("WelcomeFull", "none").equals("tripple")) {

			// Three-network mode cycles the stored string admob → adx → fb → admob, starting at
			// admob. Any other stored value schedules nothing but is still committed unchanged.
			if (prefs.getString("WelcomeFullAdsData", "admob").equals("admob")) {
				adManager.scheduleAdmobFull();
				prefsEditor.putString("WelcomeFullAdsData", "adx");
			} else if (prefs.getString("WelcomeFullAdsData", "admob").equals("adx")) {
				adManager.scheduleAxFull();
				prefsEditor.putString("WelcomeFullAdsData", "fb");
			} else if (prefs.getString("WelcomeFullAdsData", "admob").equals("fb")) {
				adManager.scheduleFbFullAd();
				prefsEditor.putString("WelcomeFullAdsData", "admob");
			}
		} else {
			return;
		}
		// Persists the alternation so the next close picks the other network.
		prefsEditor.commit();
		prefsEditor.apply();


	}

	/**
	 * Starts background setup only once storage access is granted; returns false otherwise so
	 * callers can keep the permission page in front. Only the first true call starts the InitTask.
	 */
	public Boolean runSetupIfPermitted() {
		permissionStatus = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionStatus != PackageManager.PERMISSION_GRANTED)
			return false;
		if (initStarted)
			return true;
		initStarted = true;
		// On Honeycomb and later, execute() would serialise tasks, so the thread pool lets
		// InitTask run alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			(new InitTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			(new InitTask()).execute();
		}
		return true;
	}

	/**
	 * Ignores the view and the result; the grant is checked again by runSetupIfPermitted on the
	 * next tap or touch.
	 */
	public void layoutTwo(View v) {
		checkStoragePermissions();
	}

	public void prepareFirstRun() {
		// Reloads prefs when it has not been set yet, because this runs on InitTask's background
		// thread.
		if (prefs == null) {
			prefs = getSharedPreferences(StickerManager.prefsName, MODE_PRIVATE);
		}
		// The asset copy is only launched here, and only while "firstrun" is unset or true.
		// Nothing in this method clears that flag.
		if (prefs.getBoolean("firstrun", true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				(new AssetCopyTask(getApplicationContext())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				(new AssetCopyTask(getApplicationContext())).execute();
			}
		}
	}

	public class InitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			prepareFirstRun();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Set once prepareFirstRun has returned, meaning AssetCopyTask has been started, not
			// that it has finished.
			initDone = true;
		}

	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the home screen is brought up explicitly so the user
		// leaves the app instead of landing on an earlier screen.
		super.onBackPressed();
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);

		tutorialPager = (ViewPager) findViewById(R.id.view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
		skipButton = (ImageButton) findViewById(R.id.btn_skip);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		prefs = getSharedPreferences(StickerManager.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();

		layouts = new ArrayList<Integer>();
		// On M and later the permission page tutorial_s1 is put first only while permission is
		// missing, giving six pages instead of five. Before M permissions are granted at install
		// time, so InitTask starts directly and initStarted is not used.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (!runSetupIfPermitted())
				layouts.add(R.layout.tutorial_s1);
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				(new InitTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				(new InitTask()).execute();
			}
		}

		layouts.add(R.layout.tutorial_s2);
		layouts.add(R.layout.tutorial_s3);
		layouts.add(R.layout.tutorial_s4);
		layouts.add(R.layout.tutorial_s5);
		layouts.add(R.layout.tutorial_s6);
		// Called before the adapter is set, so the dots already exist for the first page.
		updateDots(0);

		adapter = new TutorialPagerAdapter();
		tutorialPager.setAdapter(adapter);
		tutorialPager.addOnPageChangeListener(pageChangeListener);
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// go back one page, or leave when there is none
				int prev = getRelativePage(-1);
				// prev is always below layouts.size(), so this branch moves back a page.
				if (prev < layouts.size()) {
					tutorialPager.setCurrentItem(prev);
				} else {

					finish();
					rotateAdType();

				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int next = getRelativePage(+1);
				// Matches the one-based pageIndex kept by onPageSelected, because next equals the
				// current page plus one.
				pageIndex = next;
				if (next < layouts.size()) {
					// move to next screen
					if (next == 1) {
						// Permission check for layout 1
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
								&& !runSetupIfPermitted()) {
							Toast.makeText(getApplicationContext(), "Grant Permission", Toast.LENGTH_SHORT).show();
							// Undoes the earlier assignment, because the page did not change.
							pageIndex -=1;
						}
						else
							tutorialPager.setCurrentItem(next);
					} else
						tutorialPager.setCurrentItem(next);

				} else {
					// last page
					if (next == 2) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							if (!runSetupIfPermitted()) {
								Toast.makeText(getApplicationContext(), "Grant Permission", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					// The tutorial counts as done only after background setup; until then the user
					// stays on the last page and sees a wait message.
					if (initDone) {
						// completed first launch
						prefsEditor.putBoolean("flagTutorial", true);
						prefsEditor.apply();
					} else {
						Toast.makeText(getApplicationContext(), "Please Wait...!", Toast.LENGTH_SHORT).show();
						return;
					}

					Intent intent = new Intent(getApplicationContext(), KeypadSetKeypadKeyBoardActivityGreen.class);
					startActivity(intent);
					// close this activity
					finish();
					// Runs after finish() is requested, so an ad is scheduled as the activity
					// closes.
					rotateAdType();

				}
			}
		});

		// Returning true consumes the touch, which blocks swiping away from the first page while
		// permission is missing. Each touch there also retries runSetupIfPermitted.
		tutorialPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// consume touch event if permission not enabled
				return (pageIndex == 0 &&
						android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
						!runSetupIfPermitted()
				);
			}
		});
		// Created last because loadFullAds depends on both adManager and prefs.
		adManager = new AdManager(getApplicationContext());
		loadFullAds();
	}

	public class TutorialPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return layouts.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflates each page from the id at its position. The page view itself is returned as
			// the key object, which is why isViewFromObject compares by identity.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(layouts.get(position), container, false);
			container.addView(v);
			return v;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}
	}


}
