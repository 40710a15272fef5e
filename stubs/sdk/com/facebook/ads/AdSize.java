// Stand-in for the Facebook Audience Network SDK, which no registry here serves: a banner size.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
