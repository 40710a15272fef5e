/*
 * Receives the result of requestAdmobFullAd. Success stores the ad in AdManager's static field and
 * attaches AdmobFullContentCallback, which borrows this object's manager and context for the
 * reload. Failure drops the held ad and sets pending so the next show or preload retries.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdmobFullLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context mContext;

    AdmobFullLoadCallback(AdManager adManager, Context mContext) {
        this.adManager = adManager;
        this.mContext = mContext;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.admobInterstitial = interstitialAd;
        // admobFullLoading stays true after a success until the content callback reports the ad
        // shown.
        interstitialAd.setFullScreenContentCallback(new AdmobFullContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdManager.admobInterstitial = null;
        AdManager.admobFullLoading = false;
        AdManager.admobFullPending = true;
    }
}
