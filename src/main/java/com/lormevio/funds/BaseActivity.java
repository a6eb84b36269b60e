/*
 * Shared base for the app's screens: each instance joins a static activity stack in onCreate and
 * leaves it in onDestroy, and listens for the local "MSG_LOGIN_SUCCESS" broadcast and the app
 * event bus between those two callbacks. Pause and resume are reported to two analytics agents.
 * Transition animations pass from one screen to the next through static "next" fields: a caller
 * sets them with setTransitionAnimations before starting an activity, the new instance copies and
 * clears them in onCreate, then plays the enter pair in onAttachedToWindow and the finish pair in
 * finish. Helpers cover the up button, toasts, a lazily built progress dialog and a network check.
 */
package com.lormevio.funds;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.lormevio.fundgjj.R;
import com.lormevio.util.Utility;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private static final boolean DEBUG = LormevioFund.DEBUG;

    /*
     * 动画
     */
    private static int nextEnterAnim;
    /**
     * These static slots, together with nextEnterAnim, are static so values set before
     * startActivity reach whichever BaseActivity is created next; onCreate zeroes all four after
     * copying.
     */
    private static int nextExitAnim;
    private static int nextFinishEnterAnim;
    private static int nextFinishExitAnim;
    /**
     * Per-instance copies of the static slots; 0 in both fields of a pair means no override for
     * that transition.
     */
    private int enterAnim;
    private int exitAnim;
    private int finishEnterAnim;
    private int finishExitAnim;

    private boolean stopped = false;
    private boolean destroyed = false;
    private long stopTime = 0;
    /**
     * Ordered oldest to newest, with the most recently created activity at the tail; it is only
     * touched by the synchronized static add and remove methods.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
    private Dialog progressDialog;
    /**
     * Incremented in onResume and decremented in onPause, so it counts BaseActivity instances
     * currently between those two callbacks.
     */
    private static int resumedCount = 0;
    /**
     * When false, the next time the stack empties onAppExit is skipped, and the flag is set back
     * to true so only that one emptying is affected.
     */
    private static boolean exitAppOnEmptyStack = true;

    /**
     * Bound to this activity, so a received broadcast calls back this instance's onLoginSuccess.
     */
    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        addActivity(this);
        // A pair is copied only when at least one value is non-zero; e.g. after
        // setTransitionAnimations(a, b, 0, 0) enterAnim and exitAnim become a and b while both
        // finish fields stay 0.
        if (this.nextEnterAnim != 0 || this.nextExitAnim != 0) {
            this.enterAnim = this.nextEnterAnim;
            this.exitAnim = this.nextExitAnim;
        }
        if (this.nextFinishEnterAnim != 0 || this.nextFinishExitAnim != 0) {
            this.finishEnterAnim = this.nextFinishEnterAnim;
            this.finishExitAnim = this.nextFinishExitAnim;
        }
        // Clearing the static slots makes the animations apply to this one launch only; without it
        // every later screen would reuse them.
        setTransitionAnimations(0, 0, 0, 0);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered with the same receiver instance that onDestroy unregisters, so the two must
        // stay paired.
        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("MSG_LOGIN_SUCCESS"));

        LormevioFund.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // Set before leaving the stack so isDestroyed already reports true while teardown runs.
        destroyed = true;
        removeActivity(this);
        super.onDestroy();
        // Called after super.onDestroy so a dialog still showing is closed along with its
        // activity.
        dismissProgressDialog();
        LormevioFund.getEventBus().unregister(this);

        broadcastManager.unregisterReceiver(loginReceiver);
    }

    /**
     * Hook for subclasses, called through LoginSuccessReceiver; the base version only logs in
     * debug builds.
     */
    protected void onLoginSuccess(){
        if(DEBUG){
            Log.i("BaseActivity", "onLoginSuccess");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        if (!isAppInForeground()) {//注意这儿只是在app退出的时候记录，而不是在跳转到其它页面的时候记录
            this.stopTime = System.currentTimeMillis();
        }
    }

    /**
     * Removing first moves an already-listed activity to the tail instead of adding it a second
     * time.
     */
    public static synchronized void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * When this removal empties the stack, onAppExit runs unless exitAppOnEmptyStack was cleared.
     */
    public static synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
        if (activityStack.isEmpty()) {
            if (exitAppOnEmptyStack) {
                onAppExit(activity.getApplicationContext());
            } else {
                exitAppOnEmptyStack = true;
            }
        }
    }

    public static void onAppExit(Context context) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);

        // Paired with the increment in onResume.
        resumedCount--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);

        resumedCount++;
        String className = this.getComponentName().getClassName();
        if (DEBUG) {
            Log.v("BaseActivity", className);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(null!=actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes only to the support action bar; without one the title is dropped and
        // super is not called.
        if (getSupportActionBar()!=null)
            getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press on the menu key is consumed so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置Activity跳转时的切换动画
     *
     * @param enterAnim 下一个Activity的进入动画
     * @param exitAnim 当前Activity的退出动画
     * @param finishEnterAnim 下一个Activity finish时使用的进入动画
     * @param finishExitAnim 下一个Activity finish时使用的退出动画
     */
    public static void setTransitionAnimations(int enterAnim, int exitAnim,
                                               int finishEnterAnim, int finishExitAnim) {
        // The values stay in the static slots until the next BaseActivity onCreate copies and
        // zeroes them.
        nextEnterAnim = enterAnim;
        nextExitAnim = exitAnim;
        nextFinishEnterAnim = finishEnterAnim;
        nextFinishExitAnim = finishExitAnim;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied once and then zeroed, so attaching the window again does not replay the enter
        // animation.
        if (this.enterAnim != 0 || this.exitAnim != 0) {
            overridePendingTransition(this.enterAnim, this.exitAnim);
            this.enterAnim = 0;
            this.exitAnim = 0;
        }
    }

    /**
     * 设置切换动画只在下一次Activity跳转时生效
     */
    @Override

    public void finish() {
        // The override is applied right after super.finish so it governs this closing transition;
        // the fields are then zeroed so a repeated finish call does not animate again.
        super.finish();
        if (this.finishEnterAnim != 0 || this.finishExitAnim != 0) {
            overridePendingTransition(this.finishEnterAnim, this.finishExitAnim);
            this.finishEnterAnim = 0;
            this.finishExitAnim = 0;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isDestroyed() {
        // Also true while finishing, so code that checks it skips work for a screen that is on its
        // way out.
        return destroyed || isFinishing();
    }

    protected void showToast(String message) {
        // A null or empty message shows nothing; the resource-id overload below has no such check.
        if (TextUtils.isEmpty(message))
            return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    public boolean isAppInForeground() {
        // Looks for a running process named like the app package that has IMPORTANCE_FOREGROUND; a
        // null process list counts as background.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    protected void showProgressDialog() {
        // Built once per activity and reused on later calls; being cancelable, the back key can
        // close it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.gjjProgressDialog);
            progressDialog.setCancelable(true);
            progressDialog.setContentView(R.layout.progress_dialog_content);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is not showing, so onDestroy can call it
     * unconditionally.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * When offline it shows the not-connected toast and returns false, so callers only need to
     * bail out.
     */
    protected boolean checkNetworkConnected(){
        if (Utility.isNetworkAvailable(this)) {
            return true;
        }
        else {
            showToast(getString(R.string.gjj_network_not_connected));
            return false;
        }
    }
}
