/*
 * The builder ignores its context, and build carries only the OkHttp client into the config.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

/**
 * Stand-in for Fresco's pipeline settings (com.facebook.imagepipeline.core.ImagePipelineConfig):
 * the one setting the app gives, the OkHttp client that loads the images.
 */
public class ImagePipelineConfig {
    final OkHttpClient httpClient;

    ImagePipelineConfig(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static class Builder {
        final OkHttpClient httpClient;

        public Builder(Context context, OkHttpClient httpClient) {
            this.httpClient = httpClient;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(httpClient);
        }
    }
}
