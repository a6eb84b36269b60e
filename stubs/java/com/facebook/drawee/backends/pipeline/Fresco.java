/*
 * The config given to initialize is only stored; the getter returns null until initialize has run.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco), whose served
 * builds do not run here: it keeps the pipeline settings for SimpleDraweeView.
 */
public class Fresco {
    static ImagePipelineConfig config;

    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        config = imagePipelineConfig;
    }

    public static ImagePipelineConfig getImagePipelineConfig() {
        return config;
    }
}
