/*
 * Describes one field of a loan calculator form: its key, control type, layout, label, value,
 * choices, unit and validation limits. Defaults are set at declaration: a line separator,
 * horizontal layout, a unit factor of 1.0, maxLength -1, a minimum of 0.0 and a NaN maximum. When
 * no custom text is set, the tip getters build fallback messages from itemDesc, minValue, maxValue
 * and itemUnit, so those fields should be set before any tip is read. Several fields, among them
 * allowEmpty, emptyTip, minTip, maxTip and regularExpressionTip, have no setter in this class.
 */
package com.lormevio.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanCalcItem implements Serializable {
    private String itemKey;
    private ItemType itemType;
    private SplitType splitType = SplitType.Line;
    private Orientation orientation = Orientation.HORIZONTAL;
    private String itemDesc;
    private String itemValue;

    /**
     * Nothing in this class creates the list, so it stays null until setItemDictionary is called.
     */
    private ArrayList<DictionaryItem> itemDictionary;
    private String itemUnit;
    /**
     * Defaults to 1.0 and is kept beside itemUnit; toString prints it.
     */
    private Double itemUnitValue = 1.0;
    private String editHint;
    private boolean allowEmpty = false;
    private String emptyTip;
    private DataType dataType;
    private int maxLength = -1;
    private Double minValue = 0.0;
    /**
     * Defaults to NaN, and every comparison with NaN is false, so a test such as value > maxValue
     * cannot fail until a real maximum is set.
     */
    private Double maxValue = Double.NaN;
    private String minTip;
    private String maxTip;
    private String regularExpression;
    private String regularExpressionTip;
    private boolean enable = true;
    private boolean pageDescEnable = false;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {

        this.itemType = itemType;
    }

    public SplitType getSplitType() {
        return splitType;
    }

    public void setSplitType(SplitType splitType) {
        this.splitType = splitType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public String getItemDesc() {

        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {

        this.itemDesc = itemDesc;
    }

    public String getItemValue() {

        return itemValue;
    }

    public void setItemValue(String itemValue) {

        this.itemValue = itemValue;
    }

    public ArrayList<DictionaryItem> getItemDictionary() {

        return itemDictionary;
    }

    public void setItemDictionary(ArrayList<DictionaryItem> itemDictionary) {

        this.itemDictionary = itemDictionary;
    }

    public String getItemUnit() {

        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {

        this.itemUnit = itemUnit;
    }

    public Double getItemUnitValue() {

        return itemUnitValue;
    }

    public void setItemUnitValue(Double itemUnitValue) {

        this.itemUnitValue = itemUnitValue;
    }

    public String getEditHint() {

        // If editHint is null or empty, returns a fixed prompt prefix followed by itemDesc. If
        // itemDesc is also null, string concatenation makes the hint end in the text null.
        return TextUtils.isEmpty(editHint) ? "请输入" + itemDesc : editHint;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }


    public boolean isAllowEmpty() {
        return allowEmpty;
    }


    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType editDataType) {
        this.dataType = editDataType;
    }


    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }


    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public String getMinTip() {

        // The fallback is itemDesc, a fixed phrase, minValue and itemUnit joined together. With
        // the default minValue and no unit set, the message ends in 0.0null, because a Double
        // prints as 0.0 and a null String prints as null.
        return TextUtils.isEmpty(minTip) ? itemDesc + "不能小于" + minValue + itemUnit : minTip;
    }

    public String getMaxTip() {

        // Builds the same kind of fallback for the maximum; while maxValue is still NaN, the
        // number prints as NaN.
        return TextUtils.isEmpty(maxTip) ? itemDesc + "不能大于" + maxValue + itemUnit : maxTip;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }


    public String getRegularExpressionTip() {

        // Falls back to a fixed format-error message when no tip was set.
        return TextUtils.isEmpty(regularExpressionTip) ? "格式错误！" : regularExpressionTip;
    }


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isPageDescEnable() {
        return pageDescEnable;
    }

    public void setPageDescEnable(boolean pageDescEnable) {
        this.pageDescEnable = pageDescEnable;
    }

    @Override
    public String toString() {
        // Labels some fields under other names, such as itemOrientation and editDataType, and also
        // prints fields that have no setter, such as emptyTip.
        return "LoanCalcItemData{" +
                "itemKey='" + itemKey + '\'' +
                ", itemType=" + itemType +
                ", splitType=" + splitType +
                ", itemOrientation=" + orientation +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemValue='" + itemValue + '\'' +
                ", itemDictionary=" + itemDictionary +
                ", itemUnit='" + itemUnit + '\'' +
                ", itemUnitValue=" + itemUnitValue +
                ", editHint='" + editHint + '\'' +
                ", isAllowEmpty=" + allowEmpty +
                ", emptyTip='" + emptyTip + '\'' +
                ", editDataType=" + dataType +
                ", maxLength=" + maxLength +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", minTip='" + minTip + '\'' +
                ", maxTip='" + maxTip + '\'' +
                ", regularExpression='" + regularExpression + '\'' +
                ", regularExpressionTip='" + regularExpressionTip + '\'' +
                ", isEnable=" + enable +
                ", pageDescEnable=" + pageDescEnable +
                '}';
    }

    public enum DataType {
        Number,
        Double,
        Text,
    }

    public enum ItemType {
        Edit,
        Switch,
        Radio,
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    public enum SplitType {
        None,
        Space,
        Line,
    }
}
