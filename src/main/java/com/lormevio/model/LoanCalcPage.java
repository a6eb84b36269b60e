/*
 * Groups form items of type T under a page key, along with enable and loaded flags and a
 * description. Items are appended with addItem and read by index or through getListData.
 * getListData returns the live list, so changes made through it show up in getSize and getItem.
 */
package com.lormevio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanCalcPage<T> implements Serializable {
    private String pageKey;
    private boolean enable = true;
    private boolean loaded = false;
    /**
     * The list is created empty with the object, so a new page reports size 0 rather than
     * throwing.
     */
    private ArrayList<T> listData = new ArrayList<>();
    private String pageDesc;


    public void addItem(T data) {
        listData.add(data);
    }

    public T getItem(int i) {

        // Throws IndexOutOfBoundsException when i is outside 0 to getSize() - 1.
        return listData.get(i);
    }

    public int getSize() {

        return listData.size();
    }


    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArrayList<T> getListData() {
        return listData;
    }


    public String getPageDesc() {
        return pageDesc;
    }

    public void setPageDesc(String pageDesc) {
        this.pageDesc = pageDesc;
    }

    @Override
    public String toString() {
        return "LoanCalcPageData{" +
                "pageKey='" + pageKey + '\'' +
                ", isEnable=" + enable +
                ", isLoaded=" + loaded +
                ", pageDesc='" + pageDesc + '\'' +
                ", listData=" + listData +
                '}';
    }

}
