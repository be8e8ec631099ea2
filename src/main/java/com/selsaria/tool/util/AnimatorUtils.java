/*
 * Starts small view animations at once and returns each animator, so callers can add listeners or
 * cancel it.
 */
package com.selsaria.tool.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Small view animations.
 */
public class AnimatorUtils {
    /**
     * Length of both fades in milliseconds.
     */
    private static final long FADE_DURATION = 300;

    /**
     * Animates the view's background colour from one colour value to another.
     */
    public static ValueAnimator showBackgroundColorAnimation(View view, int fromColor, int toColor, int duration) {
        // ArgbEvaluator blends each colour channel separately, so the change passes through mixed
        // colours instead of counting through int values.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        animator.start();
        return animator;
    }

    public static ObjectAnimator animViewFadeIn(View view) {
        // Starts from fully transparent, so a view that is already visible first drops to
        // invisible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(FADE_DURATION);
        animator.start();
        return animator;
    }

    /**
     * The caller adds its listener to the returned animator (e.g. to hide the view at the end).
     */
    public static ObjectAnimator animViewFadeOut(View view) {
        // Afterwards the view keeps alpha 0 and its current visibility.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(FADE_DURATION);
        animator.start();
        return animator;
    }
}
