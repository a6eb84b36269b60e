/*
 * Holds an address list reply: a code, a description and a list of address entries. Each entry has
 * an account, an address code and name, a real name and a default flag. Nothing in this file
 * assigns the outer fields or most entry fields; only the default flag has a setter.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.util.List;

@JsonObject
public class AddressListData {

    private String code;

    private String desc;

    private List<AddressEntity> list;

    public String getCode() {

        return code;
    }

    public String getDesc() {

        return desc;
    }

    public List<AddressEntity> getList() {

        return list;
    }

    @JsonObject
    public static class AddressEntity {
        private String caccount;

        private String caddresscode;

        private String caddressname;

        private String crealname;

        private int isdefault;

        public void setIsDefault(int def) {

            isdefault = def;
        }

        public String getRealName() {

            return crealname;
        }

        public String getAddressName() {

            return caddressname;
        }

        public int getIsDefault() {

            return isdefault;
        }

        public String getAccount() {

            return caccount;
        }
    }
}
