/*
 * Builds, for one of four city codes, the pages of input items that a housing fund withdrawal or
 * loan simulation form is drawn from, and returns them in a new list on each call. Both static
 * methods branch on the same city strings "021", "0571", "010" and "0755". Withdrawal forms get
 * one page keyed "first". Loan forms get "first", "second" and "third", and "second" is built
 * disabled. Items refer to each other only through string keys that radio and switch options list,
 * so those strings must match the setItemKey and setPageKey values exactly.
 */
package com.lormevio.nets;

import com.lormevio.model.DictionaryItem;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.model.LoanCalcPage;

import java.util.ArrayList;

/**
 * 公积金贷款、提取模拟 表单视图创建
 */
public class HousingFundFormFactory {

    /**
     * 获取公积金提取表单
     */
    public static ArrayList<LoanCalcPage<LoanCalcItem>> getWithdrawForms(String city, String balance) {


        // The list starts empty and at most one branch fills it, so a city outside the four codes
        // returns an empty list, not null. Each test calls equals on the literal, so a null city
        // compares false and also reaches the empty return without throwing. Nothing is static
        // state: every call builds fresh pages, items and dictionary lists, so a caller may change
        // what it gets back without affecting later calls.
        final ArrayList<LoanCalcPage<LoanCalcItem>> pages = new ArrayList<>();

        //-----------------------------上海
        if ("021".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // "first" is the only page key a withdrawal form uses. The loan form reuses the same
            // string for its own first page.
            firstPage.setPageKey("first");

            // The caller's balance string is stored as given. No parsing, trimming or check
            // against the six-character limit or the pattern happens here, so a passed value such
            // as "1234567" reaches the item unchanged. A limit of six characters with a minimum of
            // 0 lets typed input reach at most 999999 yuan.
            LoanCalcItem firstItem = new LoanCalcItem();
            firstItem.setItemKey("gjjBalance");
            firstItem.setItemType(LoanCalcItem.ItemType.Edit);
            firstItem.setSplitType(LoanCalcItem.SplitType.Space);
            firstItem.setItemDesc("公积金余额");
            firstItem.setItemValue(balance);
            firstItem.setItemUnit("元");
            firstItem.setDataType(LoanCalcItem.DataType.Number);
            firstItem.setMaxLength(6);
            firstItem.setMinValue(0d);
            // In Java source the doubled backslash becomes \d. The pattern's two alternatives are
            // a nonzero digit followed by any digits, and a lone 0. The same pattern string is
            // attached to each Edit item in this file, whether its unit is yuan, 万元, years or
            // percent.
            firstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Purpose radio. Its value "1" picks the first option, and each option lists the keys
            // of the items it relates to on this page. The default option lists fund, which is the
            // only listed item created enabled. Every item listed only by options "2" to "4" is
            // created with setEnable(false), so a new default needs the enable flags changed to
            // match.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjPT");
            secondItem.setItemType(LoanCalcItem.ItemType.Radio);
            secondItem.setSplitType(LoanCalcItem.SplitType.None);
            secondItem.setItemDesc("提取用途");
            secondItem.setItemValue("1");
            // Page descriptions are switched on for the purpose radio in the Shanghai, Hangzhou
            // and Beijing withdrawal forms but not in Shenzhen's. In this branch the repayment
            // option is the only one given a description text.
            secondItem.setPageDescEnable(true);
            ArrayList<DictionaryItem> gjjPTDic = new ArrayList<>();
            gjjPTDic.add(new DictionaryItem("1", "买房", new String[]{"fund"}));
            gjjPTDic.add(new DictionaryItem("2", "租房", new String[]{"chummage", "isfullThree"}));
            // The five-argument form takes the listed item keys, null where a page key array could
            // go, and a third array of the same length as the keys. That array pairs each listed
            // key with the key of another radio that also lists it, or with an empty string.
            // isRetired is paired with "workType" because workType's option "1" lists isRetired
            // too and pairs it back with "gjjPT". isSH and workType are listed by this option
            // alone, so their entries are empty.
            gjjPTDic.add(new DictionaryItem("3", "离职/退休",
                    new String[]{"isSH", "workType", "isRetired"}, null,
                    new String[]{"", "", "workType"}));
            // The description's two numbered paragraphs cover the two choices of the repayType
            // radio built below, one-off repayment and monthly repayment. They follow that radio's
            // order "0" then "1", so reordering either one means reordering the other.
            DictionaryItem item4 = new DictionaryItem("4", "还贷款", new String[]{"repayType"});
            item4.setDescription("1、一次性还款法(简称“年冲”)：提取住房公积金余额一次性归还贷款余额，重新计算月还款额并继续按月还款的方法。\n" +
                    "2、逐月还款法(简称“月冲”)：每月直接从提取还贷人住房公积金账户中提取用于归还当月住房贷款本金和利息的方法。");
            gjjPTDic.add(item4);
            secondItem.setItemDictionary(gjjPTDic);

            // Amounts here are typed in 万元, and 10000d is the number of yuan in one 万元. An entry
            // of 350 therefore stands for 3,500,000 yuan. Four characters cap the entry at 9999,
            // which is 99,990,000 yuan. The item is created enabled because the purpose radio's
            // default option lists it.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("fund");
            thirdItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdItem.setItemDesc("实际买房款");
            thirdItem.setItemUnit("万元");
            thirdItem.setItemUnitValue(10000d);
            thirdItem.setDataType(LoanCalcItem.DataType.Number);
            thirdItem.setMaxLength(4);
            thirdItem.setMinValue(0d);
            thirdItem.setEnable(true);
            thirdItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Monthly rent in plain yuan with no unit value. It starts disabled because only the
            // rent option "2" lists it, together with isfullThree.
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("chummage");
            fourthItem.setItemType(LoanCalcItem.ItemType.Edit);
            fourthItem.setSplitType(LoanCalcItem.SplitType.Space);
            fourthItem.setItemDesc("每月房租");
            fourthItem.setItemUnit("元");
            fourthItem.setDataType(LoanCalcItem.DataType.Number);
            fourthItem.setMaxLength(6);
            fourthItem.setMinValue(0d);
            fourthItem.setEnable(false);
            fourthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // The radio defaults to "0", the first of its two options (under three months of local
            // contributions). It starts disabled for the same reason as the rent field.
            LoanCalcItem fifthItem = new LoanCalcItem();
            fifthItem.setItemKey("isfullThree");
            fifthItem.setItemType(LoanCalcItem.ItemType.Radio);
            fifthItem.setSplitType(LoanCalcItem.SplitType.None);
            fifthItem.setItemDesc("已连续在本市缴纳");
            fifthItem.setItemValue("0");
            ArrayList<DictionaryItem> fullThreeType = new ArrayList<>();
            fullThreeType.add(new DictionaryItem("0", "未满3个月"));
            fullThreeType.add(new DictionaryItem("1", "已满3个月"));
            fifthItem.setItemDictionary(fullThreeType);
            fifthItem.setEnable(false);

            // In this branch isSH offers Shanghai versus other-province household registration.
            // The Beijing withdrawal form reuses the key for urban versus rural registration, so a
            // stored isSH value can only be read together with the city.
            LoanCalcItem sixthItem = new LoanCalcItem();
            sixthItem.setItemKey("isSH");
            sixthItem.setItemType(LoanCalcItem.ItemType.Radio);
            sixthItem.setSplitType(LoanCalcItem.SplitType.None);
            sixthItem.setItemDesc("您的户口");
            sixthItem.setItemValue("0");
            ArrayList<DictionaryItem> sixthItemType = new ArrayList<>();
            sixthItemType.add(new DictionaryItem("0", "上海户口"));
            sixthItemType.add(new DictionaryItem("1", "外省市户口"));
            sixthItem.setItemDictionary(sixthItemType);
            sixthItem.setEnable(false);

            // Of the two options, only "1" (retired) lists an item, isRetired, with the
            // cross-reference "gjjPT". The default "0" (left the job) lists nothing. The
            // retirement-age question is therefore tied both to this choice and to the purpose
            // radio's option "3".
            LoanCalcItem seventhItem = new LoanCalcItem();
            seventhItem.setItemKey("workType");
            seventhItem.setItemType(LoanCalcItem.ItemType.Radio);
            seventhItem.setSplitType(LoanCalcItem.SplitType.None);
            seventhItem.setItemDesc("您的工作状况");
            seventhItem.setItemValue("0");
            ArrayList<DictionaryItem> workTypeItem = new ArrayList<>();
            workTypeItem.add(new DictionaryItem("0", "已离职"));
            workTypeItem.add(new DictionaryItem("1", "已退休", new String[]{"isRetired"},
                    null, new String[]{"gjjPT"}));
            seventhItem.setItemDictionary(workTypeItem);
            seventhItem.setEnable(false);

            // Here and in Beijing, "0" means the statutory retirement age is reached and "1" means
            // it is not. Shenzhen's isRetired uses the opposite codes, so the same key and value
            // mean different answers depending on the city.
            LoanCalcItem eighthItem = new LoanCalcItem();
            eighthItem.setItemKey("isRetired");
            eighthItem.setItemType(LoanCalcItem.ItemType.Radio);
            eighthItem.setSplitType(LoanCalcItem.SplitType.None);
            eighthItem.setItemDesc("是否已达到法定退休年龄");
            eighthItem.setItemValue("0");
            ArrayList<DictionaryItem> retiredType = new ArrayList<>();
            retiredType.add(new DictionaryItem("0", "达到"));
            retiredType.add(new DictionaryItem("1", "没达到"));
            eighthItem.setItemDictionary(retiredType);
            eighthItem.setEnable(false);

            // Only the purpose radio's option "4" lists this item. Its two choices match the two
            // paragraphs of that option's description, and it defaults to "0", the one-off method.
            LoanCalcItem ninthItem = new LoanCalcItem();
            ninthItem.setItemKey("repayType");
            ninthItem.setItemType(LoanCalcItem.ItemType.Radio);
            ninthItem.setSplitType(LoanCalcItem.SplitType.None);
            ninthItem.setItemDesc("冲还贷方法");
            ninthItem.setItemValue("0");
            ArrayList<DictionaryItem> repayItem = new ArrayList<>();
            repayItem.add(new DictionaryItem("0", "一次性还款法"));
            repayItem.add(new DictionaryItem("1", "逐月还款法"));
            ninthItem.setItemDictionary(repayItem);
            ninthItem.setEnable(false);

            // Items go on the page in the order of these calls. They follow the purpose options:
            // balance, purpose, then the option "1" item, the option "2" items, the option "3"
            // items and the option "4" item. Keep that grouping if options are reordered.
            firstPage.addItem(firstItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);
            firstPage.addItem(fifthItem);
            firstPage.addItem(sixthItem);
            firstPage.addItem(seventhItem);
            firstPage.addItem(eighthItem);
            firstPage.addItem(ninthItem);

            // This branch adds exactly one page, so the Shanghai withdrawal list has size 1 and
            // holds nine items.
            pages.add(firstPage);

            //---------------------------------杭州
        } else if ("0571".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // Same page key as every other withdrawal branch, so code that looks pages up by key
            // works unchanged for Hangzhou.
            firstPage.setPageKey("first");

            // Built the same way as the Shanghai balance item, including the prefilled caller
            // balance, the six-character limit and the shared pattern.
            LoanCalcItem fristItem = new LoanCalcItem();
            fristItem.setItemKey("gjjBalance");
            fristItem.setItemType(LoanCalcItem.ItemType.Edit);
            fristItem.setSplitType(LoanCalcItem.SplitType.Space);
            fristItem.setItemDesc("公积金余额");
            fristItem.setItemValue(balance);
            fristItem.setItemUnit("元");
            fristItem.setDataType(LoanCalcItem.DataType.Number);
            fristItem.setMaxLength(6);
            fristItem.setMinValue(0d);
            fristItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Hangzhou's purpose radio has three options and no repayment choice. It keeps the
            // default "1", so the house-purchase option decides which following items start
            // enabled.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjPT");
            secondItem.setItemType(LoanCalcItem.ItemType.Radio);
            secondItem.setSplitType(LoanCalcItem.SplitType.None);
            secondItem.setItemDesc("提取用途");
            secondItem.setItemValue("1");
            secondItem.setPageDescEnable(true);
            ArrayList<DictionaryItem> gjjPTDic = new ArrayList<>();
            // Option "1" lists gfzt and all four gjjAmount keys. The third array pairs each
            // gjjAmount key with "gfzt", because gfzt's own options list them again, and leaves
            // gfzt's entry empty. A new amount item under gfzt must be added here as well as under
            // the matching gfzt option, with the same pairing.
            gjjPTDic.add(new DictionaryItem("1", "买房",
                    new String[]{"gfzt", "gjjAmount*1", "gjjAmount*2", "gjjAmount*3", "gjjAmount*4"},
                    null,
                    new String[]{"", "gfzt", "gfzt", "gfzt", "gfzt"}));
            // The rent and resignation options list two keys each in the two-argument-array form,
            // with no cross-references, because no other radio lists those items.
            gjjPTDic.add(new DictionaryItem("2", "租房", new String[]{"isBought", "isMarried"}));
            gjjPTDic.add(new DictionaryItem("3", "离职", new String[]{"isLocal", "unemployedTime"}));
            secondItem.setItemDictionary(gjjPTDic);

            // Each of the four purchase-status options lists exactly one amount item, whose suffix
            // is its value plus one: "0" lists gjjAmount*1 and "3" lists gjjAmount*4. Each one
            // pairs that item back with "gjjPT". gfzt is created enabled because the purpose
            // default lists it. This is the only item in the file given an orientation, and it is
            // set to vertical.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("gfzt");
            thirdItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdItem.setItemDesc("您现在的购房状态");
            thirdItem.setItemValue("0");
            thirdItem.setOrientation(LoanCalcItem.Orientation.VERTICAL);
            ArrayList<DictionaryItem> gfztDic = new ArrayList<>();
            gfztDic.add(new DictionaryItem("0", "已付首付,未办理按揭", new String[]{"gjjAmount*1"}, null, new String[]{"gjjPT"}));
            gfztDic.add(new DictionaryItem("1", "按揭贷款还款中", new String[]{"gjjAmount*2"}, null, new String[]{"gjjPT"}));
            gfztDic.add(new DictionaryItem("2", "按揭贷款已还清", new String[]{"gjjAmount*3"}, null, new String[]{"gjjPT"}));
            gfztDic.add(new DictionaryItem("3", "已全款买房", new String[]{"gjjAmount*4"}, null, new String[]{"gjjPT"}));
            thirdItem.setItemDictionary(gfztDic);
            thirdItem.setEnable(true);

            // Down payment, typed directly in yuan with no unit value, unlike the 万元 house price
            // fields of the other cities. Seven characters allow up to 9999999 yuan. It starts
            // enabled because gfzt's default "0" lists it.
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("gjjAmount*1");
            fourthItem.setItemType(LoanCalcItem.ItemType.Edit);
            fourthItem.setSplitType(LoanCalcItem.SplitType.Space);
            fourthItem.setItemDesc("首付款");
            fourthItem.setItemUnit("元");
            fourthItem.setDataType(LoanCalcItem.DataType.Number);
            fourthItem.setMaxLength(7);
            fourthItem.setMinValue(0d);
            fourthItem.setRegularExpression("^([1-9]\\d*)|0$");
            fourthItem.setEnable(true);

            // Unlike *1 and *4, this amount and gjjAmount*3 carry the hint 请输入金额 (enter an
            // amount). It starts disabled because only gfzt option "1" lists it, and gfzt defaults
            // to "0".
            LoanCalcItem fifthItem = new LoanCalcItem();
            fifthItem.setItemKey("gjjAmount*2");
            fifthItem.setItemType(LoanCalcItem.ItemType.Edit);
            fifthItem.setSplitType(LoanCalcItem.SplitType.Space);
            fifthItem.setItemDesc("距上次提取，总共还款额");
            fifthItem.setItemUnit("元");
            fifthItem.setEditHint("请输入金额");
            fifthItem.setDataType(LoanCalcItem.DataType.Number);
            fifthItem.setMaxLength(7);
            fifthItem.setMinValue(0d);
            fifthItem.setRegularExpression("^([1-9]\\d*)|0$");
            fifthItem.setEnable(false);

            // Total repayment of principal plus interest, listed only by gfzt option "2". It
            // shares the seven-character yuan limit of the other gjjAmount items.
            LoanCalcItem sixthItem = new LoanCalcItem();
            sixthItem.setItemKey("gjjAmount*3");
            sixthItem.setItemType(LoanCalcItem.ItemType.Edit);
            sixthItem.setSplitType(LoanCalcItem.SplitType.Space);
            sixthItem.setItemDesc("总还款,本金+利息");
            sixthItem.setItemUnit("元");
            sixthItem.setEditHint("请输入金额");
            sixthItem.setDataType(LoanCalcItem.DataType.Number);
            sixthItem.setMaxLength(7);
            sixthItem.setMinValue(0d);
            sixthItem.setRegularExpression("^([1-9]\\d*)|0$");
            sixthItem.setEnable(false);

            // Total house price, listed only by gfzt option "3". It is the last of the four
            // suffixed amount keys that the purpose option "1" lists in order.
            LoanCalcItem seventhItem = new LoanCalcItem();
            seventhItem.setItemKey("gjjAmount*4");
            seventhItem.setItemType(LoanCalcItem.ItemType.Edit);
            seventhItem.setSplitType(LoanCalcItem.SplitType.Space);
            seventhItem.setItemDesc("总房款");
            seventhItem.setItemUnit("元");
            seventhItem.setDataType(LoanCalcItem.DataType.Number);
            seventhItem.setMaxLength(7);
            seventhItem.setMinValue(0d);
            seventhItem.setRegularExpression("^([1-9]\\d*)|0$");
            seventhItem.setEnable(false);

            // Whether the user has bought a house in this city. Only the rent option "2" lists it,
            // so it starts disabled with the marriage radio that follows.
            LoanCalcItem eighthItem = new LoanCalcItem();
            eighthItem.setItemKey("isBought");
            eighthItem.setItemType(LoanCalcItem.ItemType.Radio);
            eighthItem.setSplitType(LoanCalcItem.SplitType.None);
            eighthItem.setItemDesc("您是否在本市买过房子");
            eighthItem.setItemValue("0");
            ArrayList<DictionaryItem> isBoughtDic = new ArrayList<>();
            isBoughtDic.add(new DictionaryItem("0", "没买过"));
            isBoughtDic.add(new DictionaryItem("1", "买过"));
            eighthItem.setItemDictionary(isBoughtDic);
            eighthItem.setEnable(false);

            // Marital status for the rent case, default "0" (unmarried). It is separate from the
            // loan form's hasmarried switch and uses a different key.
            LoanCalcItem ninthItem = new LoanCalcItem();
            ninthItem.setItemKey("isMarried");
            ninthItem.setItemType(LoanCalcItem.ItemType.Radio);
            ninthItem.setSplitType(LoanCalcItem.SplitType.None);
            ninthItem.setItemDesc("您的婚姻状况");
            ninthItem.setItemValue("0");
            ArrayList<DictionaryItem> marriedDic = new ArrayList<>();
            marriedDic.add(new DictionaryItem("0", "未婚"));
            marriedDic.add(new DictionaryItem("1", "已婚"));
            ninthItem.setItemDictionary(marriedDic);
            ninthItem.setEnable(false);

            // The options are listed with "1" (Hangzhou registration) first and "0" second, and
            // the default is "1". A radio's option values here do not follow its list positions,
            // so code must match options by value, not by index.
            LoanCalcItem tenthItem = new LoanCalcItem();
            tenthItem.setItemKey("isLocal");
            tenthItem.setItemType(LoanCalcItem.ItemType.Radio);
            tenthItem.setSplitType(LoanCalcItem.SplitType.None);
            tenthItem.setItemDesc("您的户口");
            tenthItem.setItemValue("1");
            ArrayList<DictionaryItem> isLocalDic = new ArrayList<>();
            isLocalDic.add(new DictionaryItem("1", "杭州户口"));
            isLocalDic.add(new DictionaryItem("0", "外地户口"));
            tenthItem.setItemDictionary(isLocalDic);
            tenthItem.setEnable(false);

            // Years out of work, with the value explicitly set to an empty string instead of a
            // number. Two characters allow 0 to 99 years. Only the resignation option "3" lists
            // it, together with isLocal.
            LoanCalcItem eleventhItem = new LoanCalcItem();
            eleventhItem.setItemKey("unemployedTime");
            eleventhItem.setItemType(LoanCalcItem.ItemType.Edit);
            eleventhItem.setSplitType(LoanCalcItem.SplitType.Space);
            eleventhItem.setItemDesc("离职待业时间");
            eleventhItem.setItemValue("");
            eleventhItem.setItemUnit("年");
            eleventhItem.setDataType(LoanCalcItem.DataType.Number);
            eleventhItem.setMaxLength(2);
            eleventhItem.setMinValue(0d);
            eleventhItem.setRegularExpression("^([1-9]\\d*)|0$");
            eleventhItem.setEnable(false);

            // The order follows the purpose options: balance and purpose, then gfzt and its four
            // amounts, then the rent pair and the resignation pair. The page holds eleven items.
            firstPage.addItem(fristItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);
            firstPage.addItem(fifthItem);
            firstPage.addItem(sixthItem);
            firstPage.addItem(seventhItem);
            firstPage.addItem(eighthItem);
            firstPage.addItem(ninthItem);
            firstPage.addItem(tenthItem);
            firstPage.addItem(eleventhItem);

            // The only page of the Hangzhou withdrawal list.
            pages.add(firstPage);

            //------------------------------北京
        } else if ("010".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // Beijing's single withdrawal page uses the same "first" key.
            firstPage.setPageKey("first");

            LoanCalcItem fristItem = new LoanCalcItem();
            fristItem.setItemKey("gjjBalance");
            fristItem.setItemType(LoanCalcItem.ItemType.Edit);
            fristItem.setSplitType(LoanCalcItem.SplitType.Space);
            fristItem.setItemDesc("公积金余额");
            fristItem.setItemValue(balance);
            fristItem.setItemUnit("元");
            fristItem.setDataType(LoanCalcItem.DataType.Number);
            fristItem.setMaxLength(6);
            fristItem.setMinValue(0d);
            fristItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Purpose radio with four options, defaulting to "1". Options "1" and "4" each list
            // their own house price item, fund*1 and fund*2, so the two entries stay distinct even
            // though they share a base name and the 万元 unit.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjPT");
            secondItem.setItemType(LoanCalcItem.ItemType.Radio);
            secondItem.setSplitType(LoanCalcItem.SplitType.None);
            secondItem.setItemDesc("提取用途");
            secondItem.setItemValue("1");
            secondItem.setPageDescEnable(true);
            ArrayList<DictionaryItem> gjjPTDic = new ArrayList<>();
            gjjPTDic.add(new DictionaryItem("1", "买房", new String[]{"fund*1"}));
            // The rent option lists houseType before chummage, and the items are added to the page
            // in that order. In this form houseType holds the rental type.
            gjjPTDic.add(new DictionaryItem("2", "租房", new String[]{"houseType", "chummage"}));
            // This uses the same three keys and the same cross-reference as Shanghai's option "3":
            // isRetired is paired with "workType", whose option "1" pairs it back with "gjjPT".
            gjjPTDic.add(new DictionaryItem("3", "离职/退休",
                    new String[]{"isSH", "workType", "isRetired"}, null,
                    new String[]{"", "", "workType"}));
            gjjPTDic.add(new DictionaryItem("4", "还贷款", new String[]{"fund*2"}));
            secondItem.setItemDictionary(gjjPTDic);

            // House price in 万元 with a unit value of 10000, so an entry of 120 means 1,200,000
            // yuan. It starts enabled because the default purpose option lists it.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("fund*1");
            thirdItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdItem.setItemDesc("实际买房款");
            thirdItem.setItemUnit("万元");
            thirdItem.setItemUnitValue(10000d);
            thirdItem.setDataType(LoanCalcItem.DataType.Number);
            thirdItem.setMaxLength(4);
            thirdItem.setMinValue(0d);
            thirdItem.setEnable(true);
            thirdItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Rental type: "0" public rental housing, "1" commercial housing. It starts disabled
            // because only purpose option "2" lists it.
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("houseType");
            fourthItem.setItemType(LoanCalcItem.ItemType.Radio);
            fourthItem.setSplitType(LoanCalcItem.SplitType.None);
            fourthItem.setItemDesc("租房类型");
            fourthItem.setItemValue("0");
            ArrayList<DictionaryItem> houseTypeDic = new ArrayList<>();
            houseTypeDic.add(new DictionaryItem("0", "公共租赁住房"));
            houseTypeDic.add(new DictionaryItem("1", "商品住房"));
            fourthItem.setItemDictionary(houseTypeDic);
            fourthItem.setEnable(false);

            // Monthly rent in yuan, limited to six characters. It is the second key listed by the
            // rent option.
            LoanCalcItem fifthItem = new LoanCalcItem();
            fifthItem.setItemKey("chummage");
            fifthItem.setItemType(LoanCalcItem.ItemType.Edit);
            fifthItem.setSplitType(LoanCalcItem.SplitType.Space);
            fifthItem.setItemDesc("每月房租");
            fifthItem.setItemUnit("元");
            fifthItem.setDataType(LoanCalcItem.DataType.Number);
            fifthItem.setMaxLength(6);
            fifthItem.setMinValue(0d);
            fifthItem.setEnable(false);
            fifthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // The key is the same as Shanghai's, but the choices are urban ("0") and rural ("1")
            // registration. Any reader of isSH results has to know which city produced them.
            LoanCalcItem sixthItem = new LoanCalcItem();
            sixthItem.setItemKey("isSH");
            sixthItem.setItemType(LoanCalcItem.ItemType.Radio);
            sixthItem.setSplitType(LoanCalcItem.SplitType.None);
            sixthItem.setItemDesc("您的户口");
            sixthItem.setItemValue("0");
            ArrayList<DictionaryItem> sixthItemType = new ArrayList<>();
            sixthItemType.add(new DictionaryItem("0", "城镇户口"));
            sixthItemType.add(new DictionaryItem("1", "农村户口"));
            sixthItem.setItemDictionary(sixthItemType);
            sixthItem.setEnable(false);

            // Same as the Shanghai work-status radio: only the retired option lists isRetired,
            // with the back-reference to the purpose radio.
            LoanCalcItem seventhItem = new LoanCalcItem();
            seventhItem.setItemKey("workType");
            seventhItem.setItemType(LoanCalcItem.ItemType.Radio);
            seventhItem.setSplitType(LoanCalcItem.SplitType.None);
            seventhItem.setItemDesc("您的工作状况");
            seventhItem.setItemValue("0");
            ArrayList<DictionaryItem> workTypeItem = new ArrayList<>();
            workTypeItem.add(new DictionaryItem("0", "已离职"));
            workTypeItem.add(new DictionaryItem("1", "已退休", new String[]{"isRetired"},
                    null, new String[]{"gjjPT"}));
            seventhItem.setItemDictionary(workTypeItem);
            seventhItem.setEnable(false);

            // As in Shanghai, "0" means retirement age is reached, which is the reverse of the
            // Shenzhen coding.
            LoanCalcItem eighthItem = new LoanCalcItem();
            eighthItem.setItemKey("isRetired");
            eighthItem.setItemType(LoanCalcItem.ItemType.Radio);
            eighthItem.setSplitType(LoanCalcItem.SplitType.None);
            eighthItem.setItemDesc("是否已达到法定退休年龄");
            eighthItem.setItemValue("0");
            ArrayList<DictionaryItem> retiredType = new ArrayList<>();
            retiredType.add(new DictionaryItem("0", "达到"));
            retiredType.add(new DictionaryItem("1", "没达到"));
            eighthItem.setItemDictionary(retiredType);
            eighthItem.setEnable(false);

            // Appraised value or actual price for the repayment purpose, in 万元. It is listed only
            // by purpose option "4", so it starts disabled. The hint is a one-space string, which
            // differs from items that set no hint at all.
            LoanCalcItem ninthItem = new LoanCalcItem();
            ninthItem.setItemKey("fund*2");
            ninthItem.setItemType(LoanCalcItem.ItemType.Edit);
            ninthItem.setSplitType(LoanCalcItem.SplitType.Space);
            ninthItem.setItemDesc("房屋评估价或实际购房款");
            ninthItem.setEditHint(" ");
            ninthItem.setItemUnit("万元");
            ninthItem.setItemUnitValue(10000d);
            ninthItem.setDataType(LoanCalcItem.DataType.Number);
            ninthItem.setMaxLength(4);
            ninthItem.setMinValue(0d);
            ninthItem.setEnable(false);
            ninthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Nine items in purpose-option order: balance, purpose, fund*1, the two rent items,
            // the three resignation or retirement items, and fund*2.
            firstPage.addItem(fristItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);
            firstPage.addItem(fifthItem);
            firstPage.addItem(sixthItem);
            firstPage.addItem(seventhItem);
            firstPage.addItem(eighthItem);
            firstPage.addItem(ninthItem);

            // The only page of the Beijing withdrawal list.
            pages.add(firstPage);
            //-------------------------------------深圳
        } else if ("0755".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // Shenzhen's withdrawal page also uses "first".
            firstPage.setPageKey("first");

            LoanCalcItem firstItem = new LoanCalcItem();
            firstItem.setItemKey("gjjBalance");
            firstItem.setItemType(LoanCalcItem.ItemType.Edit);
            firstItem.setSplitType(LoanCalcItem.SplitType.Space);
            firstItem.setItemDesc("公积金余额");
            firstItem.setItemValue(balance);
            firstItem.setItemUnit("元");
            firstItem.setDataType(LoanCalcItem.DataType.Number);
            firstItem.setMaxLength(6);
            firstItem.setMinValue(0d);
            firstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // No page description is enabled here, and no option has a description text. The
            // default "1" lists numOfSets*1 and isOverTwoYear, and both are created enabled. Items
            // listed only by options "2" to "4" start disabled.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjPT");
            secondItem.setItemType(LoanCalcItem.ItemType.Radio);
            secondItem.setSplitType(LoanCalcItem.SplitType.None);
            secondItem.setItemDesc("提取用途");
            secondItem.setItemValue("1");
            ArrayList<DictionaryItem> gjjPTDic = new ArrayList<>();
            // The house-purchase and loan-repayment options each list their own suffixed numOfSets
            // item, *1 and *2, so each purpose keeps a separate answer under its own key.
            gjjPTDic.add(new DictionaryItem("1", "买房", new String[]{"numOfSets*1", "isOverTwoYear"}));
            gjjPTDic.add(new DictionaryItem("2", "租房", new String[]{"otherPay", "deposit"}));
            gjjPTDic.add(new DictionaryItem("3", "还贷款", new String[]{"numOfSets*2", "repay"}));
            // Option "4" (other) plays the role of the resignation or retirement option elsewhere.
            // It uses isSZ for the registration question and keeps the same isRetired to workType
            // cross-reference.
            gjjPTDic.add(new DictionaryItem("4", "其他", new String[]{"isSZ", "workType", "isRetired"},
                    null, new String[]{"", "", "workType"}));
            secondItem.setItemDictionary(gjjPTDic);

            // Number of homes, with values starting at "1" (first home) rather than "0". It has
            // three options up to three or more homes, and "1" is the default.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("numOfSets*1");
            thirdItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdItem.setItemDesc("您的房屋性质");
            thirdItem.setItemValue("1");
            ArrayList<DictionaryItem> numOfSetsType = new ArrayList<>();
            numOfSetsType.add(new DictionaryItem("1", "首套房"));
            numOfSetsType.add(new DictionaryItem("2", "二套房"));
            numOfSetsType.add(new DictionaryItem("3", "三套及以上"));
            thirdItem.setItemDictionary(numOfSetsType);
            thirdItem.setEnable(true);

            // As with Hangzhou's isLocal, the option with value "1" (yes, over two years) comes
            // first and is the default, so values are not list indexes.
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("isOverTwoYear");
            fourthItem.setItemType(LoanCalcItem.ItemType.Radio);
            fourthItem.setSplitType(LoanCalcItem.SplitType.None);
            fourthItem.setItemDesc("您购房至今是否超过两年");
            fourthItem.setItemValue("1");
            ArrayList<DictionaryItem> overTwoYearType = new ArrayList<>();
            overTwoYearType.add(new DictionaryItem("1", "是"));
            overTwoYearType.add(new DictionaryItem("0", "否"));
            fourthItem.setItemDictionary(overTwoYearType);
            fourthItem.setEnable(true);

            // Where the rent money mainly goes: "0" rent, "1" other housing spending. Only option
            // "2" lists it, so it starts disabled.
            LoanCalcItem fifthItem = new LoanCalcItem();
            fifthItem.setItemKey("otherPay");
            fifthItem.setItemType(LoanCalcItem.ItemType.Radio);
            fifthItem.setSplitType(LoanCalcItem.SplitType.None);
            fifthItem.setItemDesc("请选择主要租房资金流向");
            fifthItem.setItemValue("0");
            ArrayList<DictionaryItem> otherPayType = new ArrayList<>();
            otherPayType.add(new DictionaryItem("0", "支付房租"));
            otherPayType.add(new DictionaryItem("1", "其他住房消费"));
            fifthItem.setItemDictionary(otherPayType);
            fifthItem.setEnable(false);

            // Monthly contribution in yuan for the rent purpose, limited to six characters, 999999
            // at most. It is the second key listed by option "2".
            LoanCalcItem sixthItem = new LoanCalcItem();
            sixthItem.setItemKey("deposit");
            sixthItem.setItemType(LoanCalcItem.ItemType.Edit);
            sixthItem.setSplitType(LoanCalcItem.SplitType.Space);
            sixthItem.setItemDesc("每月缴存额");
            sixthItem.setItemUnit("元");
            sixthItem.setDataType(LoanCalcItem.DataType.Number);
            sixthItem.setMaxLength(6);
            sixthItem.setMinValue(0d);
            sixthItem.setEnable(false);
            sixthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // This radio has the same three choices as numOfSets*1 but uses its own list,
            // numOfSetsType7, so the two items do not share a dictionary object. Only option "3"
            // lists it.
            LoanCalcItem seventhItem = new LoanCalcItem();
            seventhItem.setItemKey("numOfSets*2");
            seventhItem.setItemType(LoanCalcItem.ItemType.Radio);
            seventhItem.setSplitType(LoanCalcItem.SplitType.None);
            seventhItem.setItemDesc("您的房屋性质");
            seventhItem.setItemValue("1");
            ArrayList<DictionaryItem> numOfSetsType7 = new ArrayList<>();
            numOfSetsType7.add(new DictionaryItem("1", "首套房"));
            numOfSetsType7.add(new DictionaryItem("2", "二套房"));
            numOfSetsType7.add(new DictionaryItem("3", "三套及以上"));
            seventhItem.setItemDictionary(numOfSetsType7);
            seventhItem.setEnable(false);

            // Monthly repayment in yuan for the loan-repayment purpose, paired with numOfSets*2
            // under option "3".
            LoanCalcItem eighthItem = new LoanCalcItem();
            eighthItem.setItemKey("repay");
            eighthItem.setItemType(LoanCalcItem.ItemType.Edit);
            eighthItem.setSplitType(LoanCalcItem.SplitType.Space);
            eighthItem.setItemDesc("每月还款额");
            eighthItem.setItemUnit("元");
            eighthItem.setDataType(LoanCalcItem.DataType.Number);
            eighthItem.setMaxLength(6);
            eighthItem.setMinValue(0d);
            eighthItem.setEnable(false);
            eighthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Shenzhen's registration radio, "0" Shenzhen and "1" elsewhere. It is keyed isSZ
            // instead of the isSH used by Shanghai and Beijing.
            LoanCalcItem ninthItem = new LoanCalcItem();
            ninthItem.setItemKey("isSZ");
            ninthItem.setItemType(LoanCalcItem.ItemType.Radio);
            ninthItem.setSplitType(LoanCalcItem.SplitType.None);
            ninthItem.setItemDesc("您的户口");
            ninthItem.setItemValue("0");
            ArrayList<DictionaryItem> isSZType = new ArrayList<>();
            isSZType.add(new DictionaryItem("0", "深圳户口"));
            isSZType.add(new DictionaryItem("1", "外地户口"));
            ninthItem.setItemDictionary(isSZType);
            ninthItem.setEnable(false);

            // Same structure as the other cities' work-status radio. The retired option lists
            // isRetired and refers back to "gjjPT".
            LoanCalcItem tenthItem = new LoanCalcItem();
            tenthItem.setItemKey("workType");
            tenthItem.setItemType(LoanCalcItem.ItemType.Radio);
            tenthItem.setSplitType(LoanCalcItem.SplitType.None);
            tenthItem.setItemDesc("您的工作状况");
            tenthItem.setItemValue("0");
            ArrayList<DictionaryItem> workTypeItem = new ArrayList<>();
            workTypeItem.add(new DictionaryItem("0", "已离职"));
            workTypeItem.add(new DictionaryItem("1", "已退休", new String[]{"isRetired"}, null, new String[]{"gjjPT"}));
            tenthItem.setItemDictionary(workTypeItem);
            tenthItem.setEnable(false);

            // Here "1" (reached) is listed first and is the default, and "0" means not reached.
            // That is the opposite of the Shanghai and Beijing codes for the same key, so
            // converting answers between cities needs this mapping.
            LoanCalcItem eleventhItem = new LoanCalcItem();
            eleventhItem.setItemKey("isRetired");
            eleventhItem.setItemType(LoanCalcItem.ItemType.Radio);
            eleventhItem.setSplitType(LoanCalcItem.SplitType.None);
            eleventhItem.setItemDesc("是否已达到法定退休年龄");
            eleventhItem.setItemValue("1");
            ArrayList<DictionaryItem> retiredType = new ArrayList<>();
            retiredType.add(new DictionaryItem("1", "已达到"));
            retiredType.add(new DictionaryItem("0", "未达到"));
            eleventhItem.setItemDictionary(retiredType);
            eleventhItem.setEnable(false);

            // Eleven items: balance, purpose, the two purchase items, the two rent items, the two
            // repayment items and the three items for option "4".
            firstPage.addItem(firstItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);
            firstPage.addItem(fifthItem);
            firstPage.addItem(sixthItem);
            firstPage.addItem(seventhItem);
            firstPage.addItem(eighthItem);
            firstPage.addItem(ninthItem);
            firstPage.addItem(tenthItem);
            firstPage.addItem(eleventhItem);

            // The only page of the Shenzhen withdrawal list.
            pages.add(firstPage);

        }

        // Holds one page for a known city and none otherwise.
        return pages;
    }

