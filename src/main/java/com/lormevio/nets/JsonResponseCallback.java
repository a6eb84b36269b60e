/*
 * OkHttp callback for the form-encoded requests from HttpHelper.request. Off the main thread it
 * reads the body, wraps it in a JsonResponse together with the raw text and the Date header, and
 * posts a JsonResultDelivery to the main thread. Network errors, unreadable bodies and non-JSON
 * content all end in notifyFailure.
 */
package com.lormevio.nets;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lormevio.funds.LormevioFund;
import com.lormevio.model.JsonResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class JsonResponseCallback implements Callback {

	final WeakReference contextRef;
	final ResultCallback callback;

	JsonResponseCallback(WeakReference contextRef, ResultCallback callback) {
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

			// string() consumes the body, so content is read once and reused for parsing, setBody
			// and logging.
			String content = response.body().string();
			JsonResponse jsonResponse = new JsonResponse(new JSONObject(content));
			jsonResponse.setBody(content);
			// 额外添加服务器返回的响应时间
			jsonResponse.setServerDate(response.header("Date"));
			if (LormevioFund.DEBUG) {
				Log.i("OkhttpUtils", "返回结果:" + content);
				Log.i("OkhttpUtils", "time:" + jsonResponse.getServerDate());
			}

			if (HttpHelper.isContextAlive(contextRef)) {
				// 在UI主线程上返回
				HttpHelper.mainHandler.post(new JsonResultDelivery(this, jsonResponse));
			}
		} catch (Exception e) {
			HttpHelper.notifyFailure(e, contextRef, callback);
		}
	}
}
