/*
 * Shows the supported cities as one list with letter headers and reports a tapped city name to the
 * listener given at construction. setCities fills or extends the adapter's own list. getView
 * decides for each row whether it opens a section by comparing its sort letter with the row before
 * it. getPositionForLetter lets a caller jump to the first row of a letter.
 */
package com.lormevio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.SupportCityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities in list order; a row whose sort letter differs from the row before it shows the letter
 * as a section header.
 */
public class CityListAdapter extends BaseAdapter {

    public interface OnCitySelectedListener {
        void onCitySelected(SupportCityData.CityItem city);
    }

    private final LayoutInflater inflater;
    private final OnCitySelectedListener listener;
    private final List<SupportCityData.CityItem> cities = new ArrayList<>();

    public CityListAdapter(LayoutInflater inflater, OnCitySelectedListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    public void setCities(List<SupportCityData.CityItem> list, boolean append) {
        if (!append) {
            cities.clear();
        }
        if (list != null) {
            cities.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The position of the first city whose sort letter starts with letter, or -1.
     */
    public int getPositionForLetter(char letter) {
        // Linear scan in list order, so the first match wins, and rows with a null or empty sort
        // letter are skipped. Example: rows A, B, B with letter 'B' give 1.
        for (int i = 0; i < cities.size(); i++) {
            String sortLetter = cities.get(i).getSortLetter();
            if (sortLetter != null && sortLetter.length() > 0 && sortLetter.charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_choose_list_item, parent, false);
        }
        final SupportCityData.CityItem city = cities.get(position);
        TextView letterText = (TextView) convertView.findViewById(R.id.city_letter);
        TextView nameText = (TextView) convertView.findViewById(R.id.city_item_name);
        String letter = city.getSortLetter();
        // Row 0 always opens a section. Any later row shows a header when its letter is non-null
        // and differs from the previous row's. For letters A, A, B the headers show on rows 0 and
        // 2. A null letter after row 0 never shows one.
        boolean newSection = position == 0 || (letter != null && !letter.equals(cities.get(position - 1).getSortLetter()));
        letterText.setVisibility(newSection ? View.VISIBLE : View.GONE);
        // The letter is set even when its view is hidden, so a recycled row never keeps the text
        // of an earlier header.
        letterText.setText(letter);
        nameText.setText(city.getCityName());
        // A new listener on every bind captures this row's city, so a recycled row reports the
        // city it now shows.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCitySelected(city);
            }
        });
        return convertView;
    }
}
