// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callback of a shown
// full-screen ad. No ad ever loads, so none of these is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
