/*
 * Stores the values given to the constructor in fields, all final except the ad unit id, which has
 * a plain getter and setter. The constructor only assigns fields and starts no loading or other
 * work.
 */
package norvonor.open;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;

import norvonor.open.model.AdLoadMode;

/**
 * Holds the app-open ad settings made when the application starts; the ad unit id can be changed
 * later.
 */
public class AppOpenManager {

    private final Application application;
    private final AdLoadMode loadMode;
    private final AdRequest adRequest;
    private final int orientation;
    /**
     * The only field that is not final, so setAdUnitId can replace it after construction; no check
     * is made for null or empty values.
     */
    private String adUnitId;

    public AppOpenManager(Application application, AdLoadMode loadMode, String adUnitId, AdRequest adRequest, int orientation) {
        this.application = application;
        this.loadMode = loadMode;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
