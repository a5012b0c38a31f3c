/*
 * Spins a view without end, one full turn per second at constant speed, through a single static
 * ObjectAnimator shared by every caller.
 */
package com.quavitec.ag.a03.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotationAnimator {

    private static ObjectAnimator rotationAnimator;

    public static void startRotation(View view) {
        // Starting any view first ends the previous animation, so only one view spins at a time.
        stopRotation(view);
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    /**
     * The view argument is not consulted, and end() leaves the current target at its end value of
     * 360°.
     */
    public static void stopRotation(View view) {
        if (rotationAnimator != null) {
            rotationAnimator.end();
            rotationAnimator = null;
        }
    }
}
