/*
 * Posted by scheduleAdmobFull on the preload path. run() passes AdmobFullShowStep to the
 * activity's UI thread, where the ad is shown and, after a failed load, requested again.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;

class AdmobFullShowRunnable implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    AdmobFullShowRunnable(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AdmobFullShowStep(this));
    }
}
