/*
 * Holds supported cities in two forms: a flat list of hot cities, and a list of groups that each
 * pair a section title with their own city list. Both lists use the same CityItem type. Each item
 * has a code, a name, an id and a sort letter; only the sort letter has a setter, so it can be
 * assigned after parsing.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class SupportCityData {

    private List<CityItem> hotcity;

    private List<CityGroup> allcitys;

    public List<CityItem> getHotCity() {

        return hotcity;
    }

    public List<CityGroup> getAllCitys() {

        return allcitys;
    }

    @Override
    public String toString() {

        return "SupportCity{" +
                "hotcity=" + hotcity +
                ", allcitys=" + allcitys +
                '}';
    }

    @JsonObject
    public static class CityItem implements Serializable {
        private String ccitycode;
        private String ccityname;
        /**
         * Has no getter; only toString shows it.
         */
        private int icityid;

        /**
         * Not printed by toString, which shows only the code, name and id.
         */
        private String csortletter;

        public void setSortLetter(String sortLetter) {

            csortletter = sortLetter;
        }

        public String getCityCode() {

            return ccitycode;
        }

        public String getCityName() {

            return ccityname;
        }

        public String getSortLetter() {

            return csortletter;
        }

        @Override
        public String toString() {

            return "ListEntity{" +
                    "ccitycode='" + ccitycode + '\'' +
                    ", ccityname='" + ccityname + '\'' +
                    ", icityid=" + icityid +
                    '}';
        }
    }

    @JsonObject
    public static class CityGroup implements Serializable {

        private String sectiontitle;

        private List<CityItem> sectioncitys;

        public String getSectionTitle() {

            return sectiontitle;
        }

        public List<CityItem> getSectionCitys() {

            return sectioncitys;
        }

        @Override
        public String toString() {
            // Prints the nested list, which calls each city's own toString.
            return "GroupEntity{" +
                    "sectiontitle='" + sectiontitle + '\'' +
                    ", sectioncitys=" + sectioncitys +
                    '}';
        }
    }
}
