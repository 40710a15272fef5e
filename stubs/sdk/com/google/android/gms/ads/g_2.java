// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the holder of the banner
// size constants the app passes around. AdManager ignores the size it is given and builds its own
// from the screen width, so these only need to be sizes.
package com.google.android.gms.ads;

public final class g_2 {

    public static final AdSize i = AdSize.i;
    public static final AdSize o = new AdSize(320, 100);

    private g_2() {
    }
}
