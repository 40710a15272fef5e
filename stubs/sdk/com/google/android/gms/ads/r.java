// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the request
// configuration, built by the short-named builder r.a; b() sets the test device ids and a()
// builds. It carries nothing, since no request is ever sent.
package com.google.android.gms.ads;

import java.util.List;

public final class r {

    private r() {
    }

    public static final class a {

        public a b(List<String> testDeviceIds) {
            return this;
        }

        public r a() {
            return new r();
        }
    }
}
