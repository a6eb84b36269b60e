/*
 * Holds a list of city entries that each pair a city with an organisation: a name, a code, ids, an
 * open type and two URL strings. Only the organisation name and the city code have getters, and
 * nothing in this file assigns any field.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class GjjCityData {
    private List<GjjCityEntity> list;

    public List<GjjCityEntity> getList() {

        return list;
    }

    @Override
    public String toString() {

        return "GjjCityData{" +
                "list=" + list +
                '}';
    }

    @JsonObject
    public static class GjjCityEntity implements Serializable {
        private String ccityname;

        private int iopentype;

        private String curl;

        private String corgname;

        /**
         * Unlike the int ids beside it, icityid is a String, and toString quotes it.
         */
        private String icityid;

        private String ccitycode;

        private int iorgid;

        private String cquestionurl;

        public String getOrgName() {

            return corgname;
        }

        public String getCityCode() {
            return ccitycode;
        }

        @Override
        public String toString() {

            // Prints all eight fields, including those with no getter.
            return "ListEntity{" +
                    "ccityname='" + ccityname + '\'' +
                    ", iopentype=" + iopentype +
                    ", curl='" + curl + '\'' +
                    ", corgname='" + corgname + '\'' +
                    ", icityid='" + icityid + '\'' +
                    ", ccitycode='" + ccitycode + '\'' +
                    ", iorgid=" + iorgid +
                    ", cquestionurl='" + cquestionurl + '\'' +
                    '}';
        }
    }
}
