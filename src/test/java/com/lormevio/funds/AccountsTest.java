package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.PaymentRecord;
import com.lormevio.util.ApiPaths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Account list, default, delete and fund query for users logged in and bound on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends ScreensOnServer {
    /**
     * Binding fields, in order: lparam, the name of the field that carries the number, the number,
     * and the password; lparam 1 goes with caccount and 2 with cidcard.
     */
    private static final String[] HZ = {"1", "caccount", "5710012345", "hz123456"};
    private static final String[] SZ = {"2", "cidcard", "440305199203306616", "sz123456"};
    private static final String[] SH = {"1", "caccount", "2100123456", "sh123456"};
    private static final String[] BJ = {"2", "cidcard", "110105198702154410", "bj123456"};

    @Test
    public void listShowsAccountsAndAddRowOpensBinding() {
        userWith("13700000701", HZ, SZ);
        AccountListActivity list = openList();
        // Row order follows binding order: index 0 is the first account bound and shows the check
        // mark as default, and the add row comes after the last account.
        assertEquals("王磊", text(row(list, 0), R.id.account_list_title));
        assertEquals("(杭州)", text(row(list, 0), R.id.account_list_subtitle));
        assertEquals(View.VISIBLE, check(list, 0));
        assertEquals("陈杰", text(row(list, 1), R.id.account_list_title));
        assertEquals("添加账户", text(row(list, 2), R.id.account_list_title));
        row(list, 2).findViewById(R.id.gjj_list_parent).performClick();
        assertEquals(GjjAddAccountActivity.class.getName(), started(list));
    }

    @Test
    public void noAccountOpensMainScreen() {
        userWith("13700000702");
        AccountListActivity list = open(AccountListActivity.class);
        // With no account, the list screen finishes itself and starts the main screen.
        TestSupport.waitFor(list::isFinishing);
        assertEquals(FundMainActivity.class.getName(), started(list));
    }

    @Test
    public void tapMakesDefaultAndTapOnDefaultSaysSo() throws Exception {
        userWith("13700000703", HZ, SZ);
        // The main screen is opened and loaded first so the test can watch it follow the default
        // change.
        FundMainActivity main = open(FundMainActivity.class);
        TestSupport.waitFor(() -> main.dataLoaded);
        AccountListActivity list = openList();
        row(list, 1).findViewById(R.id.gjj_list_parent).performClick();
        TestSupport.waitFor(() -> "设置默认账户成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the list redraw so that the check marks reflect the new default.
        frame();
        assertEquals(View.GONE, check(list, 0));
        assertEquals(View.VISIBLE, check(list, 1));
        // The open main screen follows: the new default's balance.
        String balance = call(ApiPaths.HOME_DATA).getJson().getJSONObject("results").getString("cbalance");
        TestSupport.waitFor(() -> balance.equals(text(main, R.id.main_balance)));
        row(list, 1).findViewById(R.id.gjj_list_parent).performClick();
        // Checked without waiting, so this toast must appear during the click itself.
        assertEquals("已经是默认账户!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeDeleteConfirmReloadsList() {
        userWith("13700000704", HZ, SZ);
        AccountListActivity list = openList();
        View row = row(list, 1);
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the row's right edge, at its vertical centre.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px, 10 ms apart, then the release 400 px left of the start at 120 ms.
        for (int i = 1; i <= 10; i++) {
            list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        View delete = row.findViewById(R.id.accout_delete);
        // The swipe must leave the row content shifted left by exactly the delete button's width,
        // within half a pixel.
        assertEquals(-delete.getWidth(), row.findViewById(R.id.gjj_list_parent).getTranslationX(), 0.5f);
        delete.performClick();
        confirm();
        // Two children remain: the one account left and the add row.
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals(list.getString(R.string.gjj_delete_success), ShadowToast.getTextOfLatestToast());
        // The first account remains, so the deleted one was the second.
        assertEquals("王磊", text(row(list, 0), R.id.account_list_title));
    }

    @Test
    public void queryShowsHeaderRecordsAndSupplementaryTab() {
        userWith("13700000705", SH);
        GjjQueryActivity query = open(GjjQueryActivity.class);
        // Waits on the holder name, which appears once the query answer has arrived.
        TestSupport.waitFor(() -> "张伟".equals(text(query, R.id.gjj_detail_info)));
        assertEquals("账号:2100123456", text(query, R.id.gjj_name));
        assertEquals("状态:正常", text(query, R.id.gjj_account));
        // For example "余额:1234.56元" matches; only digits and dots may sit between the prefix and
        // 元.
        assertTrue(text(query, R.id.gjj_balance).matches("余额:[\\d.]+元"));
        assertEquals(View.VISIBLE, query.switchTitle.getVisibility());
        assertEquals(2, query.pagerAdapter.getCount());
        frame();
        ExpandableListView years = (ExpandableListView) query.detailFragment.getView().findViewById(R.id.list);
        // Only the first year group starts expanded.
        assertTrue(years.isGroupExpanded(0));
        assertFalse(years.isGroupExpanded(1));
        // Pull to refresh only while the list is at its top.
        years.setSelection(years.getCount() - 1);
        frame();
        assertFalse(query.refreshLayout.isEnabled());
        years.setSelection(0);
        frame();
        assertTrue(query.refreshLayout.isEnabled());
        // The second tab shows the supplementary account's number.
        query.switchTitle.getChildAt(1).performClick();
        frame();
        assertEquals("账号:2200123456", text(query, R.id.gjj_name));
        query.findViewById(R.id.gjj_account_manage).performClick();
        assertEquals(AccountListActivity.class.getName(), started(query));
    }

    @Test
    public void queryWithoutSupplementaryHasOnePageAndReloadsAfterDelete() {
        userWith("13700000707", BJ, SZ);
        GjjQueryActivity query = open(GjjQueryActivity.class);
        TestSupport.waitFor(() -> "账号:1100098765".equals(text(query, R.id.gjj_name)));
        // With no supplementary account there is no tab bar and only a single page.
        assertEquals(View.GONE, query.switchTitle.getVisibility());
        assertEquals(1, query.pagerAdapter.getCount());
        // The oldest record is the first payment (2021-09): no interest before the account starts.
        ExpandableListAdapter years = ((ExpandableListView) query.detailFragment.getView().findViewById(R.id.list)).getExpandableListAdapter();
        // Groups run newest first, so the last group and its last child hold the oldest record.
        int oldest = years.getGroupCount() - 1;
        assertEquals("2021-09-15", ((PaymentRecord) years.getChild(oldest, years.getChildrenCount(oldest) - 1)).getPayDate());
        AccountListActivity list = openList();
        // The delete view is clicked without a swipe, and the confirm dialog still appears.
        row(list, 0).findViewById(R.id.accout_delete).performClick();
        confirm();
        // The server makes the account left the default; the query screen asks again.
        TestSupport.waitFor(() -> "账号:7550045678".equals(text(query, R.id.gjj_name)));
    }

    @Test
    public void queryAnswerBeforeFirstLayoutStillShowsRecords() {
        userWith("13700000708", HZ);
        // Only create runs here, so the server's answer can arrive while the fragment still has no
        // view.
        ActivityController<GjjQueryActivity> c = Robolectric.buildActivity(GjjQueryActivity.class).create();
        GjjQueryActivity query = c.get();
        TestSupport.waitFor(() -> query.primaryData != null);
        assertNull(query.detailFragment.getView());
        // Only now does the fragment get its view, which must pick up the data that came earlier.
        c.start().resume().visible();
        frame();
        ExpandableListView years = (ExpandableListView) query.detailFragment.getView().findViewById(R.id.list);
        assertTrue(years.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(years.isGroupExpanded(0));
        // Moves the controller through pause, stop and destroy to end the activity's lifecycle.
        c.pause().stop().destroy();
    }

    @Test
    public void refusedQueryStopsSpinnerAndSupplementaryYearWithoutRecordsIsSkipped() throws Exception {
        userWith("13700000709");
        GjjQueryActivity query = open(GjjQueryActivity.class);
        // No bound account: the server refuses the query.
        TestSupport.waitFor(() -> !query.refreshLayout.isRefreshing());
        // Feeds the handler a hand-written answer: code 1, an empty main account, a supplementary
        // account, and a year entry with no records list; the screen still builds two pages.
        new QueryResponseHandler(query).onResult(new JsonResponse(new JSONObject("{\"code\": 1, \"results\": {\"accountInfo\": {},"
                + " \"accountInfoBCgjj\": {\"caccount\": \"2200123456\"}, \"listBCgjj\": [{\"year\": \"2024\"}]}}")));
        assertEquals(2, query.pagerAdapter.getCount());
    }

    private AccountListActivity openList() {
        AccountListActivity list = open(AccountListActivity.class);
        // Waits until every adapter row is laid out as a child view and at least one exists, so
        // row(i) below finds them.
        TestSupport.waitFor(() -> rows(list) == list.adapter.getCount() && rows(list) > 0);
        return list;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int check(AccountListActivity list, int i) {
        return row(list, i).findViewById(R.id.accout_list_selected).getVisibility();
    }

    private static int rows(AccountListActivity list) {
        // frame runs first so that the child count reflects the latest adapter data.
        frame();
        return list.listView.getChildCount();
    }

    private static View row(AccountListActivity list, int i) {
        // Children are the laid-out rows; with the list at its top, child i is position i.
        return list.listView.getChildAt(i);
    }

    /** Logs a new phone in and binds the fund accounts, as the login and binding screens do. */
    private static void userWith(String phone, String[]... accounts) {
        TestSupport.login(phone);
        for (String[] a : accounts) {
            // The captcha id joins the phone and the number; for example, 13700000701 and
            // 5710012345 give 137000007015710012345.
            String cid = phone + a[2];
            try (InputStream in = new URL(TestSupport.server().baseUrl() + "/web/captcha?cid=" + cid).openStream()) {
                // Reading the whole image makes the server handle the request and log the captcha
                // code before lastLogged runs.
                in.readAllBytes();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            JsonResponse bound = call(ApiPaths.GJJ_LOGIN, "lparam", a[0], a[1], a[2], "cpassword", a[3],
                    "cid", cid, "cyzm", TestSupport.lastLogged("Captcha " + cid + ": (\\d+)"));
            // Fails with the server's description unless the bind answered with code 1.
            assertEquals(bound.getDesc(), 1, bound.getCode());
        }
    }
}
