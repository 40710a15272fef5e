/*
 * Hosts the keyboard app's main screen. A navigation drawer position either swaps fragments inside
 * the container view or launches the sticker, GIF, share, store or privacy screens.
 * AppState.currentScreen is the shared state behind this: onCreate replays it through
 * onNavigationDrawerItemSelected, and onBackPressed rewrites it and then replays it. Creation also
 * reads the shared preferences and builds the exit dialog with a native ad chosen from them. It
 * asks for usage access when that isn't granted, and starts a background task that fills
 * StickerManager's static lists when any is null. The drawer layout must be looked up before the
 * first replay, and the drawer toggle must be built before onPostCreate syncs it.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import drawer.toggle.DrawerToggle;
import norvonor.drawerarrow.DrawerArrowDrawable;
import norvonor.base.BaseActivity;
import norvonor.base.BaseUtils;
import norvonor.base.NavigationDrawerFragment;
import norvonor.base.SettingsFragment;
import norvonor.base.SoundsFragment;
import norvonor.dynamic_stickers.KeypadOnlineStickerActivity;

@SuppressLint({"NewApi"})
public class KeypadMainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    // Fragment used for positions 0 to 2. It is created and added on first selection, and after
    // that it is only hidden or shown, so one instance is reused.
    BaseUtils baseUtils;
    SettingsFragment settingsFragment;
    public SoundsFragment soundsFragment;
    // Copy of AppState.currentScreen, passed to onNavigationDrawerItemSelected by onCreate and
    // onBackPressed.
    int selectedItem;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    AdManager adManager;
    // Each navigation method begins a new transaction here and commits it at most once in that
    // call.
    public FragmentTransaction fragmentTransaction;
    // Static flag. When true, a back press only loads ads and onPause hides the soft keyboard.
    public static boolean fragmentActive = false;
    public static boolean keyboardVisible = false;
    // Static reference to the most recently created instance, assigned in onCreate.
    public static KeypadMainActivity instance = null;
    Dialog exitDialog;
    FrameLayout container;
    DrawerLayout drawerLayout;
    ActionBar actionBar;
    private DrawerToggle drawerToggle;
    private DrawerArrowDrawable drawerArrow;
    private View drawerView;

    // Hides every fragment already created, so only the one shown later in the same transaction
    // stays visible. A null fragment was never added and is skipped.
    private void hideFragments(FragmentTransaction transaction) {
        if (this.baseUtils != null) {
            transaction.hide(this.baseUtils);
        }
        if (this.settingsFragment != null) {
            transaction.hide(this.settingsFragment);
        }
        if (this.soundsFragment != null) {
            transaction.hide(this.soundsFragment);
        }
    }

    // Called once from onCreate after prefs and adManager are set, because loadBackNativeAds reads
    // both. The ad is filled when the dialog is built, so the ad rotation advances once per
    // activity creation, not once per display.
    private void createExitDialog() {
        this.exitDialog = new Dialog(this);
        this.exitDialog.setContentView(R.layout.exit_dialog);
        ImageView no = (ImageView) this.exitDialog.findViewById(R.id.n11);
        ImageView yes = (ImageView) this.exitDialog.findViewById(R.id.yess);
        RelativeLayout nativeContainer = (RelativeLayout) this.exitDialog.findViewById(R.id.native_container);
        loadBackNativeAds(nativeContainer);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeypadMainActivity.this.exitDialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is closed
                // first.
                KeypadMainActivity.this.exitDialog.dismiss();
                KeypadMainActivity.this.exitApp();
            }
        });
    }

    // Depends on drawerLayout, so onCreate calls it only after the layout lookup. syncState draws
    // the arrow to match the drawer's current open or closed state.
    private void setupDrawer() {
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);

        // Returns a fixed false for isReversed, so the arrow is never drawn reversed.
        this.drawerArrow = new DrawerArrowDrawable(this) {
            @Override
            public boolean isReversed() {
                return false;
            }
        };
        getSupportActionBar().setHomeAsUpIndicator(this.drawerArrow);
        this.drawerToggle = new DrawerToggle(this, this.drawerLayout, this.drawerArrow, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Every drawer opening triggers BaseUtils.loadAds.
                BaseUtils.loadAds();
                KeypadMainActivity.this.getSupportActionBar().setHomeAsUpIndicator(KeypadMainActivity.this.drawerArrow);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                KeypadMainActivity.this.getSupportActionBar().setHomeAsUpIndicator(KeypadMainActivity.this.drawerArrow);
            }
        };

        this.drawerLayout.setDrawerListener(this.drawerToggle);

        this.drawerToggle.syncState();
    }

    // Picks the native ad network for the exit dialog from the saved config; mixed modes rotate between networks.
    private void loadBackNativeAds(RelativeLayout container) {
        // With the default "none" or any unmatched value, no branch runs and the container stays
        // empty.
        if (this.prefs.getString("onBackNative", "none").equals("admob")) {
            this.adManager.fillAdmobNative(getApplicationContext(), container, false);
        } else if (this.prefs.getString("onBackNative", "none").equals("fb")) {
            this.adManager.fillFbNative(getApplicationContext(), this, container);
        } else if (this.prefs.getString("onBackNative", "none").equals("adx")) {
            this.adManager.fillAxNative(getApplicationContext(), container, false);
        } else if (this.prefs.getString("onBackNative", "none").equals("ad-adx")) {
            // In "ad-adx" mode the saved flag alternates. The default true uses fillAdmobNative
            // and stores false, and the next call then uses fillAxNative and stores true again.
            if (!this.prefs.getBoolean("onBackNativeAds", true)) {
                this.adManager.fillAxNative(getApplicationContext(), container, false);
                this.prefsEditor.putBoolean("onBackNativeAds", true);
            } else {
                this.adManager.fillAdmobNative(getApplicationContext(), container, false);
                this.prefsEditor.putBoolean("onBackNativeAds", false);
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        } else if (this.prefs.getString("onBackNative", "none").equals("both")) {
            // The "both" mode uses the same alternation, with fillFbNative on the false turn.
            if (!this.prefs.getBoolean("onBackNativeAds", true)) {
                this.adManager.fillFbNative(getApplicationContext(), this, container);
                this.prefsEditor.putBoolean("onBackNativeAds", true);
            } else {
                this.adManager.fillAdmobNative(getApplicationContext(), container, false);
                this.prefsEditor.putBoolean("onBackNativeAds", false);
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        } else if (this.prefs.getString("onBackNative", "none").equals("tripple")) {
            // In "tripple" mode the saved value picks this call's fill method and stores the next
            // value in the order checked, cycling through three values. A stored value outside the
            // three matches no branch, so nothing is filled and the value stays unchanged.
            if (this.prefs.getString("onBackNativeAdsData", "admob").equals("admob")) {
                this.adManager.fillAdmobNative(getApplicationContext(), container, false);
                this.prefsEditor.putString("onBackNativeAdsData", "adx");
            } else if (this.prefs.getString("onBackNativeAdsData", "admob").equals("adx")) {
                this.adManager.fillAxNative(getApplicationContext(), container, false);
                this.prefsEditor.putString("onBackNativeAdsData", "fb");
            } else if (this.prefs.getString("onBackNativeAdsData", "admob").equals("fb")) {
                this.adManager.fillFbNative(getApplicationContext(), this, container);
                this.prefsEditor.putString("onBackNativeAdsData", "admob");
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        }
    }

    // The dialog can't be cancelled, so the user must choose a button. The positive button opens
    // the system usage-access settings screen.
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle("Notification");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Android Lolipop needs special permission to work " + getResources().getString(R.string.app_name) + " App.\n\nWithout permission App Will Not Work properly.").setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Request code 7 is not handled in this class.
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                KeypadMainActivity.this.startActivityForResult(intent, 7);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    // On API 21 and up, finishAndRemoveTask also removes the task from the recent apps list. Older
    // versions only finish.
    public void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    public void closeDrawer() {
        this.drawerLayout.closeDrawers();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        // HIDE_NOT_ALWAYS leaves a keyboard forced open shown.
        imm.hideSoftInputFromWindow(findViewById(R.id.main_activity_root).getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Uses the same lazy add-or-show pattern as the drawer items but leaves AppState.currentScreen
    // unchanged. A later back press therefore replays the previously recorded position.
    public void showSoundsFragment() {
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(this.fragmentTransaction);
        closeDrawer();
        if (this.soundsFragment == null) {
            this.soundsFragment = new SoundsFragment();
            this.fragmentTransaction.add(R.id.container, this.soundsFragment);
        } else {
            this.fragmentTransaction.show(this.soundsFragment);
        }
        this.fragmentTransaction.commit();
    }

    // Does nothing while the dialog is null. If showing it throws, the app exits directly instead.
    public void showExitDialog() {
        try {
            if (this.exitDialog != null) {
                this.exitDialog.show();
            }
        } catch (Exception e) {
            exitApp();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Every case starts from a transaction that hides all fragments. Positions 0 and 6 commit
        // it at the end through break, and 1 and 2 commit it before launching an activity.
        // Positions 3, 4, 5 and default return without committing, so the hides are dropped and
        // the visible fragment stays.
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(this.fragmentTransaction);
        Intent intent;
        switch (position) {
            case 0:
                // AppState.currentScreen records the screen so back navigation and the privacy page
                // can return to it.
                AppState.currentScreen = position;
                closeDrawer();
                if (this.baseUtils == null) {
                    this.baseUtils = new BaseUtils();
                    this.fragmentTransaction.add(R.id.container, this.baseUtils);
                    break;
                }
                this.fragmentTransaction.show(this.baseUtils);
                break;
            // The base fragment stays shown behind the sticker browser. The static store and pack
            // types tell that screen what to list: "sticker" here and "gif" for position 2.
            case 1:
                AppState.currentScreen = position;
                closeDrawer();
                if (this.baseUtils == null) {
                    this.baseUtils = new BaseUtils();
                    this.fragmentTransaction.add(R.id.container, this.baseUtils);
                } else {
                    this.fragmentTransaction.show(this.baseUtils);
                }
                this.fragmentTransaction.commit();
                StickerManager.storeType = "sticker";
                StickerManager.packType = "sticker";
                AppState.openedFromMain = true;
                intent = new Intent(this, KeypadOnlineStickerActivity.class);
                startActivity(intent);
                return;
            case 2:
                AppState.currentScreen = position;
                closeDrawer();
                if (this.baseUtils == null) {
                    this.baseUtils = new BaseUtils();
                    this.fragmentTransaction.add(R.id.container, this.baseUtils);
                } else {
                    this.fragmentTransaction.show(this.baseUtils);
                }
                this.fragmentTransaction.commit();
                StickerManager.storeType = "gif";
                StickerManager.packType = "gif";
                AppState.openedFromMain = true;
                intent = new Intent(this, KeypadOnlineStickerActivity.class);
                startActivity(intent);
                return;
            case 3:
                // Share and rate don't record a screen, so back navigation still refers to the
                // previous position.
                closeDrawer();
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Take a look at:");
                // The share text is the tellafriend string followed directly by the package name.
                intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.tellafriend) + getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share using"));
                return;
            case 4:
                closeDrawer();
                // startActivity throws when no app handles the market scheme, and the catch turns
                // that into a toast.
                try {
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Records 5, but the privacy screen's back handler resets the value to 0.
            case 5:
                AppState.currentScreen = position;
                closeDrawer();
                intent = new Intent(this, KeypadPrivacyPolicyActivity.class);
                startActivity(intent);
                return;
            case 6:
                AppState.currentScreen = position;
                closeDrawer();
                if (this.settingsFragment == null) {
                    this.settingsFragment = new SettingsFragment();
                    this.fragmentTransaction.add(R.id.container, this.settingsFragment);
                    break;
                }
                this.fragmentTransaction.show(this.settingsFragment);
                break;
            default:
                return;
        }
        this.fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed, and that is all back does then.
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawers();
            return;
        }
        // While fragmentActive is set, back neither navigates nor exits.
        if (fragmentActive) {
            BaseUtils.loadAds();
            return;
        }
        switch (AppState.currentScreen) {
            case 0:
                showExitDialog();
                return;
            default:
                // Screen 7 steps back to 6 and 6 to 0; any other value reloads its own item, so a
                // sticker position opens that screen again.
                if (AppState.currentScreen == 7) {
                    AppState.currentScreen = 6;
                } else if (AppState.currentScreen == 6) {
                    AppState.currentScreen = 0;
                }
                // For example, from settings (6) one back press shows position 0, and a second
                // press at 0 opens the exit dialog.
                this.selectedItem = AppState.currentScreen;
                onNavigationDrawerItemSelected(this.selectedItem);
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is created in setupDrawer during onCreate, so it exists by the time a
        // configuration change arrives.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and makes the window fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // prefs, prefsEditor and adManager must be ready before createExitDialog, which fills the
        // dialog's ad from them.
        this.prefs = getSharedPreferences(StickerManager.prefsName, MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.adManager = new AdManager(getApplicationContext());
        createExitDialog();
        instance = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any mode other than MODE_ALLOWED for the usage-stats op shows the permission dialog.
            boolean granted = ((AppOpsManager) getSystemService("appops")).checkOpNoThrow("android:get_usage_stats", Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                showPermissionDialog();
            }
        }
        // Starts the loader when any of the three static lists is null. The task itself also
        // reloads lists that are empty.
        if (StickerManager.stickerFilesByCategory == null || StickerManager.gifFilesByCategory == null || StickerManager.fenmeNexIds == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later, executeOnExecutor with the thread pool runs the task in
                // parallel instead of on the serial default executor.
                new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new LoadDataTask().execute(new Void[0]);
            }
        }
        // drawerLayout must be set before the replay below, because closeDrawer dereferences it.
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.container = (FrameLayout) findViewById(R.id.container);
        this.drawerView = findViewById(R.id.navigation_drawer);
        getTitle();
        // Restores the last screen recorded in AppState.currentScreen.
        this.selectedItem = AppState.currentScreen;
        onNavigationDrawerItemSelected(this.selectedItem);
        // The drawer is configured after the first fragment transaction; onPostCreate then syncs
        // the toggle again.
        setupDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button toggles the drawer.
        if (item.getItemId() == android.R.id.home) {
            if (this.drawerLayout.isDrawerOpen(this.drawerView)) {
                this.drawerLayout.closeDrawer(this.drawerView);
            } else {
                this.drawerLayout.openDrawer(this.drawerView);
            }
        }
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on pause only while fragmentActive is set.
        if (fragmentActive) {
            hideKeyboard();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }

    // Runs on a background thread and writes StickerManager's static lists. Each loader runs only
    // when its list is null or empty, so a rerun after a partial load fills just what is missing.
    // No onPostExecute is defined, so nothing on the UI is updated when it ends.
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (StickerManager.stickerFilesByCategory == null || StickerManager.stickerFilesByCategory.size() == 0) {
                StickerManager.loadStickerCategories();
            }
            if (StickerManager.gifFilesByCategory == null || StickerManager.gifFilesByCategory.size() == 0) {
                StickerManager.loadGifCategories();
            }
            if (StickerManager.fenmeNexIds == null || StickerManager.fenmeNexIds.size() == 0) {
                StickerManager.loadFenmeNex(KeypadMainActivity.this.getApplicationContext());
            }
            return null;
        }
    }
}
