/*
 * Holds paging counters (total records, total pages, page size and page number), which start at 0
 * records, 1 page, size 15 and page 1.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

@JsonObject
public class PageInfo {

    private int tr = 0;

    private int tp = 1;

    /**
     * Has no accessor in this class; only toString shows it.
     */
    private int ps = 15;

    private int pn = 1;

    public int getTotalRecords() {
        return tr;
    }

    public void setTotalRecords(int totalRecords) {
        this.tr = totalRecords;
    }

    public int getTotalPages() {
        return tp;
    }

    public void setTotalPages(int totalPages) {
        this.tp = totalPages;
    }

    public int getPageNum() {
        return pn;
    }

    public void setPageNum(int pageNum) {
        this.pn = pageNum;
    }

    @Override
    public String toString() {

        return "RecordCount{" +
                "tr=" + tr +
                ", tp=" + tp +
                ", ps=" + ps +
                ", pn=" + pn +
                '}';
    }
}
