package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.HttpHelper;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Account list, default, delete and the fund query, for users logged in and bound on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeScreens() {
        // The event bus is static: a screen left open would still hear the next test's events.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void listShowsAccountsAndAddRowOpensBinding() {
        userWith("13700000701", HZ, SZ);
        AccountListActivity list = open(AccountListActivity.class);
        TestSupport.waitFor(() -> rows(list) == 3);
        assertEquals("王磊", text(row(list, 0), R.id.account_list_title));
        assertEquals("(杭州)", text(row(list, 0), R.id.account_list_subtitle));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.accout_list_selected).getVisibility());
        assertEquals("陈杰", text(row(list, 1), R.id.account_list_title));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.accout_list_selected).getVisibility());
        assertEquals("添加账户", text(row(list, 2), R.id.account_list_title));
        row(list, 2).findViewById(R.id.gjj_list_parent).performClick();
        assertEquals(GjjAddAccountActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAccountOpensMainScreen() {
        userWith("13700000702");
        AccountListActivity list = open(AccountListActivity.class);
        TestSupport.waitFor(list::isFinishing);
        assertEquals(FundMainActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapMakesDefaultAndTapOnDefaultSaysSo() {
        userWith("13700000703", HZ, SZ);
        AccountListActivity list = open(AccountListActivity.class);
        TestSupport.waitFor(() -> rows(list) == 3);
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.gjj_list_parent).performClick();
        TestSupport.waitFor(() -> "设置默认账户成功!".equals(ShadowToast.getTextOfLatestToast()));
        frame();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.accout_list_selected).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.accout_list_selected).getVisibility());
        assertTrue(call(ApiPaths.ACCOUNT_LIST).getJson().toString().contains("\"caccount\":\"7550045678\""
                + ",\"caddresscode\":\"0755\",\"caddressname\":\"深圳\",\"crealname\":\"陈杰\",\"isdefault\":1"));
        row(list, 1).findViewById(R.id.gjj_list_parent).performClick();
        assertEquals("已经是默认账户!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeDeleteConfirmReloadsList() {
        userWith("13700000704", HZ, SZ);
        AccountListActivity list = open(AccountListActivity.class);
        TestSupport.waitFor(() -> rows(list) == 3);
        View face = row(list, 1).findViewById(R.id.gjj_list_parent);
        View delete = row(list, 1).findViewById(R.id.accout_delete);
        swipeLeft(list.listView, row(list, 1));
        assertEquals(-delete.getWidth(), face.getTranslationX(), 0.5f);
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals(list.getString(R.string.gjj_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("王磊", text(row(list, 0), R.id.account_list_title));
        assertEquals("添加账户", text(row(list, 1), R.id.account_list_title));
    }

    @Test
    public void queryShowsHeaderRecordsAndSupplementaryTab() throws Exception {
        userWith("13700000705", SH);
        GjjQueryActivity query = open(GjjQueryActivity.class);
        TestSupport.waitFor(() -> "张伟".equals(text(query, R.id.gjj_detail_info)));
        assertEquals("账号:2100123456", text(query, R.id.gjj_name));
        assertEquals("状态:正常", text(query, R.id.gjj_account));
        assertTrue(text(query, R.id.gjj_yue).matches("月缴:[\\d.]+元"));
        assertTrue(text(query, R.id.gjj_balance).matches("余额:[\\d.]+元"));
        assertFalse(query.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, query.switchTitle.getVisibility());
        assertEquals(2, query.pagerAdapter.getCount());
        frame();
        ExpandableListView years = (ExpandableListView) query.detailFragment.getView().findViewById(R.id.list);
        assertTrue(years.getExpandableListAdapter().getGroupCount() > 1);
        assertTrue(years.isGroupExpanded(0));
        assertFalse(years.isGroupExpanded(1));
        // Pull to refresh is on only while the list is at its top.
        years.setSelection(years.getCount() - 1);
        frame();
        assertFalse(query.refreshLayout.isEnabled());
        years.setSelection(0);
        frame();
        assertTrue(query.refreshLayout.isEnabled());
        // The second tab shows the supplementary account in the header.
        query.switchTitle.getChildAt(1).performClick();
        frame();
        assertEquals(1, query.pager.getCurrentItem());
        assertEquals("账号:2200123456", text(query, R.id.gjj_name));
        query.findViewById(R.id.gjj_account_manage).performClick();
        assertEquals(AccountListActivity.class.getName(),
                shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queryWithoutSupplementaryHasOnePageNoTabs() {
        userWith("13700000706", HZ);
        GjjQueryActivity query = open(GjjQueryActivity.class);
        TestSupport.waitFor(() -> "账号:5710012345".equals(text(query, R.id.gjj_name)));
        assertEquals("王磊", text(query, R.id.gjj_detail_info));
        assertEquals(View.GONE, query.switchTitle.getVisibility());
        assertEquals(1, query.pagerAdapter.getCount());
    }

    @Test
    public void deleteInListReloadsOpenQuery() {
        userWith("13700000707", HZ, SZ);
        GjjQueryActivity query = open(GjjQueryActivity.class);
        TestSupport.waitFor(() -> "王磊".equals(text(query, R.id.gjj_detail_info)));
        AccountListActivity list = open(AccountListActivity.class);
        TestSupport.waitFor(() -> rows(list) == 3);
        row(list, 0).findViewById(R.id.accout_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server makes the remaining account the default; the query screen asks again.
        TestSupport.waitFor(() -> "陈杰".equals(text(query, R.id.gjj_detail_info)));
        assertEquals("账号:7550045678", text(query, R.id.gjj_name));
    }

    // --- helpers ---

    private static final String[] HZ = {"1", "caccount", "5710012345", "hz123456"};
    private static final String[] SZ = {"2", "cidcard", "440305199203306616", "sz123456"};
    private static final String[] SH = {"1", "caccount", "2100123456", "sh123456"};

    private <T extends android.app.Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int rows(AccountListActivity list) {
        frame();
        return list.listView.getChildCount();
    }

    private static View row(AccountListActivity list, int i) {
        return list.listView.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
    }

    /** Logs a new phone in (SEND_CODE, LOGIN_CONFIRM) and binds the given fund accounts (GJJ_LOGIN). */
    private static void userWith(String phone, String[]... accounts) {
        call(ApiPaths.SEND_CODE, "phone", phone);
        String code = lastLogged("SMS to " + phone + ": ");
        JsonResponse login = call(ApiPaths.LOGIN_CONFIRM, "phone", phone, "smscode", code);
        Utility.saveString(RuntimeEnvironment.getApplication(), "appId", login.getJson().optJSONObject("results").optString("appId"));
        Utility.saveString(RuntimeEnvironment.getApplication(), "accessToken",
                login.getJson().optJSONObject("results").optString("accessToken"));
        for (String[] a : accounts) {
            String cid = phone + a[2];
            try (InputStream in = new URL(TestSupport.server().baseUrl() + "/web/captcha?cid=" + cid).openStream()) {
                while (in.read() >= 0) {
                    // drain the picture
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            JsonResponse bound = call(ApiPaths.GJJ_LOGIN, "lparam", a[0], a[1], a[2], "cpassword", a[3],
                    "cid", cid, "cyzm", lastLogged("Captcha " + cid + ": "));
            assertEquals(bound.getDesc(), 1, bound.getCode());
        }
    }

    private static String lastLogged(String prefix) {
        String found = null;
        for (String line : TestSupport.server().log()) {
            if (line.contains(prefix)) {
                found = line.substring(line.indexOf(prefix) + prefix.length()).trim();
            }
        }
        return found;
    }

    private static JsonResponse call(String url, String... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        JsonResponse[] answer = {null};
        HttpHelper.request(RuntimeEnvironment.getApplication(), url, form, r -> answer[0] = r);
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
