/*
 * Shows the user's fund accounts in a swipeable list and lets them pick a default, delete one, or
 * add one. loadAccounts runs on create and on pull-to-refresh: it drives the refresh spinner and
 * sends the list request, whose response handler gets this activity. AccountAdapter turns the data
 * into rows, always using its last position as an add-account row, and attaches listeners built
 * from the adapter and the row position. setDefaultAccount posts the chosen account behind a
 * progress dialog. confirmDelete shows a reused confirmation dialog, and deleteAccount sends the
 * delete request.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.AddressListData;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.RefreshLayout;
import com.lormevio.ui.SwipeListView;
import com.lormevio.util.ApiPaths;

public class AccountListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    final static boolean DEBUG = LormevioFund.DEBUG;
    AlertDialog dialog;
    AddressListData accountData;
    /**
     * Set by confirmDelete before the reused dialog is shown, because the dialog's listeners are
     * built once and hold no account of their own.
     */
    volatile String selectedAccount;
    AccountAdapter adapter;
    SwipeListView listView;
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        initViews();
        loadAccounts();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_account_manage_title));
        setSupportActionBar(toolbar);
        listView = (SwipeListView) findViewById(R.id.account_list);
        // Starts with no data, so getCount is 0 and the list stays empty until setData is called.
        adapter = new AccountAdapter(null);
        listView.setFooterAndHeaderCanSwipe(false, false);
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取账户列表
     */
    final void loadAccounts() {
        if (checkNetworkConnected()) {
            // The list request carries no form parameters.
            com.squareup.okhttp.FormEncodingBuilder params = null;
            refreshLayout.setRefreshing(true);
            HttpHelper.request(this, ApiPaths.ACCOUNT_LIST, params, new AccountListCallback(this));
        } else {
            // Offline, no request is sent and the spinner is switched off, so a pull-to-refresh
            // gesture does not leave it running.
            refreshLayout.setRefreshing(false);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置默认账户
     */
    final void setDefaultAccount(String account, int position) {
        // A null or empty account returns at once. When offline the method also does nothing, and
        // no progress dialog is shown.
        if (TextUtils.isEmpty(account))
            return;
        if (checkNetworkConnected()) {
            showProgressDialog();
            com.squareup.okhttp.FormEncodingBuilder params = new com.squareup.okhttp.FormEncodingBuilder();
            params.add("caccount", account);
            HttpHelper.request(this, ApiPaths.SET_DEFAULT_ACCOUNT, params, new SetDefaultAccountCallback(this, position, account));
        }
    }

    /**
     * Maps AddressListData to rows: indexes 0 to getCount()-2 are account rows and index
     * getCount()-1 is the add-account row. getCount is the size of the data list, so the entry at
     * the last index is drawn as the add row. For example, three entries give two account rows and
     * one add row, and one entry gives only the add row.
     */
    class AccountAdapter extends BaseAdapter {
        final AccountListActivity activity = AccountListActivity.this;
        AddressListData data;

        @Override
        public int getCount() {
            return data != null && data.getList() != null ? data.getList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the account, so callers must read data.getList()
            // for the entry.
            return position;
        }

        public AccountAdapter(AddressListData data) {
            super();
            if (data != null) {
                this.data = data;
            }
        }

        public void setData(AddressListData data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountItemHolder itemHolder = null;
            AddAccountHolder addHolder = null;
            // A fresh view is inflated from the layout for the row's kind. Its child views are
            // cached in a holder stored as the tag.
            if (convertView == null) {
                if (position == getCount() - 1) {
                    addHolder = new AddAccountHolder();
                    convertView = LayoutInflater.from(AccountListActivity.this).inflate(R.layout
                            .account_list_item_addaccount, parent, false);
                    addHolder.layout = (RelativeLayout) convertView.findViewById(R.id.gjj_list_parent);
                    addHolder.title = (TextView) convertView.findViewById(R.id.account_list_title);
                    convertView.setTag(addHolder);
                } else {
                    itemHolder = new AccountItemHolder();
                    convertView = LayoutInflater.from(AccountListActivity.this).inflate(R.layout
                            .accout_list_item, parent, false);
                    itemHolder.layout = (RelativeLayout) convertView.findViewById(R.id.gjj_list_parent);
                    itemHolder.title = (TextView) convertView.findViewById(R.id.account_list_title);
                    itemHolder.subtitle = (TextView) convertView.findViewById(R.id.account_list_subtitle);
                    itemHolder.selectedIcon = (ImageView) convertView.findViewById(R.id
                            .accout_list_selected);
                    itemHolder.deleteButton = (TextView) convertView.findViewById(R.id.accout_delete);
                    convertView.setTag(itemHolder);
                }
            } else {
                // No view types are declared, so ListView may recycle an add-row view into an
                // account position or the reverse. The tag is therefore checked with instanceof,
                // and a new view of the right layout is inflated on a mismatch; a blind cast would
                // throw ClassCastException.
                if (position == getCount() - 1) {
                    if (convertView.getTag() instanceof AddAccountHolder) {
                        addHolder = (AddAccountHolder) convertView.getTag();
                    } else {
                        addHolder = new AddAccountHolder();
                        convertView = LayoutInflater.from(AccountListActivity.this).inflate(R.layout
                                .account_list_item_addaccount, parent, false);
                        addHolder.layout = (RelativeLayout) convertView.findViewById(R.id.gjj_list_parent);
                        addHolder.title = (TextView) convertView.findViewById(R.id.account_list_title);
                        convertView.setTag(addHolder);
                    }
                } else {
                    if (convertView.getTag() instanceof AccountItemHolder) {
                        itemHolder = (AccountItemHolder) convertView.getTag();
                    } else {
                        itemHolder = new AccountItemHolder();
                        convertView = LayoutInflater.from(AccountListActivity.this).inflate(R.layout
                                .accout_list_item, parent, false);
                        itemHolder.layout = (RelativeLayout) convertView.findViewById(R.id.gjj_list_parent);
                        itemHolder.title = (TextView) convertView.findViewById(R.id.account_list_title);
                        itemHolder.subtitle = (TextView) convertView.findViewById(R.id.account_list_subtitle);
                        itemHolder.selectedIcon = (ImageView) convertView.findViewById(R.id
                                .accout_list_selected);
                        itemHolder.deleteButton = (TextView) convertView.findViewById(R.id.accout_delete);
                        convertView.setTag(itemHolder);
                    }
                }
            }

            // Binding reads data.getList() without a null check. That holds because getCount is 0
            // when data is null, so no row is requested.
            if (position != getCount() - 1) {
                itemHolder.title.setText(data.getList().get(position).getRealName());
                itemHolder.subtitle.setText("(" + data.getList().get(position).getAddressName
                        () + ")");

                // Both branches set visibility because a recycled view may still show the icon
                // from an earlier row. Only an isDefault of exactly 1 marks the default.
                if (data.getList().get(position).getIsDefault() == 1) {
                    itemHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectedIcon.setVisibility(View.GONE);
                }
                // New listeners are made on each bind, so they hold this row's position rather
                // than the one the recycled view last showed.
                itemHolder.layout.setOnClickListener(new AccountSetDefaultClickListener(this, itemHolder, position));
                itemHolder.deleteButton.setOnClickListener(new AccountDeleteClickListener(this, position));
            } else {
                addHolder.title.setText("添加账户");
                addHolder.layout.setOnClickListener(new AddAccountClickListener(this));
            }
            return convertView;
        }

        class AccountItemHolder {
            RelativeLayout layout;
            TextView title, subtitle, deleteButton;
            ImageView selectedIcon;
        }

        class AddAccountHolder {
            RelativeLayout layout;
            TextView title;
        }
    }

    @Override
    public void onRefresh() {
        // Set here as well as in loadAccounts; loadAccounts turns it off again when offline.
        refreshLayout.setRefreshing(true);
        loadAccounts();
    }

    /**
     * Does nothing offline. An empty account shows a toast and opens no dialog.
     */
    void confirmDelete(String caccount) {
        if (checkNetworkConnected()) {
            if (TextUtils.isEmpty(caccount)) {
                showToast("账户为空!");
                return;
            }
            selectedAccount = caccount;
            if (DEBUG) {
                Log.d("AccountListActivity", "删除账户:" + caccount);
            }
            // The dialog is built on the first call only and then reused; its title and message
            // are set again before each show.
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(R.string
                        .confirm, new AccountDialogClickListener(this));
                builder.setNegativeButton(R.string.cancel, new AccountListCancelListener(this));
                builder.setCancelable(true);
                dialog = builder.create();
            }
            dialog.setTitle(getString(R.string.gjj_hint));
            dialog.setMessage(getString(R.string.gjj_delete_confirm));
            dialog.show();
        }
    }

    /**
     * Makes no network or empty-account check of its own; it shows the progress dialog and posts
     * the account as the caccount form field.
     */
    final void deleteAccount(String caccount) {
        com.squareup.okhttp.FormEncodingBuilder params = new com.squareup.okhttp.FormEncodingBuilder();
        params.add("caccount", caccount);
        showProgressDialog();
        HttpHelper.request(this, ApiPaths.DELETE_ACCOUNT, params, new AccountDeleteResponseHandler(this));
    }

}
