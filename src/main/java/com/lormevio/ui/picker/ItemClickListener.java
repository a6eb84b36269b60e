/*
 * Click handler bound to one row by PopupAdapter.getView. It passes that row's item, together with
 * the clicked view, to the adapter's selectListener.
 */
package com.lormevio.ui.picker;

import android.view.View;

class ItemClickListener<T extends SectionItem> implements View.OnClickListener {
    final PopupSelector.PopupAdapter<T> adapter;
    final T item;

    ItemClickListener(final PopupSelector.PopupAdapter<T> adapter, final T item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // When no listener is set, the click does nothing.
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(view, item);
        }
    }
}
