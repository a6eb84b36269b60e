/*
 * Covers the city screens with location faked at three points: the location permissions on the
 * application shadow, a last known network location on the LocationManager shadow, and
 * CityGeocoder returning a chosen city name. locatedAt and notLocated set these before a screen
 * opens, and the @Before method resets the saved city to Shanghai so that each test starts from
 * the same choice. The helpers wait for lists to fill before touching rows, the side bar or
 * dialogs.
 */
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
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.model.GjjCityData;
import com.lormevio.model.LocationData;
import com.lormevio.model.SupportCityData;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** City choice, switch offer, fund-centre picker and nearby branches, located through Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CitiesTest.CityGeocoder.class)
public class CitiesTest extends ScreensOnServer {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's Geocoder shadow answers per instance; the location stand-in makes its own. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so every Geocoder the app creates answers with the city that the last locatedAt
         * call set.
         */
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

    @Before
    public void shanghaiSaved() {
        // The city code and name are saved under the keys the app reads, before each test.
        Utility.saveString(app, "PARAMS_USER_CITYCODE", "021");
        Utility.saveString(app, "PARAMS_USER_CITY", "上海");
        Utility.saveString(app, "LAST_SWITCH_CITY_TIP_TIME", "");
    }

    @Test
    public void cityChoiceListsCitiesAndSavesThePick() {
        // Located where the saved city already is, so no switch offer gets in the way.
        locatedAt(31.23, 121.47, "上海");
        CityChooseActivity choose = loaded(open(CityChooseActivity.class));
        assertEquals("上海", text(choose, R.id.city_name));
        assertEquals(4, ((RecyclerView) choose.findViewById(R.id.city_grid)).getAdapter().getItemCount());
        // Builds the row for 杭州 straight from the adapter at its position, without scrolling.
        View row = choose.cityListAdapter.getView(positionOf(choose, "杭州"), null, choose.cityListView);
        assertEquals("H", text(row, R.id.city_letter));
        row.findViewById(R.id.city_item_name).performClick();
        assertTrue(choose.isFinishing());
        // The pick comes back in the entity extra while the result code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
        assertEquals("0571", ((SupportCityData.CityItem) shadowOf(choose).getResultIntent().getSerializableExtra("entity")).getCityCode());
        assertEquals("杭州", Utility.getUserCity(app));
        // Later requests carry the city as addressCode.
        assertEquals("0571", call(ApiPaths.GJJ_LOGIN_CONFIG).getJson().optJSONObject("results").optString("addressCode"));
    }

