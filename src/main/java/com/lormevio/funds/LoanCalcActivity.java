/*
 * Builds every page of the estimate form up front as a ScrollView in tabLayout and shows only the
 * first. Four parallel structures hold the state: pages for the models, itemRows and pageDescViews
 * for views by page index, and itemEdits for Edit fields by item. Listeners built with this
 * activity drive the package-private methods, which change enable flags, page descriptions and the
 * visible page. Enable flags reach the screen only through refreshPage. The last page's button
 * checks and submits.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.DictionaryItem;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.model.LoanCalcPage;
import com.lormevio.nets.HousingFundFormFactory;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.SlideSwitch;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 贷款测算 / 提取测算: the multi-page form of HousingFundFormFactory for the user's city, one page
 * at a time. The result is saved and broadcast by LoanCalcResultHandler.
 */
public class LoanCalcActivity extends BaseActivity {

    private static final String EXTRA_CALC_TYPE = "CALC_TYPE";
    private static final String EXTRA_BALANCE = "BALANCE";

    // One child per page, in page order.
    FrameLayout tabLayout;
    CalcType calcType;
    // The city code; the result is saved under a key ending with it.
    String calcKey;

    /**
     * Page models in display order; an index here is also the child index in tabLayout and the
     * index into itemRows and pageDescViews.
     */
    private ArrayList<LoanCalcPage<LoanCalcItem>> pages;
    /**
     * Rows per page in item order, so itemRows.get(p).get(i) is the view of
     * pages.get(p).getItem(i), which refreshPage relies on.
     */
    private final ArrayList<ArrayList<View>> itemRows = new ArrayList<>();
    private final ArrayList<TextView> pageDescViews = new ArrayList<>();
    /**
     * Only Edit items get an entry, which is how validatePage skips Switch and radio items.
     */
    private final HashMap<LoanCalcItem, EditText> itemEdits = new HashMap<>();

    public static void start(Context context, CalcType calcType, String balance) {
        Intent intent = new Intent(context, LoanCalcActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CALC_TYPE, calcType);
        intent.putExtra(EXTRA_BALANCE, balance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calc);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A missing extra falls back to the loan form.
        calcType = (CalcType) getIntent().getSerializableExtra(EXTRA_CALC_TYPE);
        if (calcType == null) {
            calcType = CalcType.LoanCalc;
        }
        calcKey = Utility.getUserCityCode(this);
        String balance = getIntent().getStringExtra(EXTRA_BALANCE);
        if (calcType.equals(CalcType.LoanCalc)) {
            setTitle("贷款测算");
            pages = HousingFundFormFactory.getLoanForms(calcKey, balance);
        } else {
            setTitle("提取测算");
            pages = HousingFundFormFactory.getWithdrawForms(calcKey, balance);
        }
        // No forms for this city: the toast names the estimate by the title just set, and the
        // activity closes before any page is built.
        if (pages.isEmpty()) {
            showToast("当前城市暂不支持" + getSupportActionBar().getTitle());
            finish();
            return;
        }

        tabLayout = (FrameLayout) findViewById(R.id.calc_content);
        // Built strictly in order, because createPage appends to itemRows and pageDescViews and
        // their positions must equal the page index.
        for (int i = 0; i < pages.size(); i++) {
            View page = createPage(i);
            page.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            tabLayout.addView(page);
        }
    }

