// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the listener of
// a native or native banner ad, which adds the media callback.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
