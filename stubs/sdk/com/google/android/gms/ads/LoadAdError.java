// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the error a failed load
// reports. Every load in the stand-in fails with NO_FILL.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public static final String NO_FILL = "No fill";

    public LoadAdError(String message) {
        super(message);
    }
}
