/*
 * Built by preloadAxFull and posted by scheduleAxFull. run() passes AxFullShowStep to the
 * activity's UI thread so that the show happens there.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;

class AxFullShowRunnable implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    AxFullShowRunnable(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AxFullShowStep(this));
    }
}
