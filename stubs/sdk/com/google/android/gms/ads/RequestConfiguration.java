// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the request
// configuration, made by its Builder. It carries nothing, since no request is ever sent.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static final class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
