// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the listener of
// an interstitial, which adds the displayed and dismissed callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
