/*
 * When the show animation ends, sets the progress text to 0%, makes the progress view visible and
 * starts it. The other callbacks do nothing.
 */
package com.lormevio.funds;

import android.view.View;

import com.animation.core.BaseAnimation;

class ProgressShowAnimListener implements BaseAnimation.Listener {
    final GjjAddAccountActivity activity;

    ProgressShowAnimListener(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(BaseAnimation animation) {
        // 开始事件
    }

    @Override
    public void onAnimationEnd(BaseAnimation animation) {
        // 结束事件
        activity.progressText.setText("0%");
        // The text is reset before the view appears, so a percentage left from an earlier run is
        // not shown.
        activity.progressView.setVisibility(View.VISIBLE);
        activity.progressView.start();
    }

    @Override
    public void onAnimationRepeat(BaseAnimation animation) {
        // 重复事件
    }

    @Override
    public void onAnimationCancel(BaseAnimation animation) {
        // 取消事件
    }
}
