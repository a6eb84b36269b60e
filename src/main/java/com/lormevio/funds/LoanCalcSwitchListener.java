/*
 * Slide-switch handler for a two-state loan calculator item. State 1 selects the dictionary
 * entries whose value is "true", and any other state selects those whose value is "false".
 * Matching entries set the item value and show their target item and section, the rest are hidden,
 * and the page is refreshed at the end.
 */
package com.lormevio.funds;

import com.lormevio.model.DictionaryItem;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.ui.SlideSwitch;

class LoanCalcSwitchListener implements SlideSwitch.OnSwitchChangeListener {
    final LoanCalcActivity calculator;
    final LoanCalcItem item;
    final int position;

    LoanCalcSwitchListener(LoanCalcActivity loanCalcActivity, LoanCalcItem loanCalcItem, int position) {
        this.calculator = loanCalcActivity;
        this.item = loanCalcItem;
        this.position = position;
    }

    @Override
    public void onStateChanged(SlideSwitch slideSwitch, int state) {
        // Every entry is handled in one pass. For example, entries {key A, value true} and {key B,
        // value false} with state 1 set the value to A, show A's target and section, and hide B's.
        if (1 == state) {
            for (DictionaryItem dictionaryItem : this.item.getItemDictionary()) {
                if ("true".equals(dictionaryItem.getValue())) {
                    // When several entries match, each one overwrites the value in turn, so the
                    // last one wins.
                    this.item.setItemValue(dictionaryItem.getKey());
                    this.calculator.setItemVisible(dictionaryItem.getTargetName(), true, this.position, dictionaryItem.getTargetType());
                    this.calculator.setSectionVisible(dictionaryItem.getSectionId(), true, this.position);
                    // The description is shown only when the item enables page descriptions.
                    if (this.item.isPageDescEnable()) {
                        this.calculator.showPageDesc(dictionaryItem.getDescription(), this.position);
                    }
                } else {
                    this.calculator.setItemVisible(dictionaryItem.getTargetName(), false, this.position, dictionaryItem.getTargetType());
                    this.calculator.setSectionVisible(dictionaryItem.getSectionId(), false, this.position);
                }
            }
        } else {
            // Mirror of the branch above, with "false" as the match.
            for (DictionaryItem dictionaryItem : this.item.getItemDictionary()) {
                if ("false".equals(dictionaryItem.getValue())) {
                    this.item.setItemValue(dictionaryItem.getKey());
                    this.calculator.setItemVisible(dictionaryItem.getTargetName(), true, this.position, dictionaryItem.getTargetType());
                    this.calculator.setSectionVisible(dictionaryItem.getSectionId(), true, this.position);
                    if (this.item.isPageDescEnable()) {
                        this.calculator.showPageDesc(dictionaryItem.getDescription(), this.position);
                    }
                } else {
                    this.calculator.setItemVisible(dictionaryItem.getTargetName(), false, this.position, dictionaryItem.getTargetType());
                    this.calculator.setSectionVisible(dictionaryItem.getSectionId(), false, this.position);
                }
            }
        }
        this.calculator.refreshPage(this.position);
    }
}
