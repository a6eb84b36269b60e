/*
 * setImageURI cancels the earlier http call and queues a new one on the client in Fresco's stored
 * config. The body is decoded on OkHttp's thread and posted to the main looper, where it is shown
 * only if the uri is unchanged. A failed call or an undecodable body leaves the view empty.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Fresco's image view (com.facebook.drawee.view.SimpleDraweeView): an ImageView whose
 * setImageURI loads an http(s) image over the OkHttp client given to Fresco.initialize, decodes it
 * off the main thread and shows it on the main thread. Other URIs load as in ImageView; null
 * clears the image.
 */
public class SimpleDraweeView extends ImageView {
    Uri uri;
    Call call;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        if (call != null) {
            call.cancel();
            call = null;
        }
        // Also forgets ImageView's own uri, so that the same uri loads again.
        setImageDrawable(null);
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            super.setImageURI(uri);
            return;
        }
        final Uri loading = uri;
        call = Fresco.getImagePipelineConfig().getHttpClient()
                .newCall(new Request.Builder().url(uri.toString()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final Bitmap bitmap;
                try (InputStream body = response.body().byteStream()) {
                    bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body) : null;
                }
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A later setImageURI call wins over this answer.
                        if (loading.equals(SimpleDraweeView.this.uri)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
