/*
 * Asks the loaded page for account details starting five years back. The start date is today minus
 * five years, formatted as yyyy-MM-dd, and is passed to the page's osCallbackJson as getGjjDetails
 * inside a small JSON string. FundMainWebListener forwards getGjjDetails notices to the server.
 */
package com.lormevio.funds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class FundMainDetailsJsRunnable implements Runnable {
    final FundMainActivity activity;

    FundMainDetailsJsRunnable(FundMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -5);
        activity.webView.runScript("osCallbackJson('getGjjDetails', '{\"start_date\": \"" +
                format.format(calendar.getTime()) + "\"}');");
    }
}
