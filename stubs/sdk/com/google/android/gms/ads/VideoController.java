// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the controller of a
// native ad's video. The app only fetches it.
package com.google.android.gms.ads;

public abstract class VideoController {
}