    @Test
    public void switchOfferOnceADayConfirmPicksLocatedCity() {
        // Located in Hangzhou while Shanghai is saved, so the screen offers a switch.
        locatedAt(30.27, 120.16, "杭州");
        CityChooseActivity first = open(CityChooseActivity.class);
        AlertDialog offer = offer();
        assertEquals("系统到定位您在杭州，是否切换?", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frame();
        // Declining closes the dialog and keeps the screen open.
        assertFalse(offer.isShowing());
        assertFalse(first.isFinishing());

        loaded(open(CityChooseActivity.class));
        // A second open on the same day brings no offer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Marks the last offer as 86400000 ms (one day) earlier, formatted as a day, so the offer
        // is due again.
        Utility.saveString(app, "LAST_SWITCH_CITY_TIP_TIME",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L)));
        CityChooseActivity nextDay = open(CityChooseActivity.class);
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        assertTrue(nextDay.isFinishing());
        // Accepting saves the located city's code and closes the screen.
        assertEquals("0571", Utility.getUserCityCode(app));
    }

    @Test
    public void withoutLocationCitiesJumpByLetterAndBranchesLoadUntilAGrant() {
        notLocated();
        CityChooseActivity choose = loaded(open(CityChooseActivity.class));
        assertEquals("", text(choose, R.id.city_name));
        frame();
        View bar = choose.findViewById(R.id.side_bar);
        List<SupportCityData.CityGroup> groups = choose.cityData.getAllCitys();
        // h is the 1-based index of the first group whose title starts with H.
        int h = 1;
        while (!groups.get(h - 1).getSectionTitle().startsWith("H")) {
            h++;
        }
        // The bar is split into groups.size() + 1 equal slots and the touch lands in the middle of
        // slot h; for example, a 1000 px bar with 19 groups and h = 6 gives 50 px slots and y =
        // 325.
        touch(bar, (h + 0.5f) * bar.getHeight() / (groups.size() + 1));
        frame();
        assertEquals(positionOf(choose, "杭州") + 1, choose.cityListView.getFirstVisiblePosition());
        // A touch at the very top scrolls the list back to position 0.
        touch(bar, 1);
        frame();
        assertEquals(0, choose.cityListView.getFirstVisiblePosition());
        GjjCityBranchActivity branches = open(GjjCityBranchActivity.class);
        TestSupport.waitFor(() -> branches.branchAdapter.getCount() == 3);
        // The branches load without location, so they carry no distance.
        assertFalse(branches.hasLocation);
        assertEquals("", ((LocationData) branches.branchAdapter.getItem(0)).getDistance());
        // Location ran before the permission answer; the grant starts it again.
        locatedAt(31.2262, 121.4846, "上海");
        // Request code 100 with both permissions granted makes the screen locate again; distances
        // then read like "350m".
        branches.onRequestPermissionsResult(100, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> ((LocationData) branches.branchAdapter.getItem(0)).getDistance().matches("\\d+m"));
    }

    @Test
    public void fundCentrePickerGoesProvinceThenCentreAndBack() {
        GjjCitiesActivity picker = open(GjjCitiesActivity.class);
        tap(picker, "浙江省");
        TestSupport.waitFor(() -> rowWithText(picker.cityList, "杭州住房公积金管理中心") != null);
        // Back from the centre list returns to the provinces instead of finishing the picker.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        tap(picker, "浙江省");
        tap(picker, "杭州住房公积金管理中心");
        assertTrue(picker.isFinishing());
        assertEquals("0571", ((GjjCityData.GjjCityEntity) shadowOf(picker).getResultIntent().getSerializableExtra("entity")).getCityCode());
    }

    @Test
    public void branchesNearestFirstAndPhoneDials() {
        // Placed in central Shanghai so that the first branch by distance is known.
        locatedAt(31.2262, 121.4846, "上海");
        GjjCityBranchActivity branches = open(GjjCityBranchActivity.class);
        TestSupport.waitFor(() -> branches.branchAdapter.getCount() == 3);
        frame();
        View first = ((android.widget.ListView) branches.findViewById(R.id.list)).getChildAt(0);
        assertEquals("黄浦区管理部", text(first, R.id.branch_name));
        assertTrue(text(first, R.id.branch_distance).matches("\\d+m"));
        first.findViewById(R.id.branch_phone).performClick();
        Intent dial = shadowOf(branches).getNextStartedActivity();
        // Action and number are joined in one string so a mismatch shows both in the failure.
        assertEquals(Intent.ACTION_DIAL + " tel:021-12329", dial.getAction() + " " + dial.getDataString());
    }

    private void locatedAt(double lat, double lng, String city) {
        shadowOf(app).grantPermissions(LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The app then reads this as the network provider's last fix.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        CityGeocoder.city = city;
    }

    private void notLocated() {
        shadowOf(app).denyPermissions(LOCATION);
    }

    private static CityChooseActivity loaded(CityChooseActivity choose) {
        // Waits for rows and until no request is still pending.
        TestSupport.waitFor(() -> choose.cityListAdapter.getCount() > 0 && choose.pendingRequests <= 0);
        return choose;
    }

    private static AlertDialog offer() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static int positionOf(CityChooseActivity choose, String name) {
        // No end test: the name must be in the adapter, or the loop stops only when getItem fails.
        for (int i = 0; ; i++) {
            if (name.equals(((SupportCityData.CityItem) choose.cityListAdapter.getItem(i)).getCityName())) {
                return i;
            }
        }
    }

    private static void touch(View view, float y) {
        long t = SystemClock.uptimeMillis();
        // Down, then up at the same point 10 ms later, at the view's horizontal centre.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    private static void tap(GjjCitiesActivity picker, String text) {
        // Waits until the row with this text is laid out, then clicks it.
        TestSupport.waitFor(() -> rowWithText(picker.cityList, text) != null);
        rowWithText(picker.cityList, text).performClick();
    }

    private static View rowWithText(RecyclerView list, String text) {
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is cast to TextView, so the rows are text views themselves; only laid-out
            // children are searched, and null means the row is not on screen.
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
