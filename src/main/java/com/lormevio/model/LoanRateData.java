/*
 * Holds loan rate values: two rate strings and a list of dated business loan rates. Each RateItem
 * implements SectionItem by using its date as the section title, so any code that groups
 * SectionItem objects sees the date as the title.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;
import com.lormevio.ui.picker.SectionItem;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class LoanRateData {

    private String morefive;
    private String lessfive;
    /**
     * It has no setter, and nothing in this file fills the list, so it may be null.
     */
    private List<RateItem> businessloan;

    public String getLessFive() {

        return lessfive;
    }

    public String getMoreFive() {

        return morefive;
    }

    public List<RateItem> getBusinessLoan() {

        return businessloan;
    }

    @Override
    public String toString() {

        return "LoanCalculatorRateData{" +
                "lessfive='" + lessfive + '\'' +
                ", morefive='" + morefive + '\'' +
                ", businessloan=" + businessloan +
                '}';
    }

    @JsonObject
    public static class RateItem implements SectionItem, Serializable {

        private String rate;

        private String date;

        public String getRate() {

            return rate;
        }

        public String getDate() {

            return date;
        }

        @Override
        public String toString() {

            return "LoanCalculatorRateItem{" +
                    "rate='" + rate + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }
        @Override
        public String getSectionTitle() {

            // Returns the date string unchanged; a null date gives a null title.
            return getDate();
        }
    }

}
