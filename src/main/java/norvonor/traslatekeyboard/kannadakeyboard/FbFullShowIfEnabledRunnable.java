/*
 * Posted by scheduleFbFullAd when isFbPreLoad is off. run() hands FbFullShowIfEnabledStep to the
 * activity's UI thread, which runs it at once if already there.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;

class FbFullShowIfEnabledRunnable implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    FbFullShowIfEnabledRunnable(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FbFullShowIfEnabledStep(this));
    }
}
