// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the global entry point;
// a(r) sets the request configuration. Nothing reads it back, as no request is ever sent.
package com.google.android.gms.ads;

public final class o {

    private o() {
    }

    public static void a(r configuration) {
    }
}
