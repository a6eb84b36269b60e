package com.lormevio.funds;

import android.util.Log;

import com.c.b.ai;
import com.c.b.x;
import com.lormevio.util.Utility;

import java.io.IOException;
import java.util.Date;

class NetworkTimeSyncInterceptor implements x {

    final LormevioFund fund;
    NetworkTimeSyncInterceptor(LormevioFund fund){
        this.fund = fund;
    }

    @Override
    public ai a(x.a_2 chain) throws IOException {
        // Half the round trip is added to the parsed "Date" value. Example: request at 1000 ms,
        // answer at 1400 ms, server value 5000 gives 5200 and a saved delta of 3800.
        long requestTime = System.currentTimeMillis();
        ai response = chain.a(chain.a());
        try {
            long responseTime = System.currentTimeMillis();
            Date serverDate = new Date(response.a("Date"));
            long serverTime = serverDate.getTime() + (responseTime - requestTime) / 2;
            Utility.saveServerTimeDelta(fund.getApplicationContext(), serverTime - responseTime);
        } catch (Exception e) {
            Log.e("LormevioFund", e.toString());
        }
        return response;
    }
}
