/*
 * Asks the page loaded in the activity's web view for account details covering the last five
 * years.
 */
package com.lormevio.funds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class LoadGjjDetailsRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    LoadGjjDetailsRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The start date is five years before the device's current date, formatted as yyyy-MM-dd.
        calendar.add(Calendar.YEAR, -5);
        String formattedDate = formatter.format(calendar.getTime());
        String params = "{\"start_date\": \"" + formattedDate + "\"}";
        // The JSON is placed inside single quotes in the script, so it may contain only double
        // quotes.
        activity.webView.runScript("osCallbackJson('getGjjDetails', '" + params + "');");
    }
}
