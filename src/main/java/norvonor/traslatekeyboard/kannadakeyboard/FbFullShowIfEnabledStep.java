/*
 * Calls showFbFullAd, which shows a loaded Facebook interstitial when enabled and never starts a
 * load.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

class FbFullShowIfEnabledStep implements Runnable {
    private final FbFullShowIfEnabledRunnable runnable;

    FbFullShowIfEnabledStep(FbFullShowIfEnabledRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.adManager.showFbFullAd(runnable.context);
    }
}
