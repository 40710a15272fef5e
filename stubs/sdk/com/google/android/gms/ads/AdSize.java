// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner size, with the
// members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** The standard 320 x 50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** The 320 x 100 dp banner. */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as the given width in dp, at the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 dp tall here; the SDK derives adaptive height from the screen.
        return new AdSize(width, BANNER.height);
    }
}
