// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the error a
// failed load reports. Every load in the stand-in fails with NO_FILL.
package com.facebook.ads;

public class AdError {

    public static final String NO_FILL = "No fill";

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
