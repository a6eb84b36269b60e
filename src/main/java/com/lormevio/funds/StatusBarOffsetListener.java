/*
 * Switches the status bar colour as the app bar scrolls. It uses the blue text colour while the
 * bar is nearly collapsed and the primary dark colour otherwise. The colour is set through
 * reflection on Window.setStatusBarColor, on API 19 and above. Any failure is only logged. It runs
 * on every offset change, so the colour is set again at each scroll step.
 */
package com.lormevio.funds;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Window;

import com.lormevio.fundgjj.R;

import java.lang.reflect.Method;

class StatusBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final FundMainActivity activity;

    StatusBarOffsetListener(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is negative while scrolling up. The bar counts as collapsed when less than
        // twice the toolbar's minimum height is still showing.
        if (Math.abs(activity.toolbar.getHeight() + verticalOffset) < ViewCompat.getMinimumHeight(activity.toolbar) * 2) {
            // Example: toolbar height 400, minimum height 100 and offset -250 leave 150, below
            // 200, so the bar counts as collapsed.
            Log.i("FundMainActivity", "onOffsetChanged 1");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    Window window = activity.getWindow();
                    // setStatusBarColor is a public Window method from API 21, so on API 19 and 20
                    // the lookup throws and the catch logs it.
                    Method method = Class.forName("android.view.Window")
                            .getDeclaredMethod("setStatusBarColor", new Class[]{Integer.TYPE});
                    // getColor turns the colour resource into an ARGB int before it is passed to
                    // the reflected call.
                    method.invoke(window, new Object[]{activity.getResources().getColor(R.color.gjj_text_blue)});
                } catch (Exception exception) {
                    Log.i("FundMainActivity", exception.toString());
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same reflection path as above, with the expanded colour.
            Window window = activity.getWindow();
            try {
                Method method = Class.forName("android.view.Window")
                        .getDeclaredMethod("setStatusBarColor", new Class[]{Integer.TYPE});
                method.invoke(window, new Object[]{activity.getResources().getColor(R.color.colorPrimaryDark)});
            } catch (Exception exception) {
                Log.i("FundMainActivity", exception.toString());
            }
        }
    }
}
