/*
 * Dialog that lists SectionItem titles and reports the one tapped. A row click goes from
 * ItemClickListener to the adapter's selectListener, which is this PopupSelector, and then to the
 * caller's listener, after which the dialog closes. The dialog, list and adapter are built once in
 * the constructor and reused; setItems replaces the list contents.
 */
package com.lormevio.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.fundgjj.R;

import java.util.ArrayList;
import java.util.List;

public class PopupSelector<T extends SectionItem> implements ItemSelectListener<T> {
    private Context context;
    private TextView titleView;
    Dialog dialog;
    private ListView listView;
    private PopupAdapter<T> adapter;
    private ItemSelectListener<T> selectListener;

    public PopupSelector(final Context context) {
        this.context = context;
        // Inflated with a null parent, because setContentView later places the view in the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.list_picker_dialog, null);

        titleView = (TextView) view.findViewById(R.id.title_view);
        listView = (ListView) view.findViewById(R.id.list);
        // The selector passes itself as the adapter's listener so that it can close the dialog
        // after forwarding a choice.
        adapter = new PopupAdapter<>(context, this);
        listView.setAdapter(adapter);

        view.findViewById(R.id.close_img).setOnClickListener(new CloseClickListener(this));

        dialog = new Dialog(context, R.style.gjjDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
    }

    public void setItems(List<T> items) {
        adapter.setItems(items, false);
    }

    /**
     * Acts as a toggle: calling show while the dialog is open closes it instead.
     */
    public void show() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    public void setOnItemSelectedListener(ItemSelectListener<T> listener) {
        this.selectListener = listener;
    }

    /**
     * The caller's listener runs while the dialog is still showing. The dialog is dismissed
     * afterwards, even when no listener is set.
     */
    @Override
    public void onItemSelected(View view, T item) {
        if (selectListener != null) {
            selectListener.onItemSelected(view, item);
        }
        dialog.dismiss();
    }

    public static class PopupAdapter<T extends SectionItem> extends BaseAdapter {
        private List<T> items = new ArrayList<>();
        private Context context;

        ItemSelectListener<T> selectListener;

        public PopupAdapter(final Context context, final ItemSelectListener<T> selectListener) {
            this.context = context;
            this.selectListener = selectListener;
        }

        /**
         * A null list leaves both the contents and the display unchanged. With append false the
         * list is cleared first; with append true the new items go after the existing ones, and
         * duplicates are kept.
         */
        public void setItems(final List<T> newItems, final boolean append) {
            if (newItems != null) {
                if (!append) {
                    items.clear();
                }
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change whenever setItems reorders or
            // replaces items.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_picker_dialog_item, parent, false);
            } else {
                view = convertView;
            }

            // The cast requires the row layout's root to be a TextView; any other root fails here.
            TextView titleView = (TextView) view;
            T item = items.get(position);
            titleView.setText(item.getSectionTitle());

            // A new listener is set on every bind, so a recycled row reports the item now at its
            // position, not the one it showed before.
            view.setOnClickListener(new ItemClickListener<T>(this, item));

            return view;
        }
    }
}
