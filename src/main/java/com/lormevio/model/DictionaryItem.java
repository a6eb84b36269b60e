/*
 * Holds one option as plain fields filled through a chain of constructors, each shorter one
 * passing null for the arrays it lacks. It is Serializable so an option can be written out
 * together with whatever holds it.
 */
package com.lormevio.model;

import java.io.Serializable;

/**
 * One option of a LoanCalcItem. key is the code stored as the item's value, value is the label
 * ("true"/"false" for Switch items). targetName holds the keys of the items on the same page
 * that this option shows; targetType runs parallel to it and names, per target, another item of
 * the page whose chosen option must also show that target ("" for none). sectionId holds the keys
 * of the pages this option shows. The description is the page text shown with this option.
 */
public class DictionaryItem implements Serializable {
    private String key;
    private String value;
    /**
     * Parallel to targetType: index i of both arrays describes the same target, so the two must
     * have the same length when both are set.
     */
    private String[] targetName;
    private String[] sectionId;
    private String[] targetType;
    private String description;

    public DictionaryItem(String key, String value) {
        // Options built this way show no items or pages.
        this(key, value, null);
    }

    public DictionaryItem(String key, String value, String[] targetName) {
        this(key, value, targetName, null);
    }

    public DictionaryItem(String key, String value, String[] targetName, String[] sectionId) {
        this(key, value, targetName, sectionId, null);
    }

    /**
     * description is not a constructor argument; it stays null until setDescription is called.
     */
    public DictionaryItem(String key, String value, String[] targetName, String[] sectionId,
                          String[] targetType) {
        this.key = key;
        this.value = value;
        this.targetName = targetName;
        this.sectionId = sectionId;
        this.targetType = targetType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the stored array itself, so a change made by the caller changes this option too.
     */
    public String[] getTargetName() {
        return targetName;
    }

    public String[] getTargetType() {
        return targetType;
    }

    public String[] getSectionId() {
        return sectionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
