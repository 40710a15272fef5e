/*
 * Sets up ads once per process: it passes an empty list of test device ids to the Mobile Ads
 * request configuration. It then creates the shared AppOpenManager with an ad unit id taken from
 * the "AppOpenId" preference, or from the string resource when that is missing.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import norvonor.open.AppOpenManager;
import norvonor.open.model.AdLoadMode;

import java.util.Arrays;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Static so other classes can reach the instance created in onCreate.
     */
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        List<String> testDeviceIds = Arrays.asList(new String[0]);
        com.google.android.gms.ads.RequestConfiguration.Builder configuration = new com.google.android.gms.ads.RequestConfiguration.Builder();
        configuration.setTestDeviceIds(testDeviceIds);
        com.google.android.gms.ads.MobileAds.setRequestConfiguration(configuration.build());
        SharedPreferences prefs = getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        appOpenManager = new AppOpenManager(this, AdLoadMode.DEFAULT, prefs.getString("AppOpenId", getResources().getString(R.string.AppOpenId)), new com.google.android.gms.ads.AdRequest.Builder().build(), 1);

    }


}
