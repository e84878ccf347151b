// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.ChartAnimator (library not
// served): holds the animation phases ObjectAnimator drives by name ("phaseX", "phaseY").
package com.github.mikephil.charting.animation;

/**
 * Unlike MPAndroidChart's ChartAnimator, this stub has no animateX or animateY, so the phases
 * change only through these setters.
 */
public class ChartAnimator {
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }
}
