// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the renderer of a
// native banner ad. No native banner ever loads, so render is not reached; if it is, it returns an
// empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type,
                              NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
