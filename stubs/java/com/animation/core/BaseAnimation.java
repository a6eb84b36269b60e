/*
 * Wraps one Android Animator, usually an ObjectAnimator over a view's float property; setDuration
 * and setListener return this for chaining, and setListener first removes every listener already
 * on the animator.
 */
package com.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for com.animation.core's BaseAnimation, which is not on Maven Central: one animation
 * of a view's float property, played by Android's own animators.
 */
public class BaseAnimation {
    public interface Listener {
        void onAnimationStart(BaseAnimation animation);

        void onAnimationEnd(BaseAnimation animation);

        void onAnimationRepeat(BaseAnimation animation);

        void onAnimationCancel(BaseAnimation animation);
    }

    final Animator animator;

    /** Animates the float property (e.g. "alpha", "translationY") of view through the values. */
    public BaseAnimation(View view, String propertyName, float... values) {
        this(ObjectAnimator.ofFloat(view, propertyName, values));
    }

    BaseAnimation(Animator animator) {
        this.animator = animator;
    }

    public BaseAnimation setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public BaseAnimation setListener(final Listener listener) {
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(BaseAnimation.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(BaseAnimation.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(BaseAnimation.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(BaseAnimation.this);
            }
        });
        return this;
    }

    public void start() {
        animator.start();
    }
}
