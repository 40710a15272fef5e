// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the load
// configuration every ad builds with buildLoadAdConfig().withAdListener(l).build(). It only
// carries the listener.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoadConfig<L extends AdListener> {

    private final L adListener;

    private AdLoadConfig(L adListener) {
        this.adListener = adListener;
    }

    /** Answers "no fill" to the listener, on the main looper like a network answer. */
    void failWithNoFill(Ad ad) {
        final L listener = adListener;
        // Without a listener nothing is posted, so the load does nothing, where the SDK still
        // fetches an ad.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onError(ad, new AdError(AdError.NO_FILL)));
        }
    }

    public static final class Builder<L extends AdListener> {

        private L adListener;

        Builder() {
        }

        public Builder<L> withAdListener(L adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(adListener);
        }
    }
}
