// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the global entry point.
// Nothing reads the request configuration back, as no request is ever sent.
package com.google.android.gms.ads;

public final class MobileAds {

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
