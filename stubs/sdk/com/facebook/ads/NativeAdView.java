// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the renderer of a
// native ad. No native ad ever loads, so render is not reached; if it is, it returns an empty
// view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
