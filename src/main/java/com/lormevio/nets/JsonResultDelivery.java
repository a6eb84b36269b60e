/*
 * Main-thread step for form-encoded responses: if the context is still alive, it runs
 * handleTokenError, which may clear login data and show a toast, before handing the response to
 * the caller's callback, so the callback already sees the cleared state.
 */
package com.lormevio.nets;

import android.content.Context;

import com.lormevio.model.JsonResponse;

class JsonResultDelivery implements Runnable {
    final JsonResponseCallback owner;
    final JsonResponse result;

    JsonResultDelivery(JsonResponseCallback owner, JsonResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (HttpHelper.isContextAlive(owner.contextRef)) {
            Context context = (Context) owner.contextRef.get();

            HttpHelper
                    .handleTokenError(result.getCode(), result.getDesc(), context);
            owner.callback.onResult(result);
        }
    }
}
