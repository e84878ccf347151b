/*
 * Makes the main screen slide and shrink with the navigation drawer: each slide callback moves the
 * app bar layout right by the open part of the drawer and scales the main content layout down,
 * anchored at its bottom-left corner.
 */
package com.privavex.channelpartner.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.privavex.channelpartner.R;

public final class ContentSlideDrawerToggle extends ActionBarDrawerToggle {
    /**
     * Sets how far the content shrinks: the scale is 1 - offset / scaleDivisor, so with 8 a fully
     * open drawer (offset 1) gives 0.875.
     */
    public float scaleDivisor = 8;
    private final LinearLayout appBarMainLayout;
    private final LinearLayout mainContentLayout;

    public ContentSlideDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                    LinearLayout appBarMainLayout, LinearLayout mainContentLayout) {
        super(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.appBarMainLayout = appBarMainLayout;
        this.mainContentLayout = mainContentLayout;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // The toggle drives the indicator, clamped to the range 0 to 1 (0 when its slide
        // animation is off).
        super.onDrawerSlide(drawerView, slideOffset);

        // Example: a 300 px drawer that is half open (offset 0.5) shifts the app bar 150 px.
        float moveFactor = drawerView.getWidth() * slideOffset;
        appBarMainLayout.setTranslationX(moveFactor);
        if ((slideOffset != Float.NaN) && (scaleDivisor != Float.NaN)){
            float scale = 1 - slideOffset / scaleDivisor;
            if(scale != Float.NaN){
                mainContentLayout.setScaleX(scale);
                mainContentLayout.setScaleY(1 - slideOffset / scaleDivisor);
            }
        }
        mainContentLayout.setPivotX(0);
        mainContentLayout.setPivotY(mainContentLayout.getHeight());
    }
}
