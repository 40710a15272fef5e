/*
 * Receives the result of loadAxFullAd. Success stores the ad in AdManager.axInterstitial and
 * attaches AxFullContentCallback, which reuses this object's manager and context. Failure drops
 * the held ad, clears loading and sets pending so showAxFullAd or preloadAxFull retries.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AxFullLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context mContext;

    AxFullLoadCallback(AdManager adManager, Context mContext) {
        this.adManager = adManager;
        this.mContext = mContext;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.axInterstitial = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AxFullContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdManager.axInterstitial = null;
        AdManager.axFullLoading = false;
        AdManager.axFullPending = true;
    }
}
