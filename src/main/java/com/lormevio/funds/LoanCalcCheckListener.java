/*
 * Check-box handler for one loan calculator item. The box's tag carries the DictionaryItem it
 * stands for, and the position names the page to change.
 */
package com.lormevio.funds;

import android.widget.CompoundButton;

import com.lormevio.model.DictionaryItem;
import com.lormevio.model.LoanCalcItem;

class LoanCalcCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoanCalcActivity calculator;
    final LoanCalcItem item;
    final int position;

    LoanCalcCheckListener(LoanCalcActivity loanCalcActivity, LoanCalcItem loanCalcItem, int position) {
        this.calculator = loanCalcActivity;
        this.item = loanCalcItem;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DictionaryItem dictionaryItem = (DictionaryItem) compoundButton.getTag();
        if (isChecked) {
            // Checking stores the entry key as the item value and shows the entry's target item
            // and section, plus its description when enabled.
            this.item.setItemValue(dictionaryItem.getKey());
            this.calculator.setItemVisible(dictionaryItem.getTargetName(), true, this.position, dictionaryItem.getTargetType());
            this.calculator.setSectionVisible(dictionaryItem.getSectionId(), true, this.position);
            if (this.item.isPageDescEnable()) {
                this.calculator.showPageDesc(dictionaryItem.getDescription(), this.position);
            }
        } else {
            // Unchecking only hides the target and section; the item value keeps the last key that
            // was set.
            this.calculator.setItemVisible(dictionaryItem.getTargetName(), false, this.position, dictionaryItem.getTargetType());
            this.calculator.setSectionVisible(dictionaryItem.getSectionId(), false, this.position);
        }
        // Runs after either branch, so the page reflects the new visibility.
        this.calculator.refreshPage(this.position);
    }
}
