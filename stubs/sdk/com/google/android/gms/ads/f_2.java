// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the short-named request
// builder MyApplication uses; c() builds the request.
package com.google.android.gms.ads;

public final class f_2 {

    private f_2() {
    }

    public static final class a {

        public AdRequest c() {
            return new AdRequest.Builder().build();
        }
    }
}
