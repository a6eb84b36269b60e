/*
 * Shows a refreshable list of nearby branches. onCreate asks for location permission and starts
 * locating behind a progress dialog, and onLocationResult stores the result, hides the dialog and,
 * when online, starts a refresh, which is handled by BranchRefreshListener. loadBranches posts the
 * user's city code, plus coordinates when asked to, to ApiPaths.BRANCH_LIST with
 * BranchResponseHandler for the reply. The location and hasLocation fields carry state from the
 * location callback to the request, so coordinates exist only after onLocationResult has run.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.lormevio.adapter.BranchAdapter;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.HttpHelper;
import com.lormevio.nets.LocationHelper;
import com.lormevio.ui.RefreshLayout;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;

public class GjjCityBranchActivity extends BaseActivity implements LocationHelper.LocationCallback {

    static final boolean DEBUG = LormevioFund.DEBUG;

    RefreshLayout refreshLayout;

    BranchAdapter branchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_branch);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("附近网点");

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new BranchRefreshListener(this));

        ListView listView =(ListView) findViewById(R.id.list);


        branchAdapter = new BranchAdapter(getLayoutInflater());

        listView.setAdapter(branchAdapter);

        LocationHelper locationHelper = LocationHelper.create(this);
        // Locating starts right away without waiting for the permission answer; a grant arriving
        // later in onRequestPermissionsResult starts it again.
        locationHelper.requestLocationPermission(this);

        // The dialog is dismissed in onLocationResult.
        showProgressDialog();
        locationHelper.startLocation();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 100 is handled; any other code is ignored.
        switch (requestCode){
            // location permission request
            case 100:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked first. A grant locates again, since the first try ran without it.
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    //permission granted
                    LocationHelper.create(this).startLocation();

                    if(DEBUG)
                        Log.i("GjjCityBranchActivity", "MSG_REQUEST_PERMISSION GRANTED");
                }else {
                    //permission denied

                    if(DEBUG)
                        Log.i("GjjCityBranchActivity", "MSG_REQUEST_PERMISSION not GRANTED");
                }
                break;
        }
    }

    void loadBranches(boolean hasLocation){
        // Offline, the refresh is ended at once with finishRefresh(null) and no request is made.
        if(!checkNetworkConnected()){
            refreshLayout.finishRefresh(null);
        }else {
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("ccitycode", Utility.getUserCityCode(this));
            // Coordinates come from the location field stored by onLocationResult and are sent as
            // strings by concatenation, so 116.4 becomes "116.4"; true must only be passed once a
            // non-null fix is stored.
            if(hasLocation){
                params.add("clongitude", ""+location.getLongitude());
                params.add("clatitude", ""+location.getLatitude());
            }
            HttpHelper.request(this, ApiPaths.BRANCH_LIST, params, new BranchResponseHandler(this));
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context, GjjCityBranchActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private BDLocation location;
    boolean hasLocation;
    @Override
    public void onLocationResult(BDLocation location, boolean hasLocation) {
        dismissProgressDialog();

        this.location = location;
        this.hasLocation = hasLocation;
        // Offline, no refresh starts and the list keeps what it had.
        if(checkNetworkConnected())
            refreshLayout.autoRefresh();
    }
}
