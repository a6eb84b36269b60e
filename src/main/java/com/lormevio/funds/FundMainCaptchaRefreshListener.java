/*
 * Reloads the captcha image from the URL held in builder each time the view is tapped.
 */
package com.lormevio.funds;

import android.net.Uri;
import android.view.View;

class FundMainCaptchaRefreshListener implements View.OnClickListener {
    final FundMainActivity activity;
    final StringBuilder builder;

    FundMainCaptchaRefreshListener(FundMainActivity activity, StringBuilder builder){
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // A new random rn parameter makes the URI differ on every tap, so the image view loads it
        // again instead of keeping the old image. The suffix is joined with & rather than ?.
        activity.captchaImage.setImageURI(Uri.parse(builder.toString() + "&rn=" + Math.random()));
    }
}
