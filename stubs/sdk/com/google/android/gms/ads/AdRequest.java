// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request. It carries
// nothing, since no request is ever sent.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
