/*
 * Calls showAxFullAd, which shows the held ad and retries after a failed load.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

class AxFullShowStep implements Runnable {
    private final AxFullShowRunnable runnable;

    AxFullShowStep(AxFullShowRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.adManager.showAxFullAd(runnable.activity, runnable.context);
    }
}
