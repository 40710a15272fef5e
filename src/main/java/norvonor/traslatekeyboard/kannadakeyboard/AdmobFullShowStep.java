/*
 * Calls showAdmobFullAd, which shows the held ad and retries the load if the last request failed.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

class AdmobFullShowStep implements Runnable {
    private final AdmobFullShowRunnable runnable;

    AdmobFullShowStep(AdmobFullShowRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.adManager.showAdmobFullAd(runnable.activity, runnable.context);
    }
}
