/*
 * Shows payment records grouped by key in an ExpandableListView, one instance per pager page,
 * identified by its POS argument. Records can arrive through showData before or after the view
 * exists: they are kept in records and applied either at once or later by initViews. On each page
 * switch the fragment posts a PagerChangeEvent with its own page index and its list's first
 * visible position, and an AccountChangedEvent clears the adapter.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.squareup.otto.Subscribe;
import com.lormevio.expandable.DetailAdapter;
import com.lormevio.fundgjj.R;
import com.lormevio.model.PaymentRecord;
import com.lormevio.event.AccountChangedEvent;
import com.lormevio.reserved.DataReloadEvent;
import com.lormevio.reserved.PagerChangeEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GjjDetailFragment extends com.lormevio.funds.BaseFragment implements ViewPager.OnPageChangeListener {


    private static final boolean DEBUG = LormevioFund.DEBUG;
    private ExpandableListView listView;
    private DetailAdapter adapter;
    // The records last handed in, kept for a list that does not exist yet.
    private LinkedHashMap<String, ArrayList<PaymentRecord>> records;

    int position;

    /**
     * onCreateView reads this POS value back, so the fragment needs these arguments before it is
     * shown.
     */
    public static Bundle newArguments(int position){
        Bundle bundle = new Bundle();
        bundle.putInt("POS", position);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        position = getArguments().getInt("POS");

        View view = inflater.inflate(R.layout.gjj_detail_fragment, null);

        initViews(view);
        // The pager is the container; on a page switch each page reports whether its list is at the top.
        ((ViewPager) container).addOnPageChangeListener(this);

        return view;
    }

    private void initViews(View view){
        listView = (ExpandableListView)view.findViewById(R.id.list);

        adapter = new DetailAdapter(getContext());

        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setChildDivider(getResources().getDrawable(R.drawable.gjj_divider));

        listView.setOnScrollListener(new DetailScrollListener(this));
        if (records != null) {
            showData(records);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Subscribe
    public void onChangeAccountEvent(AccountChangedEvent event){
        if(DEBUG)
            Log.i("GjjDetailFragment", "onChangeAccountEvent");
        // Empties the list on an account change; the records field still holds the previous map.
        adapter.setData(null);

    }

    @Subscribe
    public void onDataReloadEvent(DataReloadEvent event){
        if(DEBUG)
            Log.i("GjjDetailFragment", "onDataReloadEvent");

    }

    public void showData(LinkedHashMap<String, ArrayList<PaymentRecord>> data){
        records = data;
        if (adapter == null) {
            // Before onCreateView: initViews shows them.
            return;
        }
        // Any exception from setData or expandGroup is logged, not rethrown.
        try {
            adapter.setData(data);
            // Only the first group is opened; an empty map leaves nothing to expand.
            if(listView.getCount()>0)
                listView.expandGroup(0);
        }catch (Exception e){
            Log.e("GjjDetailFragment", e.toString());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sends this page's own index, not the newly selected one, along with the first visible
        // row, where 0 means the list is at the top. Every live page posts on each switch, and
        // GjjQueryActivity acts only on the event whose index matches its current page.
        LormevioFund.getEventBus().post(new PagerChangeEvent(this.position, listView.getFirstVisiblePosition()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
