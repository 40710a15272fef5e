// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the native
// banner ad. Every load answers "no fill" through the listener, on the main looper like a network
// answer.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

    public NativeBannerAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        config.failWithNoFill(this);
    }
}
