/*
 * OkHttp callback for the multipart requests from requestWithBody: it reads and parses the body as
 * JSON on the OkHttp thread, then posts a FormResultDelivery to the main thread. Network, read and
 * parse failures all go through notifyFailure. Unlike JsonResponseCallback, it sets neither the
 * raw body nor the server date.
 */
package com.lormevio.nets;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lormevio.model.JsonResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class FormResponseCallback implements Callback {

    final WeakReference contextRef;
    final ResultCallback callback;

    FormResponseCallback(WeakReference contextRef, ResultCallback callback) {
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        HttpHelper.notifyFailure(e, contextRef, callback);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            String content = response.body().string();
            JsonResponse jsonResponse = new JsonResponse(new JSONObject(content));

            // Skips posting once the context is gone; FormResultDelivery checks again because it
            // runs later.
            if (HttpHelper.isContextAlive(contextRef)) {
                // 在UI主线程上返回
                HttpHelper.mainHandler.post(new FormResultDelivery(this, jsonResponse));
            }
        } catch (Exception e) {
            HttpHelper.notifyFailure(e, contextRef, callback);
        }
    }
}
