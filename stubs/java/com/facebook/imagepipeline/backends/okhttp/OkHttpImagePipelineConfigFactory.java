/*
 * Passes the context and the client straight to ImagePipelineConfig.Builder.
 */
package com.facebook.imagepipeline.backends.okhttp;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.okhttp.OkHttpClient;

/**
 * Stand-in for Fresco's OkHttp 2 pipeline (com.facebook.imagepipeline.backends.okhttp
 * .OkHttpImagePipelineConfigFactory), which is not served: images load over the given client.
 */
public class OkHttpImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return new ImagePipelineConfig.Builder(context, okHttpClient);
    }
}
