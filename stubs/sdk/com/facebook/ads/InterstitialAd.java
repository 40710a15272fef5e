// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the interstitial
// ad. Every load answers "no fill" through the listener, on the main looper like a network
// answer, so it never reports loaded and show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        config.failWithNoFill(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
