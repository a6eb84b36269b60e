/*
 * Builds the withdrawal purpose screen at run time from the first page of the city's withdraw
 * form. onCreate finds the purpose item and adds one radio button per option, together with one
 * hidden panel per option that carries the same key as its tag. Each panel lists the items named
 * by the option's targets and then the option's description. The screen closes at once when the
 * city has no form or no purpose item.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.lormevio.util.Utility;

import java.util.ArrayList;

/**
 * The withdrawal purposes of the user's city (the gjjPT options of the withdraw form). The
 * checked purpose shows the panel of the same tag: what the form asks for that purpose.
 */
public class ExtractCalcActivity extends BaseActivity {

    /**
     * Every purpose panel in option order, each tagged with its option key. It is filled only in
     * onCreate.
     */
    final ArrayList<LinearLayout> layouts = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, ExtractCalcActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static LoanCalcItem findItem(LoanCalcPage<LoanCalcItem> page, String key) {
        // Linear scan of one page: the first item with a matching key wins, and null means there
        // is none.
        for (int i = 0; i < page.getSize(); i++) {
            if (page.getItem(i).getItemKey().equals(key)) {
                return page.getItem(i);
            }
        }
        return null;
    }

    /**
     * The purpose item of the city's withdraw form, or null when the city has no form.
     */
    static LoanCalcItem getPurposeItem(String city) {
        // Only the first page is searched for the purpose item.
        ArrayList<LoanCalcPage<LoanCalcItem>> pages = HousingFundFormFactory.getWithdrawForms(city, null);
        return pages.isEmpty() ? null : findItem(pages.get(0), "gjjPT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calc);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ArrayList<LoanCalcPage<LoanCalcItem>> pages = HousingFundFormFactory.getWithdrawForms(Utility.getUserCityCode(this), null);
        // The same lookup as getPurposeItem, but the pages stay in hand so each option's target
        // items can be found on the same first page.
        LoanCalcItem purpose = pages.isEmpty() ? null : findItem(pages.get(0), "gjjPT");
        if (purpose == null) {
            // Without a purpose item there is nothing to show, so the screen closes before any
            // view is built.
            finish();
            return;
        }
        setTitle(purpose.getItemDesc());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Utility.dpToPx(this, 16);
        content.setPadding(padding, padding, padding, padding);
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(group);

        // Stays NO_ID when no option key equals the item's current value. check(NO_ID) then clears
        // the group, so no panel starts shown.
        int checkedId = View.NO_ID;
        for (DictionaryItem option : purpose.getItemDictionary()) {
            RadioButton button = new RadioButton(this);
            // Generated ids keep the buttons apart, because the group checks buttons by id.
            button.setId(View.generateViewId());
            button.setText(option.getValue());
            // The key on the button matches the tag on its panel below. That shared tag links a
            // checked purpose to its panel.
            button.setTag(option.getKey());
            button.setOnCheckedChangeListener(new TagCheckedChangeListener(this));
            group.addView(button);
            if (option.getKey().equals(purpose.getItemValue())) {
                checkedId = button.getId();
            }

            LinearLayout panel = new LinearLayout(this);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setTag(option.getKey());
            // Every panel starts hidden; only a checked purpose reveals one.
            panel.setVisibility(View.GONE);
            if (option.getTargetName() != null) {
                // Target names that match no item on the first page are skipped without a message.
                for (String name : option.getTargetName()) {
                    LoanCalcItem target = findItem(pages.get(0), name);
                    if (target != null) {
                        addText(panel, describe(target));
                    }
                }
            }
            if (!TextUtils.isEmpty(option.getDescription())) {
                addText(panel, option.getDescription());
            }
            layouts.add(panel);
            content.addView(panel);
        }
        // Checking after the loop means every button and panel already exists, and every panel is
        // in layouts, when the checked button's listener runs.
        group.check(checkedId);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        ((FrameLayout) findViewById(R.id.calc_content)).addView(scrollView);
    }

    private String describe(LoanCalcItem item) {
        // An item without options reads as its description followed by its unit in brackets. An
        // item with options reads as its description, a colon and the option values joined with 、,
        // for example desc：A、B.
        if (item.getItemDictionary() == null) {
            return item.getItemDesc() + "（" + item.getItemUnit() + "）";
        }
        ArrayList<String> values = new ArrayList<>();
        for (DictionaryItem option : item.getItemDictionary()) {
            values.add(option.getValue());
        }
        return item.getItemDesc() + "：" + TextUtils.join("、", values);
    }

    private void addText(LinearLayout panel, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        // An 8 dp top padding separates the lines inside a panel.
        view.setPadding(0, Utility.dpToPx(this, 8), 0, 0);
        panel.addView(view);
    }
}
