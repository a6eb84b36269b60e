/*
 * Scrolls the city list when the side bar letter changes: the "热" entry jumps to the top, and any
 * other letter scrolls to the adapter position found for its first character.
 */
package com.lormevio.funds;

import com.lormevio.ui.SideBar;

class CitySideBarListener implements SideBar.OnLetterChangedListener {

    final CityChooseActivity activity;
    CitySideBarListener(CityChooseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        if ("热".equals(letter)) {
            activity.cityListView.setSelection(0);
        } else {
            char alpha = letter.charAt(0);
            int selection = activity.cityListAdapter.getPositionForLetter(alpha);
            // -1 means the adapter found no position for the letter, so the list stays put;
            // otherwise the selection lands one row past that position.
            if (selection != -1) {
                activity.cityListView.setSelection(selection + 1);
            }
        }
    }
}
