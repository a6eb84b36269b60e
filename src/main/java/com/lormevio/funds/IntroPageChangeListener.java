/*
 * Keeps the intro pager's indicator dots and skip button in step with the selected page; only
 * onPageSelected does any work. Every child of the indicator layout is cast to ImageView, and the
 * number of dots is treated as the number of pages.
 */
package com.lormevio.funds;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundgjj.R;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntroFragment fragment;
    final LinearLayout indicatorLayout;
    final TextView skipView;

    IntroPageChangeListener(IntroFragment introFragment, LinearLayout linearLayout, TextView textView) {
        this.fragment = introFragment;
        this.indicatorLayout = linearLayout;
        this.skipView = textView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int childCount = this.indicatorLayout.getChildCount();
        // The last dot's index marks the last page; for example, with 3 dots the skip view shows
        // only at position 2.
        if (childCount - 1 == position) {
            this.skipView.setVisibility(View.VISIBLE);
        } else {
            this.skipView.setVisibility(View.GONE);
        }
        // Every dot is reset each time, so only the selected one keeps the selected drawable.
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) this.indicatorLayout.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.gjj_intro_guide_selected);
            } else {
                imageView.setImageResource(R.drawable.gjj_intro_guide_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
