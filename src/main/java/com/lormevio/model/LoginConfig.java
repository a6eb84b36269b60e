/*
 * Holds a login configuration reply: a code, a description and a result block. The result carries
 * a maintenance flag, a location name, a hint with its link, an address code, an invoke URL,
 * security questions and login fields. Each login field has a name, a parameter and a list of
 * inputs. Each input keeps a parameter name, a hint, two submit names and a value; the value is
 * the only field in the file with a setter, so user entries can be stored on the parsed object.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;
import com.lormevio.util.Utility;

import java.util.List;

@JsonObject
public class LoginConfig {
    private int code;

    private String desc;

    private LoginConfigResult results;

    public int getCode() {

        return code;
    }

    public String getDesc() {

        return desc;
    }

    public LoginConfigResult getResults() {

        return results;
    }

    /**
     * Embeds the result's default Object toString, since LoginConfigResult defines none.
     */
    @Override
    public String toString() {

        return "GjjLoginConfig{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", results=" + results +
                '}';
    }

    @JsonObject
    public static class LoginConfigResult {

        private String maintainflag;

        private String locname;

        private String confighint;

        private String confighintlink;

        private String addressCode;

        private String invokeurl;

        private List<SecurityQuestion> questions;

        private List<LoginField> config;

        public String getLocName() {

            return locname;
        }

        public String getMaintainFlag() {

            return maintainflag;
        }

        public String getConfigHint() {

            return confighint;
        }

        public String getConfigHintLink() {

            return confighintlink;
        }

        public String getAddressCode() {

            return addressCode;
        }

        /**
         * Passes the raw invokeurl through Utility.toWebUrl on every call; the stored value is
         * left unchanged.
         */
        public String getFormattedInvokeUrl(){

            return Utility.toWebUrl(invokeurl);
        }

        public List<LoginField> getConfig() {

            return config;
        }

        public List<SecurityQuestion> getQuestions() {

            return questions;
        }

        @JsonObject
        public static class SecurityQuestion {

            private String qlink;

            private String ques;

            public String getQuestion() {

                return ques;
            }

            public String getLink() {

                return qlink;
            }

        }

        @JsonObject
        public static class LoginField {

            private String lname;

            private String lparam;

            /**
             * Inputs nest under a field, which nests under LoginConfigResult, so reaching one
             * takes getResults().getConfig().get(i).getInput().
             */
            private List<LoginInput> input;

            public String getName() {

                return lname;
            }

            public String getParam() {

                return lparam;
            }

            public List<LoginInput> getInput() {

                return input;
            }

            @JsonObject
            public static class LoginInput {
                private String paramname;

                private String hint;

                private String paramsubmit;

                private String paramsubmit_reflection;

                private String value;

                /**
                 * Changes the parsed object in place, so every holder of this LoginInput sees the
                 * new value.
                 */
                public void setValue(String value) {

                    this.value = value;
                }

                public String getParamName() {

                    return paramname;
                }

                public String getParamSubmit() {

                    return paramsubmit;
                }

                public String getParamSubmitReflection() {

                    return paramsubmit_reflection;
                }

                public String getHint() {

                    return hint;
                }

                public String getValue() {

                    return value;
                }
            }
        }
    }
}
