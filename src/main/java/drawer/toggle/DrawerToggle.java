package drawer.toggle;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import norvonor.drawerarrow.DrawerArrowDrawable;

/**
 * Drawer listener that turns the action bar's drawer indicator from the menu bars into an arrow as
 * the drawer slides open, and back as it closes.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final DrawerArrowDrawable indicator;
    private final int openDescription;
    private final int closeDescription;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable indicator, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.indicator = indicator;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    /**
     * Puts the indicator in the state of the start drawer: arrow when open, menu bars when closed.
     */
    public void syncState() {
        indicator.setProgress(drawerLayout.isDrawerOpen(Gravity.START) ? 1f : 0f);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        indicator.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        indicator.setProgress(1f);
        drawerLayout.announceForAccessibility(activity.getString(openDescription));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        indicator.setProgress(0f);
        drawerLayout.announceForAccessibility(activity.getString(closeDescription));
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
