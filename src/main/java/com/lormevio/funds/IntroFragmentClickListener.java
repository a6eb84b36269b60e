/*
 * Forwards a click to the fragment's beginListener, read at click time, and does nothing while
 * that listener is null.
 */
package com.lormevio.funds;

import android.view.View;

class IntroFragmentClickListener implements View.OnClickListener {
    final IntroFragment fragment;

    IntroFragmentClickListener(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.beginListener != null) {
            this.fragment.beginListener.onClick(view);
        }
    }
}
