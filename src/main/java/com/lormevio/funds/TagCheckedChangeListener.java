/*
 * When a tag button becomes checked, shows the activity's content layout whose tag string matches
 * the button's tag and hides every other layout; unchecked events are ignored.
 */
package com.lormevio.funds;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class TagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ExtractCalcActivity activity;
    TagCheckedChangeListener(ExtractCalcActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (LinearLayout contentView : activity.layouts) {
                // Tags are compared through toString, so a button and a layout match whenever
                // their tags print the same text.
                if (buttonView.getTag().toString().equals(contentView.getTag().toString())) {
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }
}
