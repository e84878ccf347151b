package com.privavex.channelpartner.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public final class ContentSlideDrawerToggle extends b_2 {
    /**
     * The content shrinks by slideOffset divided by this value. For example, with the drawer fully
     * open (offset 1), the scale is 1 - 1/8 = 0.875.
     */
    public float scaleDivisor = 8;
    private final LinearLayout appBarMainLayout;
    private final LinearLayout mainContentLayout;

    public ContentSlideDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                    LinearLayout appBarMainLayout, LinearLayout mainContentLayout) {
        super(activity, drawerLayout, toolbar);
        this.appBarMainLayout = appBarMainLayout;
        this.mainContentLayout = mainContentLayout;
    }

    @Override
    public final void b(View drawerView, float slideOffset) {
        // Drives the indicator only when the toggle is enabled, clamped to the range 0 to 1.
        // Otherwise the indicator stays at 0.
        if (d) {
            f(Math.min(1, Math.max(0, slideOffset)));
        } else {
            f(0);
        }

        // The app bar moves by the drawer's visible width. For example, a 300 px drawer at offset
        // 0.5 moves it 150 px.
        float moveFactor = drawerView.getWidth() * slideOffset;
        appBarMainLayout.setTranslationX(moveFactor);
        if ((slideOffset != Float.NaN) && (scaleDivisor != Float.NaN)){
            float scale = 1 - slideOffset / scaleDivisor;
            if(scale != Float.NaN){
                mainContentLayout.setScaleX(scale);
                mainContentLayout.setScaleY(1 - slideOffset / scaleDivisor);
            }
        }
        // The pivot is the bottom-left corner, so the content shrinks toward that corner.
        mainContentLayout.setPivotX(0);
        mainContentLayout.setPivotY(mainContentLayout.getHeight());
    }
}
