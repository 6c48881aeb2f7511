package com.tp.cuet.utilities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

/**
 * Drawer toggle that holds an action until the drawer has settled, so a new screen opens only
 * after the closing animation instead of stuttering it.
 */
public class SmoothActionBarDrawerToogle extends ActionBarDrawerToggle {

    private Runnable runnable;

    public SmoothActionBarDrawerToogle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * The action runs once, the next time the drawer comes to rest.
     */
    public void runWhenIdle(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        if (newState == DrawerLayout.STATE_IDLE && runnable != null) {
            Runnable pending = runnable;
            runnable = null;
            pending.run();
        }
    }
}
