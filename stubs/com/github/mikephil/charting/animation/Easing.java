// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (library not served).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Only Linear is defined here, while MPAndroidChart's Easing offers many other curves.
 */
public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;
}
