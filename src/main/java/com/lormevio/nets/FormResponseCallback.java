package com.lormevio.nets;

import com.c.b.ad;
import com.c.b.ai;
import com.lormevio.model.JsonResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Same flow as JsonResponseCallback, but without storing the raw body and Date header.
 */
final class FormResponseCallback implements com.c.b.h {

    final WeakReference contextRef;
    final ResultCallback callback;

    FormResponseCallback(WeakReference contextRef, ResultCallback callback) {
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public void a(ad request, IOException e) {
        HttpHelper.notifyFailure(e, contextRef, callback);
    }

    @Override
    public void a(ai response) throws IOException {
        try {
            String content = response.f().f();
            JsonResponse jsonResponse = new JsonResponse(new JSONObject(content));

            // This is checked here and again in FormResultDelivery, since the context can be
            // collected before the posted runnable runs.
            if (HttpHelper.isContextAlive(contextRef)) {
                // 在UI主线程上返回
                HttpHelper.mainHandler.post(new FormResultDelivery(FormResponseCallback.this, jsonResponse));
            }
        } catch (Exception e) {
            HttpHelper.notifyFailure(e, contextRef, callback);
        }
    }
}
