/*
 * Sends form-encoded or multipart POST requests through the shared OkHttp client and delivers JSON
 * results on the main thread. request and requestWithBody build the request with the common
 * parameters appended, then enqueue it with a callback that holds the Context only weakly. Those
 * callbacks parse off the main thread and post delivery Runnables to mainHandler; they also share
 * notifyFailure and handleTokenError. The static appVersion and channel caches are shared by both
 * addCommonParams variants.
 */
package com.lormevio.nets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.lormevio.fundgjj.R;
import com.lormevio.funds.LormevioFund;
import com.lormevio.funds.UserInfoActivity;
import com.lormevio.model.JsonResponse;
import com.lormevio.util.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

public final class HttpHelper {
	private static final boolean debug = LormevioFund.DEBUG & true;
	/**
	 * Bound to the main Looper, so every posted delivery runs on the UI thread, whichever OkHttp
	 * thread posts it.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	// 公共参数
	private static String appVersion, channel;
	/**
	 * Replaces a null builder with an empty one so the common parameters are still sent.
	 */
	private static Request buildRequest(Context context, String urlStr,
			FormEncodingBuilder parameter) {
		if(parameter == null){
			parameter = new FormEncodingBuilder();
		}
		addCommonParams(context.getApplicationContext(), parameter);
		Request request = new Request.Builder().url(urlStr)
				.post(parameter.build()).build();
		return request;
	}

	private static Request buildRequest(Context context, String urlStr,
								   MultipartBuilder form) {
		//不带参数也要加公共参数
		if(form == null){
			form = new MultipartBuilder();
		}
		// The builder is set to MultipartBuilder.FORM before the common parameters are added.
		form.type(MultipartBuilder.FORM);
		addCommonParams(context.getApplicationContext(), form);
		Request request = new Request.Builder().url(urlStr)
				.post(form.build()).build();
		return request;
	}

	/**
	 * 提供给调用方的接口,用传进来的回调实现和UI的异步操作
	 */
	public static void request(Context context, String urlStr,
			FormEncodingBuilder parameter, ResultCallback callback) {
		if (debug) {
			Log.i("OkhttpUtils", "request url:" + urlStr);
		}
		// Only this weak reference reaches the async callback, so a pending call does not keep the
		// caller, such as an Activity, from being collected; results for a collected context are
		// dropped.
		WeakReference<Context> weakReference = new WeakReference<Context>(context);
		LormevioFund.getHttpClient().newCall(buildRequest(context, urlStr, parameter))
				.enqueue(new JsonResponseCallback(weakReference, callback));
	}

	/**
	 * Follows the same flow as request for multipart bodies, but has no debug log and is answered
	 * by FormResponseCallback.
	 */
	public static void requestWithBody(Context context, String urlStr,
								   MultipartBuilder form, ResultCallback callback) {
		WeakReference<Context> weakReference = new WeakReference<Context>(context);
		LormevioFund.getHttpClient().newCall(buildRequest(context, urlStr, form))
				.enqueue(new FormResponseCallback(weakReference, callback));
	}
	// ***********************************************************
	// **********************callback用的一些方法*******************
	// ***********************************************************

