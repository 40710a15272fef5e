// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a loaded native ad, with
// the short-named asset getters the app reads: a() advertiser, b() body, c() call to action,
// d() headline, g() price, i() store. No load succeeds, so no instance is ever created.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String g();

    public abstract String i();

    public abstract Image getIcon();

    public abstract Double getStarRating();

    public abstract MediaContent getMediaContent();

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
