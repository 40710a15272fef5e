/*
 * Calls showAdmobFullAdIfEnabled, which only shows the held interstitial and never starts another
 * load.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

class AdmobFullShowIfEnabledStep implements Runnable {
    private final AdmobFullShowIfEnabledRunnable runnable;

    AdmobFullShowIfEnabledStep(AdmobFullShowIfEnabledRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.adManager.showAdmobFullAdIfEnabled(runnable.activity, runnable.context);
    }
}
