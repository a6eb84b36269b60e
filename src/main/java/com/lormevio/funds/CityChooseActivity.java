/*
 * Lets the user pick a city from a hot-city grid and an alphabetical list, while locating the
 * device to suggest the located city. onCreate starts location and, when online, the city-list
 * request, counting each in pendingRequests. onLocationResult lowers that count, and once it is at
 * or below zero it dismisses the progress dialog and runs checkCurrentCity. updateCityLists fills
 * both adapters from cityData, and groupCities also supplies the side bar's letters. A selection
 * reported through onCitySelected ends in finishWithCity, which stores the city in preferences and
 * returns it to the caller.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lormevio.adapter.CityListAdapter;
import com.lormevio.adapter.ViewUtils;
import com.lormevio.fundgjj.R;
import com.lormevio.model.SupportCityData;
import com.lormevio.model.SupportCityData.CityItem;
import com.lormevio.nets.HttpHelper;
import com.lormevio.nets.LocationHelper;
import com.lormevio.ui.SideBar;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CityChooseActivity extends BaseActivity implements CityListAdapter.OnCitySelectedListener, LocationHelper.LocationCallback {
    /**
     * "& true" changes nothing; this is the value of LormevioFund.DEBUG when the class loads.
     */
    final static boolean DEBUG = LormevioFund.DEBUG & true;
    private CityComparator comparator;
    SupportCityData cityData;
    ListView cityListView;
    private List<CityItem> cities;
    CityListAdapter cityListAdapter;
    AlertDialog dialog;
    private TextView cityName;
    private String currentCity = "--";
    /**
     * Count of outstanding location and city-list requests. Online, onCreate makes it 2, so the
     * first location result leaves 1 and the dialog stays up. Offline it is 1, and the first
     * location result brings it to 0.
     */
    int pendingRequests = 0;
    private HotCityAdapter hotAdapter;
    private SideBar sideBar;
    private RecyclerView hotCityGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        handleIntent(getIntent());
        initViews();
        LocationHelper locationHelper = LocationHelper.create(this);
        locationHelper.requestLocationPermission(this);
        showProgressDialog();
        pendingRequests++;
        locationHelper.startLocation();
        loadHotCities();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.gjj_city_choose));
        cityName = (TextView) findViewById(R.id.city_name);
        cityName.setText(LocationHelper.getLastLocationCity(getApplicationContext()));

        // Inflated with no parent so it can be added as the list header below; the grid lays hot
        // cities out four per row.
        LinearLayout hotLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_city_choose_hot_layout, null, false);
        hotCityGrid = ViewUtils.findViewById(hotLayout, R.id.city_grid);
        hotCityGrid.setLayoutManager(new GridLayoutManager(this, 4));
        hotAdapter = new HotCityAdapter(null);
        hotCityGrid.setAdapter(hotAdapter);

        comparator = new CityComparator();
        cityListView = (ListView) findViewById(R.id.list);
        cityListAdapter = new CityListAdapter(getLayoutInflater(), this);
        // Added before setAdapter, which older ListView versions require for header views.
        cityListView.addHeaderView(hotLayout);
        cityListView.setAdapter(cityListAdapter);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setOnTouchingLetterChangedListener(new CitySideBarListener(this));
    }

    /**
     * Offline, nothing is sent and the count is not raised, so only the location result is waited
     * for.
     */
    private void loadHotCities() {
        if (checkNetworkConnected()) {
            pendingRequests++;
            HttpHelper.request(this, ApiPaths.CITY_LIST, null, new CityResponseCallback(this));
        }
    }

    /**
     * cityData must already be set, since it is read without a null check. The grid sits in a list
     * header, so its height is set to hold every row. For example, 9 hot cities give ceil(9 / 4.0)
     * = 3 rows, so the height is 3 times the item-height dimension.
     */
    final void updateCityLists() {
        cities = groupCities(cityData.getAllCitys());
        hotAdapter.setCities(cityData.getHotCity());
        double lines = Math.ceil(hotAdapter.getItemCount() / 4.0);
        double height = lines * getResources().getDimensionPixelSize(R.dimen.gjj_city_choose_item_height);

        ViewGroup.LayoutParams params = hotCityGrid.getLayoutParams();
        params.height = (int) height;
        hotCityGrid.setLayoutParams(params);
        cityListAdapter.setCities(cities, false);
    }

    /**
     * Flattens the server groups, in their order, into one list and builds the side-bar index: "热"
     * first for the hot header, then each group title's first character in upper case. A city's
     * sort letter is that character if it is A to Z, otherwise "#". For example, a title starting
     * with b gives "B", while one starting with 1 gives section "1" and sort letter "#". An empty
     * group title makes substring throw.
     */
    private List<CityItem> groupCities(List<SupportCityData.CityGroup> cities) {
        List<CityItem> alphaBetCities = new ArrayList<>();
        List<String> sections = new ArrayList<>();
        sections.add("热");
        for (SupportCityData.CityGroup group : cities) {
            String title = group.getSectionTitle().substring(0, 1).toUpperCase();
            sections.add(title);
            for (CityItem city : group.getSectionCitys()) {// 遍历 单个分组下的城市
                if (title.matches("[A-Z]")) {
                    city.setSortLetter(title);
                } else {
                    city.setSortLetter("#");
                }
                alphaBetCities.add(city);
            }
        }
        // The side bar is made visible here, once there are letters to show.
        sideBar.setLetters(sections.toArray(new String[sections.size()]));
        sideBar.setVisibility(View.VISIBLE);
        return alphaBetCities;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CityChooseActivity.class);
    }

    /**
     * Offers a switch only when the saved user city differs from the last located city and that
     * located name matches a city in the loaded list. Before the list loads, cities is null and
     * findCity returns null, so nothing is shown.
     */
    final void checkCurrentCity() {
        String city = Utility.getUserCity(getApplicationContext());
        if (!city.equals(LocationHelper.getLastLocationCity(getApplicationContext()))) {
            CityItem locationCity = findCity(cities, LocationHelper.getLastLocationCity(getApplicationContext()));
            if (locationCity != null) {
                showSwitchDialog(locationCity);
            }
        }
    }

    /**
     * Shows the tip at most once per calendar day. The date is stored before the dialog opens, so
     * cancelling still counts for that day. The dialog and its confirm listener are built on the
     * first call with that call's city; later calls reuse them and change only the message.
     */
    private void showSwitchDialog(CityItem city) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());
        String lastDate = Utility.getStringPrefOrDefault(getApplicationContext(), "LAST_SWITCH_CITY_TIP_TIME", "");
        if (!currentDate.equals(lastDate)) {
            Utility.saveString(getApplicationContext(), "LAST_SWITCH_CITY_TIP_TIME", currentDate);
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setPositiveButton(R.string.confirm, new CityItemClickListener(this, city));
                builder.setNegativeButton(R.string.cancel, new CityChooseCancelListener(this));

                builder.setCancelable(true);
                dialog = builder.create();
            }
            dialog.setTitle("");
            dialog.setMessage("系统到定位您在" + city.getCityName() + "，是否切换?");
            dialog.show();
        }
    }

    /**
     * Matches the name exactly and returns the first hit; a null list gives null.
     */
    private CityItem findCity(List<CityItem> cities, String cityName) {
        if (cities != null) {
            for (CityItem city : cities) {
                if (city.getCityName().equals(cityName)) {
                    return city;
                }
            }
        }
        return null;
    }

    @Override
    public void onLocationResult(BDLocation location, boolean reportError) {
        pendingRequests--;
        // Shown at once, also when the city list is still loading.
        cityName.setText(LocationHelper.getLastLocationCity(getApplicationContext()));
        if (pendingRequests <= 0) {
            dismissProgressDialog();
            checkCurrentCity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location started before the answer, so a grant locates again.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pendingRequests++;
            LocationHelper.create(this).startLocation();
        }
    }

    final void finishWithCity(CityItem city) {
        Intent intent = new Intent();
        intent.putExtra("entity", city);
        // The chosen city goes back in the entity extra with RESULT_CANCELED as the result code,
        // and is also saved as the user's city code and name in preferences.
        setResult(RESULT_CANCELED, intent);
        Utility.saveString(this, "PARAMS_USER_CITYCODE", city.getCityCode());
        Utility.saveString(this, "PARAMS_USER_CITY", city.getCityName());
        finish();
    }

    @Override
    public void onCitySelected(CityItem city) {
        finishWithCity(city);
    }

    /**
     * Puts "#" items before lettered ones and otherwise orders by sort letter. For example,
     * comparing an A city with a # city returns 1, so the # city comes first. Both items need a
     * non-null sort letter, which groupCities sets.
     */
    public class CityComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCities((CityItem) lhs, (CityItem) rhs);
        }

        public int compareCities(CityItem lhs, CityItem rhs) {
            if (rhs.getSortLetter().equals("#")) {
                return 1;
            } else if (lhs.getSortLetter().equals("#")) {
                return -1;
            }
            return lhs.getSortLetter().compareTo(rhs.getSortLetter());
        }
    }

    /**
     * Feeds the hot-city grid; a null list counts as zero items.
     */
    class HotCityAdapter extends RecyclerView.Adapter {
        final CityChooseActivity activity = CityChooseActivity.this;
        List<CityItem> cities;
        public HotCityAdapter(List<CityItem> cities) {
            super();
            if (cities != null) {
                this.cities = cities;
            }
        }

        public void setCities(List<CityItem> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HotCityHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HotCityHolder createHolder(ViewGroup parent, int viewType) {
            return new HotCityHolder(LayoutInflater.from(CityChooseActivity.this).inflate(R.layout.list_city_choose_item, parent, false));
        }

        /**
         * Every "市" character is removed from the displayed name only. String.replace returns a
         * new string, so the CityItem keeps its full name.
         */
        public void bindHolder(HotCityHolder holder, int position) {
            holder.nameText.setText(cities.get(position).getCityName().replace("市", ""));
            // A new listener per bind holds the current position.
            holder.nameText.setOnClickListener(new HotCityClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return cities == null ? 0 : cities.size();
        }

        class HotCityHolder extends RecyclerView.ViewHolder {

            TextView nameText;

            public HotCityHolder(View itemView) {
                super(itemView);
                // The item layout's root must be a TextView, or this cast throws.
                nameText = (TextView) itemView;
            }
        }
    }
}
