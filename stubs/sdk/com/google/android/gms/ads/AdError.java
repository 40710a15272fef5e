// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an error reported to the
// app's callbacks.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
