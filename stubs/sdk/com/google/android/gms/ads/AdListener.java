// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner and native ad
// listener, with the callbacks the app overrides. The stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
