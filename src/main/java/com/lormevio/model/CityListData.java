/*
 * Holds a list of city entries, each with a code, a name and a numeric id; only the name and the
 * id have getters. Both toString methods print every field, so printing the outer object prints
 * each entry.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class CityListData {

    private List<CityEntity> list;

    public List<CityEntity> getList() {

        return list;
    }

    @Override
    public String toString() {

        return "CityListData{" +
                "list=" + list +
                '}';
    }

    @JsonObject
    public static class CityEntity implements Serializable {
        private String ccitycode;

        private String ccityname;

        private int icityid;

        public String getCityName() {

            return ccityname;
        }

        public int getCityId() {

            return icityid;
        }

        @Override
        public String toString() {

            // The label reads ListEntity rather than the class name.
            return "ListEntity{" +
                    "ccitycode='" + ccitycode + '\'' +
                    ", ccityname='" + ccityname + '\'' +
                    ", icityid=" + icityid +
                    '}';
        }
    }

}
