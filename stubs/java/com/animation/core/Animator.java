package com.animation.core;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/**
 * Stand-in for com.animation.core's Animator, which is not on Maven Central: a property animation
 * of a view, played by Android's own ObjectAnimator.
 */
public class Animator {
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    final android.animation.Animator animator;

    Animator(android.animation.Animator animator) {
        this.animator = animator;
    }

    /** Animates the float property (e.g. "alpha", "translationY") of target through the values. */
    public static Animator ofFloat(Object target, String propertyName, float... values) {
        return new Animator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public Animator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.onAnimationStart(Animator.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(Animator.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel(Animator.this);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.onAnimationRepeat(Animator.this);
            }
        });
    }

    public void start() {
        animator.start();
    }
}
