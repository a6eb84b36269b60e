/*
 * Main-thread step for multipart responses: it rechecks that the context is alive, lets
 * handleTokenError clear login data for token error codes, then passes the response to the
 * caller's callback.
 */
package com.lormevio.nets;

import android.content.Context;

import com.lormevio.model.JsonResponse;

class FormResultDelivery implements Runnable {
    final FormResponseCallback owner;
    final JsonResponse result;

    FormResultDelivery(FormResponseCallback owner, JsonResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (HttpHelper.isContextAlive(owner.contextRef)) {
            Context context = (Context) owner.contextRef.get();

            HttpHelper.handleTokenError(result.getCode(), result.getDesc(), context);
            owner.callback.onResult(result);
        }
    }
}
