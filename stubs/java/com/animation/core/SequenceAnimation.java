package com.animation.core;

import android.animation.AnimatorSet;

/**
 * Stand-in for com.animation.core's SequenceAnimation, which is not on Maven Central: animations
 * played one after another (Android's AnimatorSet). Each one's own listener still hears it; the
 * sequence's listener hears the whole.
 */
public class SequenceAnimation extends BaseAnimation {

    public SequenceAnimation(BaseAnimation... animations) {
        super(sequence(animations));
    }

    static AnimatorSet sequence(BaseAnimation... animations) {
        AnimatorSet set = new AnimatorSet();
        android.animation.Animator[] animators = new android.animation.Animator[animations.length];
        for (int i = 0; i < animations.length; i++) {
            animators[i] = animations[i].animator;
        }
        set.playSequentially(animators);
        return set;
    }
}
