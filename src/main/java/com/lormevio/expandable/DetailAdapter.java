/*
 * Feeds an expandable list with payment records grouped by year. setData copies the map's keys and
 * values into two parallel lists, so group i has years[i] as its year and records[i] as its
 * children. The group and child views read both lists by position. A group row shows its year with
 * + when collapsed and - when expanded. A child row shows date, description and amount.
 */
package com.lormevio.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.PaymentRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Years as groups, in the map's order, and each year's payment records as children.
 */
public class DetailAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<String> years = new ArrayList<>();
    /**
     * Parallel to years, with the same length and order, because both are filled from one map in
     * the same call.
     */
    private final List<ArrayList<PaymentRecord>> records = new ArrayList<>();

    public DetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null clears the list.
     */
    public void setData(LinkedHashMap<String, ArrayList<PaymentRecord>> data) {
        years.clear();
        records.clear();
        if (data != null) {
            // A LinkedHashMap's keySet and values iterate in the same insertion order, which keeps
            // the two lists aligned.
            years.addAll(data.keySet());
            records.addAll(data.values());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return years.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A year mapped to a null list counts as having no children instead of failing here.
        return records.get(groupPosition) == null ? 0 : records.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return years.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return records.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group. hasStableIds returns false, so the list does
        // not depend on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gjj_detail_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.detail_year)).setText(years.get(groupPosition));
        ((TextView) convertView.findViewById(R.id.detail_indicator)).setText(isExpanded ? "-" : "+");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gjj_detail_child_item, parent, false);
        }
        PaymentRecord record = records.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.detail_date)).setText(record.getPayDate());
        ((TextView) convertView.findViewById(R.id.detail_desc)).setText(record.getDesc());
        ((TextView) convertView.findViewById(R.id.detail_amount)).setText(record.getAmount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are for display only: tapping a record selects nothing.
        return false;
    }
}
