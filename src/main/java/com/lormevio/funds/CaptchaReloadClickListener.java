/*
 * Reloads the captcha image on click, building its address from a StringBuilder that is read only
 * when clicked, so later edits to the builder take effect.
 */
package com.lormevio.funds;

import android.net.Uri;
import android.view.View;

class CaptchaReloadClickListener implements View.OnClickListener {
    final GjjAddAccountActivity activity;
    final StringBuilder builder;

    CaptchaReloadClickListener(GjjAddAccountActivity activity, StringBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The random "&rn=" value makes each URI new, so the view fetches the image again. The
        // builder's text must already hold a query string.
        activity.captchaImage.setImageURI(Uri.parse(builder.toString() + "&rn=" + Math.random()));
    }
}
