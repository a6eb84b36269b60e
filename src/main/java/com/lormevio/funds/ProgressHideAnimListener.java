/*
 * When the animation that hides the loading view ends, hides that view and then starts the
 * progress bar sequence. The start, repeat and cancel callbacks do nothing.
 */
package com.lormevio.funds;

import android.view.View;

import com.animation.core.BaseAnimation;
import com.animation.core.SequenceAnimation;

class ProgressHideAnimListener implements BaseAnimation.Listener {
    final GjjAddAccountActivity activity;
    final SequenceAnimation progressBar;

    ProgressHideAnimListener(GjjAddAccountActivity activity, SequenceAnimation progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationStart(BaseAnimation animation) {
        // 开始事件
    }

    @Override
    public void onAnimationEnd(BaseAnimation animation) {
        // 结束事件
        activity.loadingView.setVisibility(View.GONE);
        // The sequence starts only after the loading view is gone, not alongside the hide
        // animation.
        progressBar.start();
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
