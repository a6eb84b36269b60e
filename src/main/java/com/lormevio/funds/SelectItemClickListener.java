/*
 * Makes one login field the selected one when its bordered view is clicked.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.LoginConfig;
import com.lormevio.ui.BorderTextVeiw;

class SelectItemClickListener implements View.OnClickListener {
    final GjjAddAccountActivity activity;
    final BorderTextVeiw view;
    final LoginConfig.LoginConfigResult.LoginField item;

    SelectItemClickListener(GjjAddAccountActivity activity, BorderTextVeiw view, LoginConfig.LoginConfigResult.LoginField item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is styled first and then passed to resetBorderStyle, before the field
        // is stored.
        view.setParams(true, null);
        activity.resetBorderStyle(view);
        // selectedField must be set before onFieldSelected runs. Later login requests also build
        // their parameters from it.
        activity.selectedField = item;

        activity.onFieldSelected(activity.selectedField);
    }
}
