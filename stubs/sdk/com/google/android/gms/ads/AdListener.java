// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner and native ad
// listener. The short names are the ones the app overrides: p() is the loaded callback and n() the
// other one it overrides with an empty body. The stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void n() {
    }

    public void p() {
    }
}
