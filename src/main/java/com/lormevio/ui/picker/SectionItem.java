/*
 * Item type the picker can list; getSectionTitle supplies the text shown in each row.
 */
package com.lormevio.ui.picker;

public interface SectionItem {
    String getSectionTitle();
}
