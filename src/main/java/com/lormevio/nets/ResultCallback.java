/*
 * Receives a request's JsonResponse, success or error, on the main thread.
 */
package com.lormevio.nets;

import com.lormevio.model.JsonResponse;

public interface ResultCallback{
	void onResult(JsonResponse response);
}
