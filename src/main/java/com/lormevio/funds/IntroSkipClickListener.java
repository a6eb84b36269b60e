/*
 * Skip handler that stores "1" under INTRO_VERSION_01 and then opens the main screen; the value is
 * saved before navigating away.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.util.Utility;

class IntroSkipClickListener implements View.OnClickListener {
    final IntroActivity activity;

    IntroSkipClickListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public void onClick(View view) {
        Utility.saveString(this.activity, "INTRO_VERSION_01", "1");
        this.activity.goToMain();
    }
}
