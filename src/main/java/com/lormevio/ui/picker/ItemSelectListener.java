/*
 * Callback that receives the clicked row view and the item it shows.
 */
package com.lormevio.ui.picker;

import android.view.View;

public interface ItemSelectListener<T extends SectionItem> {
    void onItemSelected(View view, T item);
}
