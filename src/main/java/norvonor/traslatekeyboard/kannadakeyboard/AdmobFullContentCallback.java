/*
 * Handles the full-screen events of a Google interstitial loaded through requestAdmobFullAd. Every
 * event clears the static admobFullLoading flag, and a dismissal also clears pending and requests
 * the next ad using the manager and context held by the load callback.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdmobFullContentCallback extends FullScreenContentCallback {
    private final AdmobFullLoadCallback callback;

    AdmobFullContentCallback(AdmobFullLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.admobFullLoading = false;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.admobFullLoading = false;
        AdManager.admobFullPending = false;
        // Both flags are already clear here, so requestAdmobFullAd's loading guard lets the
        // request through.
        callback.adManager.requestAdmobFullAd(callback.mContext);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.admobFullLoading = false;
    }
}
