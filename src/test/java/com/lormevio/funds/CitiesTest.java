package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.model.GjjCityData;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.LocationData;
import com.lormevio.model.SupportCityData;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.SideBar;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** City choice, the switch offer, the fund-centre picker and nearby branches on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CitiesTest.CityGeocoder.class)
public class CitiesTest {
    /** Robolectric's own Geocoder shadow keeps its answer per instance; the location stand-in makes its own. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String city;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void shanghaiSaved() {
        save("PARAMS_USER_CITYCODE", "021");
        save("PARAMS_USER_CITY", "上海");
        save("LAST_SWITCH_CITY_TIP_TIME", "");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void cityChoiceListsCitiesAndSavesThePick() {
        locatedAt(31.23, 121.47, "上海");
        CityChooseActivity choose = open(CityChooseActivity.class);
        TestSupport.waitFor(() -> choose.cityListAdapter.getCount() > 0 && choose.pendingRequests <= 0);
        assertEquals("上海", ((TextView) choose.findViewById(R.id.city_name)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        RecyclerView hot = (RecyclerView) choose.findViewById(R.id.city_grid);
        assertEquals(4, hot.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.side_bar).getVisibility());
        int hz = positionOf(choose, "杭州");
        View row = choose.cityListAdapter.getView(hz, null, choose.cityListView);
        assertEquals("H", ((TextView) row.findViewById(R.id.city_letter)).getText().toString());
        row.findViewById(R.id.city_item_name).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
        SupportCityData.CityItem picked = (SupportCityData.CityItem) shadowOf(choose).getResultIntent().getSerializableExtra("entity");
        assertEquals("0571", picked.getCityCode());
        assertEquals("0571", Utility.getUserCityCode(app));
        assertEquals("杭州", Utility.getUserCity(app));
        // Later requests carry the city as addressCode.
        JsonResponse config = call(ApiPaths.GJJ_LOGIN_CONFIG);
        assertEquals("0571", config.getJson().optJSONObject("results").optString("addressCode"));
    }

    @Test
    public void switchOfferOnceADayConfirmPicksLocatedCity() {
        locatedAt(30.27, 120.16, "杭州");
        CityChooseActivity first = open(CityChooseActivity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统到定位您在杭州，是否切换?", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frame();
        assertFalse(offer.isShowing());
        assertFalse(first.isFinishing());
        assertEquals("021", Utility.getUserCityCode(app));

        CityChooseActivity again = open(CityChooseActivity.class);
        TestSupport.waitFor(() -> again.cityListAdapter.getCount() > 0 && again.pendingRequests <= 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        save("LAST_SWITCH_CITY_TIP_TIME", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 86400000L)));
        CityChooseActivity nextDay = open(CityChooseActivity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nextDay.isFinishing());
        assertEquals("0571", Utility.getUserCityCode(app));
    }

    @Test
    public void sideBarJumpsToLetter() {
        notLocated();
        CityChooseActivity choose = open(CityChooseActivity.class);
        TestSupport.waitFor(() -> choose.cityListAdapter.getCount() > 0);
        frame();
        SideBar bar = (SideBar) choose.findViewById(R.id.side_bar);
        ListView list = choose.cityListView;
        List<String> letters = sectionLetters(choose);
        int h = letters.indexOf("H");
        touch(bar, (h + 0.5f) * bar.getHeight() / letters.size());
        frame();
        assertEquals(positionOf(choose, "杭州") + 1, list.getFirstVisiblePosition());
        touch(bar, 1);
        frame();
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void fundCentrePickerGoesProvinceThenCentreAndBack() {
        GjjCitiesActivity picker = open(GjjCitiesActivity.class);
        TestSupport.waitFor(() -> rowWithText(picker.cityList, "浙江省") != null);
        rowWithText(picker.cityList, "浙江省").performClick();
        TestSupport.waitFor(() -> rowWithText(picker.cityList, "杭州住房公积金管理中心") != null);
        picker.onBackPressed();
        frame();
        assertFalse(picker.isFinishing());
        assertTrue(rowWithText(picker.cityList, "浙江省") != null);
        rowWithText(picker.cityList, "浙江省").performClick();
        TestSupport.waitFor(() -> rowWithText(picker.cityList, "杭州住房公积金管理中心") != null);
        rowWithText(picker.cityList, "杭州住房公积金管理中心").performClick();
        assertTrue(picker.isFinishing());
        GjjCityData.GjjCityEntity centre = (GjjCityData.GjjCityEntity) shadowOf(picker).getResultIntent().getSerializableExtra("entity");
        assertEquals("0571", centre.getCityCode());
    }

    @Test
    public void branchesNearestFirstAndPhoneDials() {
        locatedAt(31.2262, 121.4846, "上海");
        GjjCityBranchActivity branches = open(GjjCityBranchActivity.class);
        TestSupport.waitFor(() -> branches.branchAdapter.getCount() == 3);
        assertFalse(branches.refreshLayout.isRefreshing());
        ListView list = (ListView) branches.findViewById(R.id.list);
        View first = list.getChildAt(0);
        assertEquals("黄浦区管理部", text(first, R.id.branch_name));
        assertEquals("黄浦区西藏南路1号", text(first, R.id.branch_address));
        assertTrue(text(first, R.id.branch_distance).matches("\\d+m"));
        first.findViewById(R.id.branch_phone).performClick();
        Intent dial = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-12329", dial.getDataString());
    }

    @Test
    public void withoutLocationCitiesAndBranchesStillLoad() {
        notLocated();
        CityChooseActivity choose = open(CityChooseActivity.class);
        TestSupport.waitFor(() -> choose.cityListAdapter.getCount() > 0 && choose.pendingRequests <= 0);
        assertEquals("", ((TextView) choose.findViewById(R.id.city_name)).getText().toString());
        GjjCityBranchActivity branches = open(GjjCityBranchActivity.class);
        TestSupport.waitFor(() -> branches.branchAdapter.getCount() == 3);
        assertFalse(branches.hasLocation);
        assertEquals("", ((LocationData) branches.branchAdapter.getItem(0)).getDistance());
    }

    // --- helpers ---

    private void locatedAt(double lat, double lng, String city) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        CityGeocoder.city = city;
    }

    private void notLocated() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void save(String key, String value) {
        Utility.saveString(app, key, value);
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, new Intent(app, type)).setup();
        screens.add(c);
        return c.get();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int positionOf(CityChooseActivity choose, String name) {
        for (int i = 0; i < choose.cityListAdapter.getCount(); i++) {
            if (name.equals(((SupportCityData.CityItem) choose.cityListAdapter.getItem(i)).getCityName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static List<String> sectionLetters(CityChooseActivity choose) {
        List<String> letters = new ArrayList<>();
        letters.add("热");
        for (SupportCityData.CityGroup group : choose.cityData.getAllCitys()) {
            letters.add(group.getSectionTitle().substring(0, 1).toUpperCase());
        }
        return letters;
    }

    private static void touch(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    private static View rowWithText(RecyclerView list, String text) {
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JsonResponse call(String url) {
        JsonResponse[] answer = {null};
        HttpHelper.request(RuntimeEnvironment.getApplication(), url, null, r -> answer[0] = r);
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