    private View createPage(int index) {
        LoanCalcPage<LoanCalcItem> page = pages.get(index);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Utility.dpToPx(this, 16);
        content.setPadding(padding, padding, padding, padding);

        TextView descView = new TextView(this);
        // Registered before the rows are made, because a radio option preselected by the item's
        // value calls showPageDesc for this index during createItemRow.
        pageDescViews.add(descView);
        descView.setVisibility(View.GONE);

        ArrayList<View> rows = new ArrayList<>();
        itemRows.add(rows);
        for (int i = 0; i < page.getSize(); i++) {
            View row = createItemRow(page.getItem(i), index);
            // Starts from the item's enable flag; refreshPage applies later changes to the same
            // row.
            row.setVisibility(page.getItem(i).isEnable() ? View.VISIBLE : View.GONE);
            rows.add(row);
            content.addView(row);
        }
        content.addView(descView);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setPadding(0, padding, 0, 0);
        // The first page gets no back button and the last gets 开始测算 instead of 下一步; with a single
        // page only 开始测算 appears.
        if (index > 0) {
            addButton(buttons, "上一步", index, new LoanCalcPrePageClickListener(this));
        }
        if (index < pages.size() - 1) {
            addButton(buttons, "下一步", index, new LoanCalcNextPageClickListener(this));
        } else {
            addButton(buttons, "开始测算", index, new LoanCalcValidateClickListener(this));
        }
        content.addView(buttons);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.gjj_white));
        scrollView.addView(content);
        return scrollView;
    }

    private void addButton(LinearLayout buttons, String text, int index, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(this, R.color.gjj_white));
        button.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
        // The listeners are built with only the activity, so the page index is carried on the
        // button's tag.
        button.setTag(index);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Utility.dpToPx(this, 44), 1);
        params.setMargins(8, 0, 8, 0);
        buttons.addView(button, params);
    }

    /**
     * Returns a vertical row: a line holding the label and, for Edit and Switch items, the
     * control; radio groups go beneath the line, and an optional split ends the row.
     */
    private View createItemRow(LoanCalcItem item, int page) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout line = new LinearLayout(this);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setMinimumHeight(Utility.dpToPx(this, 48));
        row.addView(line);

        TextView label = new TextView(this);
        label.setText(item.getItemDesc());
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (item.getItemType() == LoanCalcItem.ItemType.Edit) {
            line.addView(label, new LinearLayout.LayoutParams(Utility.dpToPx(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
            EditText edit = new EditText(this);
            edit.setHint(item.getEditHint());
            // TYPE_CLASS_NUMBER without variation flags gives a number keyboard; validatePage
            // still parses the text.
            edit.setInputType(item.getDataType() == LoanCalcItem.DataType.Text ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
            // A max length of 0 or less sets no filter.
            if (item.getMaxLength() > 0) {
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getMaxLength())});
            }
            // Prefilled from the model; validatePage writes the trimmed text back into it.
            edit.setText(item.getItemValue());
            itemEdits.put(item, edit);
            line.addView(edit, fill);
            TextView unit = new TextView(this);
            unit.setText(item.getItemUnit());
            line.addView(unit);
        } else if (item.getItemType() == LoanCalcItem.ItemType.Switch) {
            line.addView(label, fill);
            SlideSwitch slideSwitch = new SlideSwitch(this);
            // The option whose key equals the item's value sets the state, 1 when its value is the
            // string true; with no match the switch keeps its default, and with several the last
            // wins.
            for (DictionaryItem option : item.getItemDictionary()) {
                if (option.getKey().equals(item.getItemValue())) {
                    slideSwitch.setState("true".equals(option.getValue()) ? 1 : 0);
                }
            }
            slideSwitch.setOnSwitchChangeListener(new LoanCalcSwitchListener(this, item, page));
            line.addView(slideSwitch);
        } else {
            line.addView(label, fill);
            RadioGroup group = new RadioGroup(this);
            group.setOrientation(item.getOrientation() == LoanCalcItem.Orientation.VERTICAL
                    ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            for (DictionaryItem option : item.getItemDictionary()) {
                RadioButton button = new RadioButton(this);
                button.setId(View.generateViewId());
                button.setText(option.getValue());
                button.setTag(option);
                group.addView(button);
                if (option.getKey().equals(item.getItemValue())) {
                    // Checked before the listener is attached, so the preset choice fires no
                    // LoanCalcCheckListener; its page description is shown directly instead.
                    button.setChecked(true);
                    if (item.isPageDescEnable()) {
                        showPageDesc(option.getDescription(), page);
                    }
                }
                button.setOnCheckedChangeListener(new LoanCalcCheckListener(this, item, page));
            }
            row.addView(group);
        }

        // Line draws a 1px grey rule; any other non-None type leaves a 12dp transparent gap.
        if (item.getSplitType() != LoanCalcItem.SplitType.None) {
            View split = new View(this);
            boolean isLine = item.getSplitType() == LoanCalcItem.SplitType.Line;
            split.setBackgroundColor(isLine ? 0xFFDDDDDD : Color.TRANSPARENT);
            row.addView(split, ViewGroup.LayoutParams.MATCH_PARENT, isLine ? 1 : Utility.dpToPx(this, 12));
        }
        return row;
    }

    /**
     * Linear search of one page by item key; returns the first match, or null when no item has the
     * key.
     */
    private LoanCalcItem findItem(int page, String key) {
        LoanCalcPage<LoanCalcItem> calcPage = pages.get(page);
        for (int i = 0; i < calcPage.getSize(); i++) {
            if (calcPage.getItem(i).getItemKey().equals(key)) {
                return calcPage.getItem(i);
            }
        }
        return null;
    }

    /**
     * Enables or disables the named items of the page. A target with a parallel key is shown only
     * while the chosen option of that other item names it too.
     */
    void setItemVisible(String[] targetNames, boolean visible, int page, String[] targetTypes) {
        if (targetNames == null) {
            return;
        }
        for (int i = 0; i < targetNames.length; i++) {
            LoanCalcItem target = findItem(page, targetNames[i]);
            // Unknown target keys are skipped without error.
            if (target == null) {
                continue;
            }
            boolean show = visible;
            // Hiding is unconditional, but showing a target that has a type key needs that other
            // item enabled and its chosen option to list the target. For example, with names {a},
            // types {b} and visible true, a is enabled only if b is enabled and b's option keyed
            // by b's value names a. A non-null targetTypes needs an entry for every name.
            if (show && targetTypes != null && !TextUtils.isEmpty(targetTypes[i])) {
                show = false;
                LoanCalcItem other = findItem(page, targetTypes[i]);
                if (other != null && other.isEnable()) {
                    for (DictionaryItem option : other.getItemDictionary()) {
                        if (option.getKey().equals(other.getItemValue()) && option.getTargetName() != null
                                && Arrays.asList(option.getTargetName()).contains(targetNames[i])) {
                            show = true;
                        }
                    }
                }
            }
            // Only the model changes; the row follows after refreshPage, while validatePage and
            // submitForm read the flag at once.
            target.setEnable(show);
        }
    }

    /**
     * Enables or disables the pages with the given keys.
     */
    void setSectionVisible(String[] sectionIds, boolean visible, int position) {
        if (sectionIds == null) {
            return;
        }
        for (LoanCalcPage<LoanCalcItem> page : pages) {
            if (Arrays.asList(sectionIds).contains(page.getPageKey())) {
                // Disabled pages are skipped by switchPage and left out of submitForm.
                page.setEnable(visible);
            }
        }
    }

    /**
     * The text goes both to the page model and to its view; a null or empty description hides the
     * view.
     */
    void showPageDesc(String desc, int page) {
        pages.get(page).setPageDesc(desc);
        pageDescViews.get(page).setText(desc);
        pageDescViews.get(page).setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies each item's enable flag on the page onto its row's visibility, so it must run after
     * setItemVisible for the changes to show.
     */
    void refreshPage(int page) {
        LoanCalcPage<LoanCalcItem> calcPage = pages.get(page);
        for (int i = 0; i < calcPage.getSize(); i++) {
            itemRows.get(page).get(i).setVisibility(calcPage.getItem(i).isEnable() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checks the enabled Edit items of the page by their rules and stores their text as values.
     * The first failing field gets the focus and the rule's tip.
     */
    boolean validatePage(int page) {
        LoanCalcPage<LoanCalcItem> calcPage = pages.get(page);
        for (int i = 0; i < calcPage.getSize(); i++) {
            LoanCalcItem item = calcPage.getItem(i);
            EditText edit = itemEdits.get(item);
            if (edit == null || !item.isEnable()) {
                continue;
            }
            String text = edit.getText().toString().trim();
            // Stored before checking, so the model holds the typed text even when the field fails.
            item.setItemValue(text);
            String error = null;
            // An empty field passes only if empty is allowed, keeping an empty value; otherwise
            // the hint serves as the error.
            if (TextUtils.isEmpty(text)) {
                if (!item.isAllowEmpty()) {
                    error = item.getEditHint();
                }
            } else if (item.getRegularExpression() != null
                    && !Pattern.compile(item.getRegularExpression()).matcher(text).matches()) {
                error = item.getRegularExpressionTip();
            } else if (item.getDataType() != LoanCalcItem.DataType.Text) {
                try {
                    double value = Double.parseDouble(text);
                    if (value < item.getMinValue()) {
                        error = item.getMinTip();
                    } else if (value > item.getMaxValue()) {
                        error = item.getMaxTip();
                    }
                } catch (NumberFormatException e) {
                    error = item.getRegularExpressionTip();
                }
            }
            // Stops at the first failure, so later fields on the page are neither checked nor
            // stored; a page with no enabled Edit field passes.
            if (error != null) {
                edit.requestFocus();
                edit.setError(error);
                return false;
            }
        }
        return true;
    }

    /**
     * Slides from the page to the nearest enabled page in the direction; the old page is hidden
     * when its animation ends.
     */
    void switchPage(PageDirection direction, int page) {
        // Walks past disabled pages: from page 1 going next, with page 2 disabled and page 3
        // enabled, the target is 3. With no enabled page in that direction nothing happens.
        int step = direction == PageDirection.NextPage ? 1 : -1;
        int target = page + step;
        while (target >= 0 && target < pages.size() && !pages.get(target).isEnable()) {
            target += step;
        }
        if (target < 0 || target >= pages.size()) {
            return;
        }
        // Offsets are parent widths: going next, the new page enters from one width to the right
        // while the old one leaves one width to the left, and going back mirrors this.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, step, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -step,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(300);
        out.setDuration(300);
        out.setAnimationListener(new LoanCalcAnimationListener(this, page));
        // Made visible before animating, so both pages show during the 300ms slide.
        tabLayout.getChildAt(target).setVisibility(View.VISIBLE);
        tabLayout.getChildAt(target).startAnimation(in);
        tabLayout.getChildAt(page).startAnimation(out);
    }

    /**
     * Called once the last page passes: sends the enabled values of the enabled pages. A "*N"
     * suffix of a key is dropped and Edit values are multiplied by their unit value.
     */
    final void submitForm() {
        // Without a connection nothing is sent and the form stays as it is.
        if (!checkNetworkConnected()) {
            return;
        }
        FormEncodingBuilder params = new FormEncodingBuilder();
        for (LoanCalcPage<LoanCalcItem> page : pages) {
            if (!page.isEnable()) {
                continue;
            }
            for (int i = 0; i < page.getSize(); i++) {
                LoanCalcItem item = page.getItem(i);
                if (!item.isEnable()) {
                    continue;
                }
                // For example, keys amount*1 and amount*2 both go out as amount, and
                // FormEncodingBuilder sends each as its own pair.
                String key = item.getItemKey().split("\\*")[0];
                String value = item.getItemValue() == null ? "" : item.getItemValue();
                // For example, value 50 with unit value 10000 is sent as 500000, since %.0f rounds
                // to a whole number; empty values and unit value 1 go out as typed.
                if (item.getItemType() == LoanCalcItem.ItemType.Edit && !TextUtils.isEmpty(value)
                        && item.getItemUnitValue() != 1) {
                    value = String.format("%.0f", Double.parseDouble(value) * item.getItemUnitValue());
                }
                params.add(key, value);
            }
        }
        // Shown before the request; dismissLoading is the way to close it.
        showProgressDialog();
        HttpHelper.request(this, calcType.equals(CalcType.LoanCalc) ? ApiPaths.LOAN_CALC : ApiPaths.EXTRACT_CALC,
                params, new LoanCalcResultHandler(this));
    }

    void dismissLoading() {
        dismissProgressDialog();
    }

    /**
     * Anything other than LoanCalc takes the withdraw forms, the 提取测算 title and EXTRACT_CALC.
     */
    public enum CalcType {
        LoanCalc,
        ExtractCalc,
    }

    /**
     * switchPage treats NextPage as +1 and anything else as -1.
     */
    public enum PageDirection {
        PrePage,
        NextPage,
    }
}
