/*
 * Runnable that notifyFailure posts to the main thread to hand an error JsonResponse to the
 * caller's callback, but only if the context behind contextRef has not been collected by the time
 * it runs.
 */
package com.lormevio.nets;

import com.lormevio.model.JsonResponse;

import java.lang.ref.WeakReference;

final class FailureDelivery implements Runnable {
    final WeakReference contextRef;
    final ResultCallback callback;
    final JsonResponse result;

    FailureDelivery(WeakReference contextRef
            , ResultCallback callback, JsonResponse result) {
        this.contextRef = contextRef;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (HttpHelper.isContextAlive(contextRef)) {
            callback.onResult(result);
        }
    }
}
