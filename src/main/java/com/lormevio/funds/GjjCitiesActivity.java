/*
 * Lets the user pick an entry in two levels on one RecyclerView: a first-level list from
 * ApiPaths.PROVINCE_LIST showing each entry's city name, and a second-level list from
 * ApiPaths.CITY_ORG_LIST showing organisation names for one id. Both adapters are built once in
 * initViews and share the same row layout and BorderTextVeiw styling, but only provinceAdapter is
 * attached at first. Network replies go to the handler objects passed to HttpHelper, and row
 * clicks go to ProvinceClickListener and CitySelectClickListener along with the adapter and row
 * position. While the city adapter is attached, the home button and the back key put the province
 * adapter back and replay the entrance animation instead of leaving.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.lormevio.fundgjj.R;
import com.lormevio.model.CityListData;
import com.lormevio.model.GjjCityData;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.BorderTextVeiw;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;

public class GjjCitiesActivity extends BaseActivity {


    /**
     * A bitwise and with true leaves LormevioFund.DEBUG unchanged, so this flag just follows the
     * app-wide one.
     */
    static final boolean DEBUG = LormevioFund.DEBUG&true;


    RecyclerView cityList;

    /**
     * Both adapters live as long as the activity, so switching levels keeps the province data;
     * only one is attached to cityList at a time.
     */
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_cities);
        // The views and both adapters are built before any request goes out.
        initViews();
        loadProvinces();
    }

    private void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_city_chose));
        setSupportActionBar(toolbar);

        cityList =(RecyclerView) findViewById(R.id.city_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        cityList.setLayoutManager(layoutManager);

        // Starts empty: the null list makes getItemCount return 0 until setData supplies one.
        provinceAdapter =new ProvinceAdapter(null);
        cityList.setAdapter(provinceAdapter);

        // Created here but not attached; the back and home handlers below tell the levels apart by
        // the type of the attached adapter.
        cityAdapter = new CityAdapter(null);

        cityList.setItemAnimator(new DefaultItemAnimator());

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // Rows slide in one after another: each row starts 0.4 of the animation's duration after
        // the previous one, so with a 300 ms animation the third row (index 2) starts 2 × 0.4 ×
        // 300 = 240 ms after the first.
        controller.setDelay(0.4f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

        cityList.setLayoutAnimation(controller);

    }

    private void loadProvinces(){
        // When checkNetworkConnected is false, no dialog is shown and nothing is requested, so the
        // list stays empty.
        if(checkNetworkConnected()){
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.PROVINCE_LIST, null, new CitiesResponseHandler(this));
        }

    }

    public static Intent createIntent(Context context){
        return new Intent(context, GjjCitiesActivity.class);
    }

    /**
     * Posts the id as form field icityid; a null or empty id sends nothing. Unlike loadProvinces,
     * it neither checks the network nor shows a progress dialog.
     */
    void loadCities(String citiId){
        if(!TextUtils.isEmpty(citiId)){
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("icityid", citiId);
            HttpHelper.request(this, ApiPaths.CITY_ORG_LIST, params, new CitiesListResponseHandler(this));
        }

    }



    class ProvinceAdapter extends RecyclerView.Adapter{
        final GjjCitiesActivity activity = GjjCitiesActivity.this;

        CityListData provinces;


        /**
         * A null argument leaves provinces null, which getItemCount treats as an empty list.
         */
        public ProvinceAdapter(CityListData provinces){
           if(provinces!=null)
                this.provinces = provinces;
        }

        /**
         * Replaces the data as a whole and redraws every row; passing null empties the list.
         */
        public void setData(CityListData lists){
            this.provinces = lists;
            notifyDataSetChanged();
        }



        class ProvinceViewHolder extends RecyclerView.ViewHolder{
            BorderTextVeiw provinceText;

            /**
             * The row's root view must itself be a BorderTextVeiw in city_list_item, or this cast
             * fails; the left padding is Utility.dpToPx of 10.
             */
            public ProvinceViewHolder(View itemView) {
                super(itemView);
                provinceText = (BorderTextVeiw)itemView;
                provinceText.setParams(true, null);
                provinceText.setPaddingLeft(Utility.dpToPx(GjjCitiesActivity.this, 10), false);

            }
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public ProvinceViewHolder createProvinceHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(GjjCitiesActivity.this).inflate(R.layout.city_list_item, parent, false);
            return new ProvinceViewHolder(view);
        }

        public void bindProvince(ProvinceViewHolder holder, int position){
            holder.provinceText.setText(provinces.getList().get(position).getCityName());
            // A new listener on each bind carries the current position, so a recycled row never
            // reports the position of the item it showed before.
            holder.provinceText.setOnClickListener(new ProvinceClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            if(provinces==null) return 0;
            // Relies on getList() being non-null whenever provinces is set.
            return provinces.getList().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  createProvinceHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever makes ProvinceViewHolder.
            bindProvince((ProvinceViewHolder) holder, position);
        }

    }

    /**
     * Second-level adapter, built like ProvinceAdapter but over GjjCityData; rows show
     * organisation names and clicks go to CitySelectClickListener.
     */
    class CityAdapter extends RecyclerView.Adapter{
        final GjjCitiesActivity activity = GjjCitiesActivity.this;

        GjjCityData cities;

        class CityViewHolder extends RecyclerView.ViewHolder{
            BorderTextVeiw cityText;
            public CityViewHolder(View itemView) {
                super(itemView);
                cityText = (BorderTextVeiw)itemView;
                cityText.setParams(true, null);
                cityText.setPaddingLeft(Utility.dpToPx(GjjCitiesActivity.this, 10), false);

            }
        }

        public CityAdapter(GjjCityData cities){
            if(cities!=null)
                this.cities = cities;
        }

        public void setData(GjjCityData lists){
            this.cities = lists;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public CityViewHolder createCityHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(GjjCitiesActivity.this).inflate(R.layout.city_list_item, parent, false);
            return new CityViewHolder(view);
        }

        public void bindCity(CityViewHolder holder, int position){
            holder.cityText.setText(cities.getList().get(position).getOrgName());
            // As with provinces, the listener is rebuilt on each bind so it always has the row's
            // current position.
            holder.cityText.setOnClickListener(new CitySelectClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            if(cities==null) return 0;
            return cities.getList().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  createCityHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCity((CityViewHolder) holder, position);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id==android.R.id.home) {
            // Home goes up a level only while the city list is shown; from the province list, the
            // superclass handles it.
            if(cityList.getAdapter() instanceof  CityAdapter){
                cityList.setAdapter(provinceAdapter);
                // Swapping the adapter does not replay the layout animation by itself, so it is
                // started again here.
                cityList.startLayoutAnimation();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back returns from the city list to the province list; only from the province list does
        // it leave the activity.
        if(cityList.getAdapter() instanceof  CityAdapter){
            cityList.setAdapter(provinceAdapter);
            cityList.startLayoutAnimation();
        }else {
            super.onBackPressed();
        }
    }
}
