/*
 * Sets up app-wide services in each process that starts. A single OkHttp client gets 30-second
 * connect and read timeouts and two interceptors, and is then handed to Fresco's image pipeline.
 * Social-share keys, analytics, a leak watcher and, in the main process only, push registration
 * follow. The client and the Otto event bus are static and shared through getters, while
 * getRefWatcher reads the watcher off the application object.
 */
package com.lormevio.funds;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LormevioFund extends Application {
    public static boolean DEBUG = false;
    private static final com.squareup.okhttp.OkHttpClient httpClient = new com.squareup.okhttp.OkHttpClient();
    /**
     * Otto's default bus must be used from the main thread.
     */
    private static com.squareup.otto.Bus eventBus = new com.squareup.otto.Bus();
    private com.squareup.leakcanary.RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        if(DEBUG)
        {
            Log.i("LormevioFund", "onCreate");
        }
        // The log above runs only if DEBUG was already true. It is then set false, so TCAgent
        // logging is off and the StrictMode check below reads false unless an init call sets DEBUG
        // again.
        DEBUG = false;
        TCAgent.LOG_ON = DEBUG;
        TCAgent.setReportUncaughtExceptions(true);
        // The client is configured before initFresco, so the image pipeline is built on it with
        // its timeouts and interceptors already in place.
        initHttpClient();
        com.lormevio.ui.WebView.HttpClientConfigurator.configureHttpClient();
        initFresco();
        initSocialConfig();
        // Until this line runs, getRefWatcher returns null.
        refWatcher = com.squareup.leakcanary.LeakCanary.install(this);
        if(DEBUG && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .build());
        }

        // Application.onCreate runs in each process of the app, so push registration is limited to
        // the process named after the package.
        if (isMainProcess()) {
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(this,
                    "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY");
        }
    }

    /**
     * Needs a context whose application object is LormevioFund, or the cast throws.
     */
    public static com.squareup.leakcanary.RefWatcher getRefWatcher(Context context)
    {
        return ((LormevioFund)context.getApplicationContext()).refWatcher;
    }

    private void initSocialConfig()
    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initHttpClient()
    {
        httpClient.setConnectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(30000L, TimeUnit.MILLISECONDS);
        // OkHttp runs application interceptors in the order added, so the time-sync one handles
        // each request before the gzip one.
        httpClient.interceptors().add(new NetworkTimeSyncInterceptor(this));
        httpClient.interceptors().add(new GzipRequestInterceptor(this));
    }

    private void initFresco()
    {
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(this,httpClient).build();
        Fresco.initialize(this,config);
    }

    public static com.squareup.okhttp.OkHttpClient getHttpClient()
    {
        return httpClient;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static com.squareup.otto.Bus getEventBus()
    {
        return eventBus;
    }

    /**
     * Looks for a running process with this pid whose name equals the package name, which is the
     * default name of an app's main process.
     */
    private boolean isMainProcess()
    {
        ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos){
            if (info.pid == myPid && mainProcessName.equals(info.processName)){
                return true;
            }
        }
        return false;
    }
}
