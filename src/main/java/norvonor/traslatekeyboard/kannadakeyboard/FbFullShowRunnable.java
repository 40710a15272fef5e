/*
 * Posted by scheduleFbFullAd when isFbPreLoad is on. run() passes FbFullShowStep to the activity's
 * UI thread, where the ad is shown and reloaded after a failure.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;

class FbFullShowRunnable implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    FbFullShowRunnable(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FbFullShowStep(this));
    }
}
