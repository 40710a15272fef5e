/*
 * Handles the full-screen events of an Ax interstitial. Every event clears the static
 * axFullLoading flag, and a dismissal also clears pending and calls loadAxFullAd with the manager
 * and context kept by AxFullLoadCallback.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AxFullContentCallback extends FullScreenContentCallback {
    private final AxFullLoadCallback callback;

    AxFullContentCallback(AxFullLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.axFullLoading = false;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.axFullLoading = false;
        AdManager.axFullPending = false;
        // With both flags cleared, loadAxFullAd's guard lets this request through.
        callback.adManager.loadAxFullAd(callback.mContext);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.axFullLoading = false;
    }
}