    /**
     * 获取公积金贷款表单
     */
    public static ArrayList<LoanCalcPage<LoanCalcItem>> getLoanForms(String city, String balance) {

        // Every known city gets three pages in the order "first", "second", "third", so a caller
        // may rely on index 1 being the spouse page. In each branch the marriage switch's option
        // "1" names the "second" page, and that page is built disabled while the switch defaults
        // to "0". An unknown or null city returns an empty list.
        final ArrayList<LoanCalcPage<LoanCalcItem>> pages = new ArrayList<>();

        //-------------------------------------上海
        if ("021".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // First page for the applicant's own fund data. Its key is the same string the
            // withdrawal form uses.
            firstPage.setPageKey("first");

            // Same prefill rule as the withdrawal balance: the caller's balance string is stored
            // unchecked, and input is limited to six characters.
            LoanCalcItem firstItem = new LoanCalcItem();
            firstItem.setItemKey("gjjBalance");
            firstItem.setItemType(LoanCalcItem.ItemType.Edit);
            firstItem.setSplitType(LoanCalcItem.SplitType.Space);
            firstItem.setItemDesc("您的公积金余额");
            firstItem.setItemValue(balance);
            firstItem.setItemUnit("元");
            firstItem.setDataType(LoanCalcItem.DataType.Number);
            firstItem.setMaxLength(6);
            firstItem.setMinValue(0d);
            firstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Monthly contribution, explicitly set to an empty string, with a Line split. Here the
            // Space split marks the first item of each group on the page and Line marks the items
            // that follow it.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjMonthHF");
            secondItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondItem.setItemDesc("您的月缴存金额");
            secondItem.setItemValue("");
            secondItem.setItemUnit("元");
            secondItem.setDataType(LoanCalcItem.DataType.Number);
            secondItem.setMaxLength(6);
            secondItem.setMinValue(0d);
            secondItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Contribution rate in percent. It defaults to "7", the minimum, and accepts up to
            // 100, which is why the length is 3. For example "5" is below the minimum, and "150"
            // fits three characters but is above the maximum.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("gjjMonthHFRate");
            thirdItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdItem.setSplitType(LoanCalcItem.SplitType.Line);
            thirdItem.setItemDesc("缴存比例");
            thirdItem.setItemValue("7");
            thirdItem.setItemUnit("%");
            thirdItem.setDataType(LoanCalcItem.DataType.Number);
            thirdItem.setMaxLength(3);
            thirdItem.setMinValue(7d);
            thirdItem.setMaxValue(100d);
            thirdItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Switch items use a two-option dictionary, "1" labelled "true" and "0" labelled
            // "false". The value "1" therefore starts the switch in its "true" state.
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("isHFFillSix");
            fourthItem.setItemType(LoanCalcItem.ItemType.Switch);
            fourthItem.setSplitType(LoanCalcItem.SplitType.Line);
            fourthItem.setItemDesc("是否已连续缴纳6个月");
            fourthItem.setItemValue("1");
            ArrayList<DictionaryItem> fourthDictionary = new ArrayList<>();
            fourthDictionary.add(new DictionaryItem("1", "true"));
            fourthDictionary.add(new DictionaryItem("0", "false"));
            fourthItem.setItemDictionary(fourthDictionary);

            // Starts at "0". Its "1" option lists gjjSHF and isSHFFillSix, and both are created
            // disabled, in the same way as the radio-linked items of the withdrawal forms. Page
            // two repeats the pattern with m-prefixed keys.
            LoanCalcItem fifthItem = new LoanCalcItem();
            fifthItem.setItemKey("hasSHF");
            fifthItem.setItemType(LoanCalcItem.ItemType.Switch);
            fifthItem.setSplitType(LoanCalcItem.SplitType.Space);
            fifthItem.setItemDesc("是否有补充公积金");
            fifthItem.setItemValue("0");
            ArrayList<DictionaryItem> fifthDictionary = new ArrayList<>();
            fifthDictionary.add(new DictionaryItem("1", "true", new String[]{"gjjSHF", "isSHFFillSix"}));
            fifthDictionary.add(new DictionaryItem("0", "false"));
            fifthItem.setItemDictionary(fifthDictionary);

            // Supplementary fund balance in yuan. It starts disabled because only the "true"
            // option of hasSHF lists it.
            LoanCalcItem sixthItem = new LoanCalcItem();
            sixthItem.setItemKey("gjjSHF");
            sixthItem.setItemType(LoanCalcItem.ItemType.Edit);
            sixthItem.setSplitType(LoanCalcItem.SplitType.Line);
            sixthItem.setItemDesc("补充公积金余额");
            sixthItem.setItemUnit("元");
            sixthItem.setDataType(LoanCalcItem.DataType.Number);
            sixthItem.setMaxLength(6);
            sixthItem.setMinValue(0d);
            sixthItem.setEnable(false);
            sixthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Six-month check for the supplementary fund. The key differs from isHFFillSix by the
            // SHF part. It starts disabled with gjjSHF, and its value is still "1".
            LoanCalcItem seventhItem = new LoanCalcItem();
            seventhItem.setItemKey("isSHFFillSix");
            seventhItem.setItemType(LoanCalcItem.ItemType.Switch);
            seventhItem.setSplitType(LoanCalcItem.SplitType.Line);
            seventhItem.setItemDesc("是否已连续缴纳6个月");
            seventhItem.setItemValue("1");
            ArrayList<DictionaryItem> itemDictionary = new ArrayList<>();
            itemDictionary.add(new DictionaryItem("1", "true"));
            itemDictionary.add(new DictionaryItem("0", "false"));
            seventhItem.setItemDictionary(itemDictionary);
            seventhItem.setEnable(false);

            // The "true" option passes null for item keys and the page key "second" as its fourth
            // argument. It is the only option in this branch that names a page. The switch
            // defaults to "0", matching the disabled second page.
            LoanCalcItem eighthItem = new LoanCalcItem();
            eighthItem.setItemKey("hasmarried");
            eighthItem.setItemType(LoanCalcItem.ItemType.Switch);
            eighthItem.setSplitType(LoanCalcItem.SplitType.Space);
            eighthItem.setItemDesc("是否已婚");
            eighthItem.setItemValue("0");
            ArrayList<DictionaryItem> eighthDictionary = new ArrayList<>();
            eighthDictionary.add(new DictionaryItem("1", "true", null, new String[]{"second"}));
            eighthDictionary.add(new DictionaryItem("0", "false"));
            eighthItem.setItemDictionary(eighthDictionary);

            // Eight items in the order of the groups: basic fund data, supplementary fund,
            // marriage.
            firstPage.addItem(firstItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);
            firstPage.addItem(fifthItem);
            firstPage.addItem(sixthItem);
            firstPage.addItem(seventhItem);
            firstPage.addItem(eighthItem);

            // Unlike Hangzhou and Beijing, Shanghai adds each page as soon as it is built. The
            // resulting order is the same.
            pages.add(firstPage);

            //第二页 配偶公积金数据
            LoanCalcPage<LoanCalcItem> secondPage = new LoanCalcPage<>();
            // This key must equal the string in hasmarried's "true" option. The page starts
            // disabled because the switch defaults to "0".
            secondPage.setPageKey("second");
            secondPage.setEnable(false);

            // Spouse items copy the first page item by item, with an m prefix on each key so that
            // the two people's answers stay apart. The spouse balance is not prefilled: the
            // balance argument is used only for the applicant.
            LoanCalcItem secondPageFirstItem = new LoanCalcItem();
            secondPageFirstItem.setItemKey("mgjjBalance");
            secondPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            secondPageFirstItem.setItemDesc("配偶的公积金余额");
            secondPageFirstItem.setItemValue("");
            secondPageFirstItem.setItemUnit("元");
            secondPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageFirstItem.setMaxLength(6);
            secondPageFirstItem.setMinValue(0d);
            secondPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse monthly contribution, built like gjjMonthHF, including the explicit empty
            // value.
            LoanCalcItem secondPageSecondItem = new LoanCalcItem();
            secondPageSecondItem.setItemKey("mgjjMonthHF");
            secondPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageSecondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageSecondItem.setItemDesc("配偶的月缴存金额");
            secondPageSecondItem.setItemValue("");
            secondPageSecondItem.setItemUnit("元");
            secondPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageSecondItem.setMaxLength(6);
            secondPageSecondItem.setMinValue(0d);
            secondPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Same 7 to 100 percent range and default "7" as the applicant's rate.
            LoanCalcItem secondPageThirdItem = new LoanCalcItem();
            secondPageThirdItem.setItemKey("mgjjMonthHFRate");
            secondPageThirdItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageThirdItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageThirdItem.setItemDesc("缴存比例");
            secondPageThirdItem.setItemValue("7");
            secondPageThirdItem.setItemUnit("%");
            secondPageThirdItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageThirdItem.setMaxLength(3);
            secondPageThirdItem.setMinValue(7d);
            secondPageThirdItem.setMaxValue(100d);
            secondPageThirdItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse six-month switch, starting in its "true" state like the applicant's.
            LoanCalcItem secondPageFourthItem = new LoanCalcItem();
            secondPageFourthItem.setItemKey("misHFFillSix");
            secondPageFourthItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageFourthItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageFourthItem.setItemDesc("是否已连续缴纳6个月");
            secondPageFourthItem.setItemValue("1");
            ArrayList<DictionaryItem> secondPageFourthDic = new ArrayList<>();
            secondPageFourthDic.add(new DictionaryItem("1", "true"));
            secondPageFourthDic.add(new DictionaryItem("0", "false"));
            secondPageFourthItem.setItemDictionary(secondPageFourthDic);

            // Spouse counterpart of hasSHF. Its "true" option lists only the m-prefixed keys, so
            // it never refers to the applicant's items.
            LoanCalcItem secondPageFifthItem = new LoanCalcItem();
            secondPageFifthItem.setItemKey("mhasSHF");
            secondPageFifthItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageFifthItem.setSplitType(LoanCalcItem.SplitType.Space);
            secondPageFifthItem.setItemDesc("是否有补充公积金");
            secondPageFifthItem.setItemValue("0");
            ArrayList<DictionaryItem> secondPageFifth = new ArrayList<>();
            secondPageFifth.add(new DictionaryItem("1", "true", new String[]{"mgjjSHF", "misSHFFillSix"}));
            secondPageFifth.add(new DictionaryItem("0", "false"));
            secondPageFifthItem.setItemDictionary(secondPageFifth);

            // Spouse supplementary balance, disabled until mhasSHF's option lists it in the same
            // way as gjjSHF.
            LoanCalcItem secondPageSixthItem = new LoanCalcItem();
            secondPageSixthItem.setItemKey("mgjjSHF");
            secondPageSixthItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageSixthItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageSixthItem.setItemDesc("补充公积金余额");
            secondPageSixthItem.setItemUnit("元");
            secondPageSixthItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageSixthItem.setMaxLength(6);
            secondPageSixthItem.setMinValue(0d);
            secondPageSixthItem.setEnable(false);
            secondPageSixthItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse supplementary six-month switch. It starts disabled with mgjjSHF.
            LoanCalcItem secondPageSeventhItem = new LoanCalcItem();
            secondPageSeventhItem.setItemKey("misSHFFillSix");
            secondPageSeventhItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageSeventhItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageSeventhItem.setItemDesc("是否已连续缴纳6个月");
            secondPageSeventhItem.setItemValue("1");
            ArrayList<DictionaryItem> itemDictionary2 = new ArrayList<>();
            itemDictionary2.add(new DictionaryItem("1", "true"));
            itemDictionary2.add(new DictionaryItem("0", "false"));
            secondPageSeventhItem.setItemDictionary(itemDictionary2);
            secondPageSeventhItem.setEnable(false);

            // Seven spouse items, in the same order as the matching applicant items.
            secondPage.addItem(secondPageFirstItem);
            secondPage.addItem(secondPageSecondItem);
            secondPage.addItem(secondPageThirdItem);
            secondPage.addItem(secondPageFourthItem);
            secondPage.addItem(secondPageFifthItem);
            secondPage.addItem(secondPageSixthItem);
            secondPage.addItem(secondPageSeventhItem);

            // The second page is added after the first, so the Shanghai list now holds two pages.
            pages.add(secondPage);

            //第三页 公积金贷款
            LoanCalcPage<LoanCalcItem> thirdPage = new LoanCalcPage<>();
            // The loan details page. No option names it, and it is not set disabled here.
            thirdPage.setPageKey("third");

            // Actual house price in 万元. With a unit value of 10000, an entry of 500 stands for
            // 5,000,000 yuan, and four characters cap it at 99,990,000 yuan.
            LoanCalcItem thirdPageFirstItem = new LoanCalcItem();
            thirdPageFirstItem.setItemKey("fund");
            thirdPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageFirstItem.setItemDesc("实际购房款");
            thirdPageFirstItem.setItemUnit("万元");
            thirdPageFirstItem.setItemUnitValue(10000d);
            thirdPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageFirstItem.setMaxLength(4);
            thirdPageFirstItem.setMinValue(0d);
            thirdPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Loan term in years. It defaults to "30", the maximum, and the minimum is 1. Two
            // characters would allow up to 99, so a bound of 30 remains to be checked against the
            // entry. For example "45" fits the length but is over the maximum.
            LoanCalcItem thirdPageSecondItem = new LoanCalcItem();
            thirdPageSecondItem.setItemKey("period");
            thirdPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageSecondItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageSecondItem.setItemDesc("贷款期限");
            thirdPageSecondItem.setItemValue("30");
            thirdPageSecondItem.setItemUnit("年");
            thirdPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageSecondItem.setMaxLength(2);
            thirdPageSecondItem.setMinValue(1d);
            thirdPageSecondItem.setMaxValue(30d);
            thirdPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageThirdItem = new LoanCalcItem();
            // In this loan form, houseType is the first-home or second-home choice. The Beijing
            // withdraw form uses the same key for the rental type. A key's meaning depends on the
            // form as well as the city.
            thirdPageThirdItem.setItemKey("houseType");
            thirdPageThirdItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageThirdItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageThirdItem.setItemDesc("您的房屋类型");
            thirdPageThirdItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageThirdDic = new ArrayList<>();
            thirdPageThirdDic.add(new DictionaryItem("0", "首套房"));
            thirdPageThirdDic.add(new DictionaryItem("1", "二套房"));
            thirdPageThirdItem.setItemDictionary(thirdPageThirdDic);

            // Property type: "0" new, "1" resale, "2" affordable housing. Beijing's loan form
            // keeps these values with different labels, so value "1" means resale here but
            // something else in Beijing.
            LoanCalcItem thirdPageFourthItem = new LoanCalcItem();
            thirdPageFourthItem.setItemKey("houseNature");
            thirdPageFourthItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageFourthItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageFourthItem.setItemDesc("您的房屋性质");
            thirdPageFourthItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageFourthDic = new ArrayList<>();
            thirdPageFourthDic.add(new DictionaryItem("0", "新房"));
            thirdPageFourthDic.add(new DictionaryItem("1", "二手房"));
            thirdPageFourthDic.add(new DictionaryItem("2", "保障房"));
            thirdPageFourthItem.setItemDictionary(thirdPageFourthDic);

            // Four items. This third page is the same in Shanghai, Hangzhou and Shenzhen.
            thirdPage.addItem(thirdPageFirstItem);
            thirdPage.addItem(thirdPageSecondItem);
            thirdPage.addItem(thirdPageThirdItem);
            thirdPage.addItem(thirdPageFourthItem);

            // Completes the three-page Shanghai loan list.
            pages.add(thirdPage);

            //--------------------------------------杭州
        } else if ("0571".equals(city)) {


            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // Hangzhou's loan branch builds all three pages first and only adds them to the list
            // at the end.
            firstPage.setPageKey("first");

            // The key is gjjMonthHF, as in the other cities, but here the label asks for the
            // average balance over the last 12 months, not a monthly contribution. The same key
            // therefore carries different data depending on the city. The hint is a single space,
            // and no initial value is set.
            LoanCalcItem firstItem = new LoanCalcItem();
            firstItem.setItemKey("gjjMonthHF");
            firstItem.setItemType(LoanCalcItem.ItemType.Edit);
            firstItem.setSplitType(LoanCalcItem.SplitType.Space);
            firstItem.setItemDesc("您的公积金近12个月平均余额");
            firstItem.setItemUnit("元");
            firstItem.setEditHint(" ");
            firstItem.setDataType(LoanCalcItem.DataType.Number);
            firstItem.setMaxLength(6);
            firstItem.setMinValue(0d);
            firstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Applicant six-month switch, starting in its "true" state. Hangzhou asks nothing
            // about the contribution rate or a supplementary fund.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("isHFFillSix");
            secondItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondItem.setItemDesc("是否已连续缴纳6个月");
            secondItem.setItemValue("1");
            ArrayList<DictionaryItem> dicSecondItem = new ArrayList<>();
            dicSecondItem.add(new DictionaryItem("1", "true"));
            dicSecondItem.add(new DictionaryItem("0", "false"));
            secondItem.setItemDictionary(dicSecondItem);

            // As in every loan branch, the "true" option names the "second" page and the switch
            // starts at "0".
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("hasmarried");
            thirdItem.setItemType(LoanCalcItem.ItemType.Switch);
            thirdItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdItem.setItemDesc("是否已婚");
            thirdItem.setItemValue("0");
            ArrayList<DictionaryItem> dicThirdItem = new ArrayList<>();
            dicThirdItem.add(new DictionaryItem("1", "true", null, new String[]{"second"}));
            dicThirdItem.add(new DictionaryItem("0", "false"));
            thirdItem.setItemDictionary(dicThirdItem);

            // Three items. The page is not added yet: all three pages are added together after the
            // third is built.
            firstPage.addItem(firstItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);

            //第二页 配偶公积金数据
            LoanCalcPage<LoanCalcItem> secondPage = new LoanCalcPage<>();
            // Same key and disabled start as the other spouse pages, so hasmarried's page
            // reference resolves here as well.
            secondPage.setPageKey("second");
            secondPage.setEnable(false);

            // Spouse 12-month average balance under the mgjjMonthHF key, mirroring the applicant
            // item's label change.
            LoanCalcItem secondPageFirstItem = new LoanCalcItem();
            secondPageFirstItem.setItemKey("mgjjMonthHF");
            secondPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            secondPageFirstItem.setItemDesc("配偶公积金近12月平均余额");
            secondPageFirstItem.setItemUnit("元");
            secondPageFirstItem.setEditHint(" ");
            secondPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageFirstItem.setMaxLength(6);
            secondPageFirstItem.setMinValue(0d);
            secondPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse six-month switch with its own dictionary list.
            LoanCalcItem secondPageSecondItem = new LoanCalcItem();
            secondPageSecondItem.setItemKey("misHFFillSix");
            secondPageSecondItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageSecondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageSecondItem.setItemDesc("是否已连续缴纳6个月");
            secondPageSecondItem.setItemValue("1");
            ArrayList<DictionaryItem> dicSecondPageItem = new ArrayList<>();
            dicSecondPageItem.add(new DictionaryItem("1", "true"));
            dicSecondPageItem.add(new DictionaryItem("0", "false"));
            secondPageSecondItem.setItemDictionary(dicSecondPageItem);

            // Two spouse items, matching the two applicant fund items on the first page.
            secondPage.addItem(secondPageFirstItem);
            secondPage.addItem(secondPageSecondItem);

            //第三页 公积金贷款
            LoanCalcPage<LoanCalcItem> thirdPage = new LoanCalcPage<>();
            thirdPage.setPageKey("third");

            // Hangzhou's loan details page repeats the Shanghai items and values: house price in
            // 万元, term 1 to 30 years, home count and property type.
            LoanCalcItem thirdPageFirstItem = new LoanCalcItem();
            thirdPageFirstItem.setItemKey("fund");
            thirdPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageFirstItem.setItemDesc("实际购房款");
            thirdPageFirstItem.setItemUnit("万元");
            thirdPageFirstItem.setItemUnitValue(10000d);
            thirdPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageFirstItem.setMaxLength(4);
            thirdPageFirstItem.setMinValue(0d);
            thirdPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageSecondItem = new LoanCalcItem();
            thirdPageSecondItem.setItemKey("period");
            thirdPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageSecondItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageSecondItem.setItemDesc("贷款期限");
            thirdPageSecondItem.setItemValue("30");
            thirdPageSecondItem.setItemUnit("年");
            thirdPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageSecondItem.setMaxLength(2);
            thirdPageSecondItem.setMinValue(1d);
            thirdPageSecondItem.setMaxValue(30d);
            thirdPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageThirdItem = new LoanCalcItem();
            thirdPageThirdItem.setItemKey("houseType");
            thirdPageThirdItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageThirdItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageThirdItem.setItemDesc("您的房屋类型");
            thirdPageThirdItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageThirdDic = new ArrayList<>();
            thirdPageThirdDic.add(new DictionaryItem("0", "首套房"));
            thirdPageThirdDic.add(new DictionaryItem("1", "二套房"));
            thirdPageThirdItem.setItemDictionary(thirdPageThirdDic);

            LoanCalcItem thirdPageFourthItem = new LoanCalcItem();
            thirdPageFourthItem.setItemKey("houseNature");
            thirdPageFourthItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageFourthItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageFourthItem.setItemDesc("您的房屋性质");
            thirdPageFourthItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageFourthDic = new ArrayList<>();
            thirdPageFourthDic.add(new DictionaryItem("0", "新房"));
            thirdPageFourthDic.add(new DictionaryItem("1", "二手房"));
            thirdPageFourthDic.add(new DictionaryItem("2", "保障房"));
            thirdPageFourthItem.setItemDictionary(thirdPageFourthDic);

            thirdPage.addItem(thirdPageFirstItem);
            thirdPage.addItem(thirdPageSecondItem);
            thirdPage.addItem(thirdPageThirdItem);
            thirdPage.addItem(thirdPageFourthItem);

            // All three pages are added here in the order first, second, third, which keeps the
            // index order the same as in the other branches.
            pages.add(firstPage);
            pages.add(secondPage);
            pages.add(thirdPage);

            //--------------------------------北京
        } else if ("010".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // Beijing's loan form also builds its pages before adding them.
            firstPage.setPageKey("first");

            // Beijing's first page starts from the monthly contribution and has no balance item.
            // It uses a Line split even though it is the first item.
            LoanCalcItem firstItem = new LoanCalcItem();
            firstItem.setItemKey("gjjMonthHF");
            firstItem.setItemType(LoanCalcItem.ItemType.Edit);
            firstItem.setSplitType(LoanCalcItem.SplitType.Line);
            firstItem.setItemDesc("您的月缴存金额");
            firstItem.setItemValue("");
            firstItem.setItemUnit("元");
            firstItem.setDataType(LoanCalcItem.DataType.Number);
            firstItem.setMaxLength(6);
            firstItem.setMinValue(0d);
            firstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Beijing's rate defaults to "12" but keeps the same 7 to 100 range and
            // three-character limit as Shanghai's.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjMonthHFRate");
            secondItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondItem.setItemDesc("缴存比例");
            secondItem.setItemValue("12");
            secondItem.setItemUnit("%");
            secondItem.setDataType(LoanCalcItem.DataType.Number);
            secondItem.setMaxLength(3);
            secondItem.setMinValue(7d);
            secondItem.setMaxValue(100d);
            secondItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Applicant six-month switch with the usual "1" = "true" dictionary.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("isHFFillSix");
            thirdItem.setItemType(LoanCalcItem.ItemType.Switch);
            thirdItem.setSplitType(LoanCalcItem.SplitType.Line);
            thirdItem.setItemDesc("是否已连续缴纳6个月");
            thirdItem.setItemValue("1");
            ArrayList<DictionaryItem> itemDictionary = new ArrayList<>();
            itemDictionary.add(new DictionaryItem("1", "true"));
            itemDictionary.add(new DictionaryItem("0", "false"));
            thirdItem.setItemDictionary(itemDictionary);

            // The marriage switch again names "second" through its "true" option and starts at
            // "0".
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("hasmarried");
            fourthItem.setItemType(LoanCalcItem.ItemType.Switch);
            fourthItem.setSplitType(LoanCalcItem.SplitType.Space);
            fourthItem.setItemDesc("是否已婚");
            fourthItem.setItemValue("0");
            ArrayList<DictionaryItem> dicItemDictionary = new ArrayList<>();
            dicItemDictionary.add(new DictionaryItem("1", "true", null, new String[]{"second"}));
            dicItemDictionary.add(new DictionaryItem("0", "false"));
            fourthItem.setItemDictionary(dicItemDictionary);

            // Four applicant items. The page is added only at the end of the branch.
            firstPage.addItem(firstItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);

            //第二页 配偶公积金数据
            LoanCalcPage<LoanCalcItem> secondPage = new LoanCalcPage<>();
            // Spouse page, disabled from the start, with the same key the marriage option names.
            secondPage.setPageKey("second");
            secondPage.setEnable(false);

            // Spouse monthly contribution, mirroring the applicant's, including its Line split and
            // empty value.
            LoanCalcItem secondPageFirstItem = new LoanCalcItem();
            secondPageFirstItem.setItemKey("mgjjMonthHF");
            secondPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageFirstItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageFirstItem.setItemDesc("配偶的月缴存金额");
            secondPageFirstItem.setItemValue("");
            secondPageFirstItem.setItemUnit("元");
            secondPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageFirstItem.setMaxLength(6);
            secondPageFirstItem.setMinValue(0d);
            secondPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse rate, defaulting to "12" like the applicant's in this branch.
            LoanCalcItem secondPageSecondItem = new LoanCalcItem();
            secondPageSecondItem.setItemKey("mgjjMonthHFRate");
            secondPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageSecondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageSecondItem.setItemDesc("缴存比例");
            secondPageSecondItem.setItemValue("12");
            secondPageSecondItem.setItemUnit("%");
            secondPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageSecondItem.setMaxLength(3);
            secondPageSecondItem.setMinValue(7d);
            secondPageSecondItem.setMaxValue(100d);
            secondPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse six-month switch.
            LoanCalcItem secondPageThirdItem = new LoanCalcItem();
            secondPageThirdItem.setItemKey("misHFFillSix");
            secondPageThirdItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageThirdItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageThirdItem.setItemDesc("是否已连续缴纳6个月");
            secondPageThirdItem.setItemValue("1");
            ArrayList<DictionaryItem> itemDictionary2 = new ArrayList<>();
            itemDictionary2.add(new DictionaryItem("1", "true"));
            itemDictionary2.add(new DictionaryItem("0", "false"));
            secondPageThirdItem.setItemDictionary(itemDictionary2);

            // Three spouse items, one for each applicant fund item.
            secondPage.addItem(secondPageFirstItem);
            secondPage.addItem(secondPageSecondItem);
            secondPage.addItem(secondPageThirdItem);

            //第三页 公积金贷款
            LoanCalcPage<LoanCalcItem> thirdPage = new LoanCalcPage<>();
            thirdPage.setPageKey("third");

            // Same house price, term and home count items as the other loan branches. Only the
            // property type below differs.
            LoanCalcItem thirdPageFirstItem = new LoanCalcItem();
            thirdPageFirstItem.setItemKey("fund");
            thirdPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageFirstItem.setItemDesc("实际购房款");
            thirdPageFirstItem.setItemUnit("万元");
            thirdPageFirstItem.setItemUnitValue(10000d);
            thirdPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageFirstItem.setMaxLength(4);
            thirdPageFirstItem.setMinValue(0d);
            thirdPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageSecondItem = new LoanCalcItem();
            thirdPageSecondItem.setItemKey("period");
            thirdPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageSecondItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageSecondItem.setItemDesc("贷款期限");
            thirdPageSecondItem.setItemValue("30");
            thirdPageSecondItem.setItemUnit("年");
            thirdPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageSecondItem.setMaxLength(2);
            thirdPageSecondItem.setMinValue(1d);
            thirdPageSecondItem.setMaxValue(30d);
            thirdPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageThirdItem = new LoanCalcItem();
            thirdPageThirdItem.setItemKey("houseType");
            thirdPageThirdItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageThirdItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageThirdItem.setItemDesc("您的房屋类型");
            thirdPageThirdItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageThirdDic = new ArrayList<>();
            thirdPageThirdDic.add(new DictionaryItem("0", "首套房"));
            thirdPageThirdDic.add(new DictionaryItem("1", "二套房"));
            thirdPageThirdItem.setItemDictionary(thirdPageThirdDic);

            // Beijing keeps the codes "0", "1" and "2", but labels them ordinary housing,
            // non-ordinary housing and affordable housing. Results for houseNature must be read by
            // city.
            LoanCalcItem thirdPageFourthItem = new LoanCalcItem();
            thirdPageFourthItem.setItemKey("houseNature");
            thirdPageFourthItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageFourthItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageFourthItem.setItemDesc("您的房屋性质");
            thirdPageFourthItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageFourthItemDic = new ArrayList<>();
            thirdPageFourthItemDic.add(new DictionaryItem("0", "普通房"));
            thirdPageFourthItemDic.add(new DictionaryItem("1", "非普通房"));
            thirdPageFourthItemDic.add(new DictionaryItem("2", "保障房"));
            thirdPageFourthItem.setItemDictionary(thirdPageFourthItemDic);

            thirdPage.addItem(thirdPageFirstItem);
            thirdPage.addItem(thirdPageSecondItem);
            thirdPage.addItem(thirdPageThirdItem);
            thirdPage.addItem(thirdPageFourthItem);

            // The three pages are added in the same fixed order as in Hangzhou.
            pages.add(firstPage);
            pages.add(secondPage);
            pages.add(thirdPage);
            //-------------------------------深圳
        } else if ("0755".equals(city)) {

            //第一页 公积金基本数据
            LoanCalcPage<LoanCalcItem> firstPage = new LoanCalcPage<>();
            // Shenzhen adds each page as soon as it is built, as Shanghai does.
            firstPage.setPageKey("first");

            // Balance item prefilled from the caller. Shanghai and Shenzhen are the only loan
            // forms that use the balance argument.
            LoanCalcItem firstItem = new LoanCalcItem();
            firstItem.setItemKey("gjjBalance");
            firstItem.setItemType(LoanCalcItem.ItemType.Edit);
            firstItem.setSplitType(LoanCalcItem.SplitType.Space);
            firstItem.setItemDesc("您的公积金余额");
            firstItem.setItemValue(balance);
            firstItem.setItemUnit("元");
            firstItem.setDataType(LoanCalcItem.DataType.Number);
            firstItem.setMaxLength(6);
            firstItem.setMinValue(0d);
            firstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Monthly contribution, explicitly empty, starting the Line-split group below the
            // balance.
            LoanCalcItem secondItem = new LoanCalcItem();
            secondItem.setItemKey("gjjMonthHF");
            secondItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondItem.setItemDesc("您的月缴存金额");
            secondItem.setItemValue("");
            secondItem.setItemUnit("元");
            secondItem.setDataType(LoanCalcItem.DataType.Number);
            secondItem.setMaxLength(6);
            secondItem.setMinValue(0d);
            secondItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Default "12" within the shared 7 to 100 percent range.
            LoanCalcItem thirdItem = new LoanCalcItem();
            thirdItem.setItemKey("gjjMonthHFRate");
            thirdItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdItem.setSplitType(LoanCalcItem.SplitType.Line);
            thirdItem.setItemDesc("缴存比例");
            thirdItem.setItemValue("12");
            thirdItem.setItemUnit("%");
            thirdItem.setDataType(LoanCalcItem.DataType.Number);
            thirdItem.setMaxLength(3);
            thirdItem.setMinValue(7d);
            thirdItem.setMaxValue(100d);
            thirdItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Applicant six-month switch, default "true".
            LoanCalcItem fourthItem = new LoanCalcItem();
            fourthItem.setItemKey("isHFFillSix");
            fourthItem.setItemType(LoanCalcItem.ItemType.Switch);
            fourthItem.setSplitType(LoanCalcItem.SplitType.Line);
            fourthItem.setItemDesc("是否已连续缴纳6个月");
            fourthItem.setItemValue("1");
            ArrayList<DictionaryItem> fourthDic = new ArrayList<>();
            fourthDic.add(new DictionaryItem("1", "true"));
            fourthDic.add(new DictionaryItem("0", "false"));
            fourthItem.setItemDictionary(fourthDic);

            LoanCalcItem fifthItem = new LoanCalcItem();
            // Only the Shenzhen loan form asks this. Its spouse counterpart is mIsFullThreeYear
            // on the second page.
            fifthItem.setItemKey("isFullThreeYear");
            fifthItem.setItemType(LoanCalcItem.ItemType.Switch);
            fifthItem.setSplitType(LoanCalcItem.SplitType.Line);
            fifthItem.setItemDesc("是否已缴存满3年并未提取");
            // Like the six-month switch, this starts at "1", its "true" state.
            fifthItem.setItemValue("1");
            ArrayList<DictionaryItem> fifthDic = new ArrayList<>();
            fifthDic.add(new DictionaryItem("1", "true"));
            fifthDic.add(new DictionaryItem("0", "false"));
            fifthItem.setItemDictionary(fifthDic);

            // The last applicant item. Its "true" option names the disabled "second" page.
            LoanCalcItem sixthItem = new LoanCalcItem();
            sixthItem.setItemKey("hasmarried");
            sixthItem.setItemType(LoanCalcItem.ItemType.Switch);
            sixthItem.setSplitType(LoanCalcItem.SplitType.Space);
            sixthItem.setItemDesc("是否已婚");
            sixthItem.setItemValue("0");
            ArrayList<DictionaryItem> sixthDic = new ArrayList<>();
            sixthDic.add(new DictionaryItem("1", "true", null, new String[]{"second"}));
            sixthDic.add(new DictionaryItem("0", "false"));
            sixthItem.setItemDictionary(sixthDic);

            // Six applicant items: balance, contribution, rate, two eligibility switches and
            // marriage.
            firstPage.addItem(firstItem);
            firstPage.addItem(secondItem);
            firstPage.addItem(thirdItem);
            firstPage.addItem(fourthItem);
            firstPage.addItem(fifthItem);
            firstPage.addItem(sixthItem);

            pages.add(firstPage);

            //第二页 配偶公积金数据
            LoanCalcPage<LoanCalcItem> secondPage = new LoanCalcPage<>();
            // Spouse page key and disabled start, in step with the marriage switch's option.
            secondPage.setPageKey("second");
            secondPage.setEnable(false);

            // Spouse balance, left empty, because only the applicant's balance comes from the
            // caller.
            LoanCalcItem secondPageFirstItem = new LoanCalcItem();
            secondPageFirstItem.setItemKey("mgjjBalance");
            secondPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            secondPageFirstItem.setItemDesc("配偶的公积金余额");
            secondPageFirstItem.setItemValue("");
            secondPageFirstItem.setItemUnit("元");
            secondPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageFirstItem.setMaxLength(6);
            secondPageFirstItem.setMinValue(0d);
            secondPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse monthly contribution under the m-prefixed key.
            LoanCalcItem secondPageSecondItem = new LoanCalcItem();
            secondPageSecondItem.setItemKey("mgjjMonthHF");
            secondPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageSecondItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageSecondItem.setItemDesc("配偶的月缴存金额");
            secondPageSecondItem.setItemValue("");
            secondPageSecondItem.setItemUnit("元");
            secondPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageSecondItem.setMaxLength(6);
            secondPageSecondItem.setMinValue(0d);
            secondPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse rate, default "12".
            LoanCalcItem secondPageThirdItem = new LoanCalcItem();
            secondPageThirdItem.setItemKey("mgjjMonthHFRate");
            secondPageThirdItem.setItemType(LoanCalcItem.ItemType.Edit);
            secondPageThirdItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageThirdItem.setItemDesc("缴存比例");
            secondPageThirdItem.setItemValue("12");
            secondPageThirdItem.setItemUnit("%");
            secondPageThirdItem.setDataType(LoanCalcItem.DataType.Number);
            secondPageThirdItem.setMaxLength(3);
            secondPageThirdItem.setMinValue(7d);
            secondPageThirdItem.setMaxValue(100d);
            secondPageThirdItem.setRegularExpression("^([1-9]\\d*)|0$");

            // Spouse six-month switch.
            LoanCalcItem secondPageFourthItem = new LoanCalcItem();
            secondPageFourthItem.setItemKey("misHFFillSix");
            secondPageFourthItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageFourthItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageFourthItem.setItemDesc("是否已连续缴纳6个月");
            secondPageFourthItem.setItemValue("1");
            ArrayList<DictionaryItem> secondPageFourthDic = new ArrayList<>();
            secondPageFourthDic.add(new DictionaryItem("1", "true"));
            secondPageFourthDic.add(new DictionaryItem("0", "false"));
            secondPageFourthItem.setItemDictionary(secondPageFourthDic);

            LoanCalcItem secondPageFifthItem = new LoanCalcItem();
            secondPageFifthItem.setItemKey("mIsFullThreeYear");
            secondPageFifthItem.setItemType(LoanCalcItem.ItemType.Switch);
            secondPageFifthItem.setSplitType(LoanCalcItem.SplitType.Line);
            secondPageFifthItem.setItemDesc("是否已缴存满3年并未提取");
            // Starts at "1", like the applicant's matching switch.
            secondPageFifthItem.setItemValue("1");
            ArrayList<DictionaryItem> secondPageFifthDic = new ArrayList<>();
            secondPageFifthDic.add(new DictionaryItem("1", "true"));
            secondPageFifthDic.add(new DictionaryItem("0", "false"));
            secondPageFifthItem.setItemDictionary(secondPageFifthDic);

            // Five spouse items, one for each applicant item except the marriage switch.
            secondPage.addItem(secondPageFirstItem);
            secondPage.addItem(secondPageSecondItem);
            secondPage.addItem(secondPageThirdItem);
            secondPage.addItem(secondPageFourthItem);
            secondPage.addItem(secondPageFifthItem);

            // The spouse page goes in second position, directly after the first page.
            pages.add(secondPage);

            //第三页 公积金贷款
            LoanCalcPage<LoanCalcItem> thirdPage = new LoanCalcPage<>();
            thirdPage.setPageKey("third");

            // Loan details page shared in form with Shanghai and Hangzhou: price in 万元 (an entry
            // of 200 means 2,000,000 yuan) and term defaulting to 30 years.
            LoanCalcItem thirdPageFirstItem = new LoanCalcItem();
            thirdPageFirstItem.setItemKey("fund");
            thirdPageFirstItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageFirstItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageFirstItem.setItemDesc("实际购房款");
            thirdPageFirstItem.setItemUnit("万元");
            thirdPageFirstItem.setItemUnitValue(10000d);
            thirdPageFirstItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageFirstItem.setMaxLength(4);
            thirdPageFirstItem.setMinValue(0d);
            thirdPageFirstItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageSecondItem = new LoanCalcItem();
            thirdPageSecondItem.setItemKey("period");
            thirdPageSecondItem.setItemType(LoanCalcItem.ItemType.Edit);
            thirdPageSecondItem.setSplitType(LoanCalcItem.SplitType.Space);
            thirdPageSecondItem.setItemDesc("贷款期限");
            thirdPageSecondItem.setItemValue("30");
            thirdPageSecondItem.setItemUnit("年");
            thirdPageSecondItem.setDataType(LoanCalcItem.DataType.Number);
            thirdPageSecondItem.setMaxLength(2);
            thirdPageSecondItem.setMinValue(1d);
            thirdPageSecondItem.setMaxValue(30d);
            thirdPageSecondItem.setRegularExpression("^([1-9]\\d*)|0$");

            LoanCalcItem thirdPageThirdItem = new LoanCalcItem();
            thirdPageThirdItem.setItemKey("houseType");
            thirdPageThirdItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageThirdItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageThirdItem.setItemDesc("您的房屋类型");
            thirdPageThirdItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageThirdDic = new ArrayList<>();
            thirdPageThirdDic.add(new DictionaryItem("0", "首套房"));
            thirdPageThirdDic.add(new DictionaryItem("1", "二套房"));
            thirdPageThirdItem.setItemDictionary(thirdPageThirdDic);

            // Same new, resale and affordable housing choices as Shanghai, unlike Beijing's labels
            // for the same codes.
            LoanCalcItem thirdPageFourthItem = new LoanCalcItem();
            thirdPageFourthItem.setItemKey("houseNature");
            thirdPageFourthItem.setItemType(LoanCalcItem.ItemType.Radio);
            thirdPageFourthItem.setSplitType(LoanCalcItem.SplitType.None);
            thirdPageFourthItem.setItemDesc("您的房屋性质");
            thirdPageFourthItem.setItemValue("0");
            ArrayList<DictionaryItem> thirdPageFourthItemDic = new ArrayList<>();
            thirdPageFourthItemDic.add(new DictionaryItem("0", "新房"));
            thirdPageFourthItemDic.add(new DictionaryItem("1", "二手房"));
            thirdPageFourthItemDic.add(new DictionaryItem("2", "保障房"));
            thirdPageFourthItem.setItemDictionary(thirdPageFourthItemDic);

            thirdPage.addItem(thirdPageFirstItem);
            thirdPage.addItem(thirdPageSecondItem);
            thirdPage.addItem(thirdPageThirdItem);
            thirdPage.addItem(thirdPageFourthItem);

            // The third page completes the Shenzhen list of three.
            pages.add(thirdPage);

        }

        // Three pages for a known city, an empty list otherwise.
        return pages;
    }
}
