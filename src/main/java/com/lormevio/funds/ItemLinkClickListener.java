/*
 * Opens a web page for the first security question, titled with its question text and pointed at
 * its link.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.LoginConfig;
import com.lormevio.util.Utility;

import java.util.List;

class ItemLinkClickListener implements View.OnClickListener {
    final GjjAddAccountActivity activity;
    final List<LoginConfig.LoginConfigResult.SecurityQuestion> questions;

    ItemLinkClickListener(GjjAddAccountActivity activity, List<LoginConfig.LoginConfigResult.SecurityQuestion> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public void onClick(View v) {
        // Only element 0 is used, so the list must hold at least one question; on an empty list
        // get(0) throws.
        String question = questions.get(0).getQuestion();
        String link = questions.get(0).getLink();
        Utility.openWebPage(activity, question, link);
    }
}
