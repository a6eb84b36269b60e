/*
 * Click handler for the selector's close icon. It dismisses the PopupSelector's dialog through
 * that class's package-private dialog field.
 */
package com.lormevio.ui.picker;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PopupSelector<?> popupSelector;

    CloseClickListener(final PopupSelector<?> popupSelector) {
        this.popupSelector = popupSelector;
    }

    @Override
    public void onClick(final View v) {
        popupSelector.dialog.dismiss();
    }
}
