/*
 * Shows an account summary above a pager of GjjDetailFragment pages, with pull-to-refresh
 * reloading from ApiPaths.GJJ_QUERY through QueryResponseHandler. The primary AccountData comes
 * from the PARAM_GJJDATA intent extra, both at creation and in onNewIntent. refreshDisplay fills
 * the header texts from primaryData or secondaryData, depending on the current page, whenever a
 * tab is selected. An account change triggers loadData again, and PagerChangeEvent from the pages
 * turns pull-to-refresh on only while the current page's list is at its first row.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.lormevio.adapter.QueryPagerAdapter;
import com.lormevio.fundgjj.R;
import com.lormevio.model.AccountData;
import com.lormevio.event.AccountChangedEvent;
import com.lormevio.reserved.PagerChangeEvent;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.RefreshLayout;
import com.lormevio.util.ApiPaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GjjQueryActivity extends BaseActivity implements View.OnClickListener,  LormevioSwitchTitle.OnTabSelectedListener {

    static final boolean DEBUG = LormevioFund.DEBUG&true;

    LormevioSwitchTitle switchTitle;

    ViewPager pager;

    RefreshLayout refreshLayout;

    private TextView detailInfo;
    private TextView nameText;
    private TextView accountText;
    private TextView monthlyText;
    private TextView balanceText;

    GjjDetailFragment detailFragment;
    GjjDetailFragment secondaryFragment;

    QueryPagerAdapter pagerAdapter;

    /**
     * Backing list for QueryPagerAdapter; initViews adds the detail page at index 0.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Header data for pages 0 and 1; when either is null, refreshDisplay shows dashes.
     */
    AccountData primaryData;
    AccountData secondaryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gjj_query);

        // The intent is read before the views are built, so primaryData is set before the first
        // refresh starts.
        readIntent(getIntent());
        initViews();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Only primaryData is replaced here; the header keeps its old text until refreshDisplay
        // runs again.
        readIntent(intent);
    }

    private void readIntent(Intent intent){
        if(intent!=null){
            // A missing extra sets primaryData to null, which refreshDisplay shows as dashes.
            primaryData = (AccountData)intent.getSerializableExtra("PARAM_GJJDATA");
        }
    }

    private void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_detail));
        setSupportActionBar(toolbar);

        detailInfo = (TextView)findViewById(R.id.gjj_detail_info);
        nameText = (TextView)findViewById(R.id.gjj_name);
        accountText = (TextView)findViewById(R.id.gjj_account);
        monthlyText = (TextView)findViewById(R.id.gjj_yue);
        balanceText = (TextView)findViewById(R.id.gjj_balance);


        switchTitle = (LormevioSwitchTitle)findViewById(R.id.topswitch);

        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.gjj_query_titles));


        pager = (ViewPager)findViewById(R.id.pager);


        // Ties the tab strip to the pager and reports tab changes to onTabSelected, which redraws
        // the header.
        switchTitle.setParams(pager, titles, this);


        findViewById(R.id.gjj_account_manage).setOnClickListener(this);

        refreshLayout = (RefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new QueryRefreshListener(this));
        // The refresh listener is set first, so this automatic first load only starts when online.
        if(checkNetworkConnected())
            refreshLayout.autoRefresh();

        refreshLayout.setNoDataDrawable(ContextCompat.getDrawable(this, R.drawable.gjj_detail_emptydata));

        detailFragment = new GjjDetailFragment();
        detailFragment.setArguments(GjjDetailFragment.newArguments(0));

        fragments.add(detailFragment);

        pagerAdapter = new QueryPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

    }

    final void refreshDisplay(){

        // Page 0 reads primaryData and page 1 reads secondaryData; any other page leaves the
        // header unchanged.
        switch (pager.getCurrentItem()){
            case 0:
                if(primaryData!=null){
                    detailInfo.setText(primaryData.getRealName());
                    nameText.setText("账号:"+primaryData.getAccount());
                    accountText.setText("状态:"+primaryData.getState() );
                    // Appends the unit 元 only when the value lacks it: "1200" shows as 月缴:1200元,
                    // while "1200元" is kept as is, giving no doubled unit.
                    monthlyText.setText("月缴:"+(primaryData.getPay().contains("元")?primaryData.getPay():(primaryData.getPay()+"元")));
                    balanceText.setText("余额:"+(primaryData.getBalance().contains("元")?primaryData.getBalance():(primaryData.getBalance()+"元")));
                }else {
                    detailInfo.setText("--");
                    nameText.setText("账号:--");
                    accountText.setText("状态:--");
                    monthlyText.setText("月缴:--元");
                    balanceText.setText("余额:--元");
                }
                break;
            case 1:
                if(secondaryData!=null){
                    detailInfo.setText(secondaryData.getRealName());
                    nameText.setText("账号:"+secondaryData.getAccount());
                    accountText.setText("状态:"+secondaryData.getState() );
                    monthlyText.setText("月缴:"+(secondaryData.getPay().contains("元")?secondaryData.getPay():(secondaryData.getPay()+"元")));
                    balanceText.setText("余额:"+(secondaryData.getBalance().contains("元")?secondaryData.getBalance():(secondaryData.getBalance()+"元")));
                }else {
                    detailInfo.setText("--");
                    nameText.setText("账号:--");
                    accountText.setText("状态:--");
                    monthlyText.setText("月缴:--元");
                    balanceText.setText("余额:--元");
                }
                break;
        }
    }

    public static Intent createIntent(Context context){
        Intent intent = new Intent(context, GjjQueryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    final void loadData(){
        // When offline, nothing is requested and the spinner is stopped.
        if(checkNetworkConnected()){
            refreshLayout.setRefreshing(true);
            HttpHelper.request(this, ApiPaths.GJJ_QUERY, null, new QueryResponseHandler(this));

        } else {
            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gjj_account_manage:
                AccountListActivity.start(this);
                break;
        }
    }

    @Subscribe
    public void onChangeAccountEvent(AccountChangedEvent event){
        if(DEBUG)
            Log.i("GjjQueryActivity", "onChangeAccountEvent");
        // An account change reloads the summary from the server.
        loadData();
    }

    @Override
    public void onTabSelected(int position) {
        if(DEBUG)
            Log.i("GjjQueryActivity",  "position:"+position);
        refreshDisplay();

    }

    @Subscribe
    public void onPagerChangeEvent(PagerChangeEvent event){
        if(DEBUG)
            Log.i("GjjQueryActivity",  "onPagerChangeEvent:"+event.getPosition());
        // Only the current page's event counts. A state of 0, meaning that page's list is at its
        // first row, enables pull-to-refresh; any other value disables it, so scrolling the list
        // upward is not taken as a refresh.
        if(pager.getCurrentItem()==event.getPosition()){
            if(event.getState()==0){
                refreshLayout.setEnabled(true);
            }else {
                refreshLayout.setEnabled(false);
            }
        }
    }


}
