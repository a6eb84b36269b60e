/*
 * Binds policy news items to rows. setData either replaces the shown items or appends to them.
 * Each row shows the title and date and loads the item's image into a Fresco drawee view, hiding
 * that view when the item has no image.
 */
package com.lormevio.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lormevio.fundgjj.R;
import com.lormevio.model.PolicyNewsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of policy news: image, title and date.
 */
public class PolicyNewsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list; setData copies the given items into it.
     */
    private final List<PolicyNewsData> items = new ArrayList<>();

    public PolicyNewsAdapter(Context context) {
        this.context = context;
    }

    /** append=false replaces the shown items, true adds to them. */
    public void setData(List<PolicyNewsData> data, boolean append) {
        if (!append) {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PolicyNewsData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_policy_news, parent, false);
        }
        PolicyNewsData item = items.get(position);
        ((TextView) convertView.findViewById(R.id.news_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.news_date)).setText(item.getDate());
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.news_image);
        // Visibility and image are both set on every bind because rows are recycled. An item
        // without an image hides the view and passes null, so the row does not keep the earlier
        // item's picture.
        image.setVisibility(TextUtils.isEmpty(item.getImage()) ? View.GONE : View.VISIBLE);
        image.setImageURI(TextUtils.isEmpty(item.getImage()) ? null : Uri.parse(item.getImage()));
        return convertView;
    }
}
