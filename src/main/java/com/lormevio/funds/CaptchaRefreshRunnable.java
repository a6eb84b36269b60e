/*
 * Reloads the captcha image from the activity's captchaUrl each time it runs.
 */
package com.lormevio.funds;

import android.net.Uri;

class CaptchaRefreshRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    CaptchaRefreshRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The random value after "&rn=" makes every URI differ, so the image view loads it again
        // instead of skipping an equal URI. captchaUrl must already carry a query string for the
        // "&" to fit.
        activity.captchaImage.setImageURI(Uri.parse(activity.captchaUrl + "&rn=" + Math.random()));
    }
}
