/*
 * Interceptor that estimates the server clock from each response's Date header and stores the
 * server-minus-local offset with Utility.saveServerTimeDelta, always returning the response
 * unchanged.
 */
package com.lormevio.funds;

import android.util.Log;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Interceptor;
import com.lormevio.util.Utility;

import java.io.IOException;
import java.util.Date;

class NetworkTimeSyncInterceptor implements Interceptor {

    final LormevioFund fund;
    NetworkTimeSyncInterceptor(LormevioFund fund){
        this.fund = fund;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long requestTime = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        try {
            long responseTime = System.currentTimeMillis();
            // A missing or unparsable Date header throws here; the exception is only logged, and
            // the response is still returned.
            Date serverDate = new Date(response.header("Date"));
            // Adds half the round trip to the server date; e.g. a request at 1000 ms, a response
            // at 1400 ms and a Date of 5000 ms give 5200, so the stored delta is 3800.
            long serverTime = serverDate.getTime() + (responseTime - requestTime) / 2;
            Utility.saveServerTimeDelta(fund.getApplicationContext(), serverTime - responseTime);
        } catch (Exception e) {
            Log.e("LormevioFund", e.toString());
        }
        return response;
    }
}