	/**
	 * 判断UI环境是否有效，避免在异步完成后回调时出现null
	 */
	static boolean isContextAlive(WeakReference... checkObjects) {
		// Treats a null array as alive; otherwise it returns false at the first cleared reference,
		// and the logged index names that argument.
		if (checkObjects != null) {
			for (int i = 0; i < checkObjects.length; i++) {
				if (checkObjects[i].get() == null) {
					if (debug) {
						Log.e("OkhttpUtils",
								String.format("对象已被回收(参数%d)，请求结果未处理", i));
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 请求失败时的返回结果
     */
	static void notifyFailure(Exception exception
			, WeakReference<Context> contextRef, ResultCallback callback) {
		if (!isContextAlive(contextRef)) {
			return;
		}
		if (debug) {
			Log.e("OkhttpUtils", "on request failed!", exception);
		}
		JsonResponse errResult = new JsonResponse();
		errResult.setCode(-1);

		String desc = null;
		// SocketTimeoutException is itself an IOException, so it must be tested before the
		// "Canceled" branch. A cancelled call leaves desc null but still posts a result with code
		// -1. Any other exception's toString() becomes desc, and a null exception gets the
		// friendly error string.
		if (exception instanceof SocketTimeoutException) {
			desc = contextRef.get().getString(R.string.gjj_timeout_hint);
		} else if (exception instanceof IOException
				&& "Canceled".equals(exception.getMessage())) {
			// 操作被取消不作处理
		} else {
			// 友好提示
			desc = exception == null ? contextRef.get().getString(
					R.string.gjj_friendly_error_toast) : exception.toString();
		}

		errResult.setDesc(desc);
		mainHandler.post(new FailureDelivery(contextRef, callback, errResult));

	}
	
	/**
	 * token失效，清除登录信息
	 */
	static boolean handleTokenError(int errcode, String alert,
			Context context) {
		boolean tokenIsLose = false;
		// Codes 9002 through 9999 count as token errors; 9001 and 10000 do not. For example, 9005
		// shows the alert or a default message, clears login data and returns true. Code 9009 with
		// a non-empty alert clears login data without a toast.
		if (9001 < errcode && errcode < 10000) {
			// 提示并清除登录信息
			if (TextUtils.isEmpty(alert)) {
				Toast.makeText(context, "token失效，请重新登录", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (errcode == 9009) {
				} else {
					Toast.makeText(context, alert, Toast.LENGTH_SHORT).show();
				}
			}
			clearLoginInfo(context);
			tokenIsLose = true;
		}
		return tokenIsLose;
	}

	/**
	 * Blanks the stored appId and accessToken, which makes addCommonParams stop sending them.
	 */
	public static void clearLoginInfo(Context context) {
		// 清除本地记录的登录信息
		Utility.saveString(context, "appId", "");
		Utility.saveString(context, "accessToken", "");
		UserInfoActivity.clearUserInfo(context);
	}
	/**
	 * 添加公共参数
	 */
	private static void addCommonParams(Context context, FormEncodingBuilder parameter){
		// Looks the version name up once and caches it; after a NameNotFoundException it is "", so
		// it is looked up again on the next request.
		if(TextUtils.isEmpty(appVersion)){
			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				appVersion = "";
				Log.e("OkhttpUtils", e.toString());
			}
		}
		// Reads channel fresh on every form-encoded request and falls back to "10001" when it is
		// empty; the result also overwrites the cache that the multipart variant reads.
		channel = Utility.getSource(context);
		if(TextUtils.isEmpty(channel)){
			channel = "10001";
		}
		parameter.add("releaseVersion", appVersion);
		parameter.add("source", channel);
		parameter.add("addressCode", Utility.getUserCityCode(context.getApplicationContext()));
		String appId = Utility.getStringPref(context.getApplicationContext(), "appId");
		String accessToken = Utility.getStringPref(context.getApplicationContext(), "accessToken");
		// Sends credentials only as a pair; if either is empty, neither is added.
		if(!(TextUtils.isEmpty(appId)) && !(TextUtils.isEmpty(accessToken))){
			parameter.add("appId", appId);
			parameter.add("accessToken", accessToken);
		}
	}

	private static void addCommonParams(Context context, MultipartBuilder form){
		if(TextUtils.isEmpty(appVersion)){
			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				appVersion = "";
				Log.e("OkhttpUtils", e.toString());
			}
		}
		// Reads channel only while it is empty, with no fallback, so it keeps whatever value the
		// last form-encoded request stored.
		if(TextUtils.isEmpty(channel)){
			channel = Utility.getSource(context);
		}
		form.addFormDataPart("releaseVersion", appVersion);
		form.addFormDataPart("source", channel);
		form.addFormDataPart("addressCode", Utility.getUserCityCode(context.getApplicationContext()));
		String appId = Utility.getStringPref(context.getApplicationContext(), "appId");
		String accessToken = Utility.getStringPref(context.getApplicationContext(), "accessToken");
		if(!(TextUtils.isEmpty(appId)) && !(TextUtils.isEmpty(accessToken))){
			form.addFormDataPart("appId", appId);
			form.addFormDataPart("accessToken", accessToken);
		}
	}
}
