/*
 * Calls showFbFullAdAndReload, which shows the ad and retries after a failed load.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

class FbFullShowStep implements Runnable {
    private final FbFullShowRunnable runnable;

    FbFullShowStep(FbFullShowRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.adManager.showFbFullAdAndReload(runnable.context);
    }
}
