/*
 * Keeps its own list of branch locations and fills a recycled or newly inflated row from the entry
 * at each position. updateData either replaces the held rows or adds to them, then tells the list
 * to redraw. getView sets the phone text's click listener on every bind, and sets it only when the
 * branch has a number.
 */
package com.lormevio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.LocationData;
import com.lormevio.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Branch rows: name, address, distance and phone. A tap on the phone opens the dialer.
 */
public class BranchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The adapter's own list: updateData copies the given items into it, so later changes to the
     * caller's list show only after the next call.
     */
    private final List<LocationData> branches = new ArrayList<>();

    public BranchAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * With append false the old rows go first. A null list then leaves the adapter empty, or
     * unchanged when appending.
     */
    public void updateData(List<LocationData> list, boolean append) {
        if (!append) {
            branches.clear();
        }
        if (list != null) {
            branches.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public Object getItem(int position) {
        return branches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.branch_list_item, parent, false);
        }
        final LocationData branch = branches.get(position);
        ((TextView) convertView.findViewById(R.id.branch_name)).setText(branch.getTitle());
        ((TextView) convertView.findViewById(R.id.branch_address)).setText(branch.getAddress());
        ((TextView) convertView.findViewById(R.id.branch_distance)).setText(branch.getDistance());
        TextView phoneText = (TextView) convertView.findViewById(R.id.branch_phone);
        phoneText.setText(branch.getPhone());
        // An empty number sets the listener to null, so a recycled row never keeps the dial action
        // of the branch it showed before.
        phoneText.setOnClickListener(TextUtils.isEmpty(branch.getPhone()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.dialPhone(v.getContext(), branch.getPhone());
            }
        });
        return convertView;
    }
}
