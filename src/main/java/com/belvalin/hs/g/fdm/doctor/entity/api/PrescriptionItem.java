/*
 * Wraps a prescription query response. It holds an int code and a DataBean, and the DataBean holds
 * a more flag, a MoreParamsBean with one flag string, and a list of ContentBean entries, each with
 * an id, a name and a suitCrowds string. Every class here only stores and returns its own fields.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * 处方单查询
 */

public class PrescriptionItem implements Serializable {

    /**
     * A primitive int, so it reads 0 when it is never set.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive boolean, so it reads false when it is never set.
         */
        private boolean more;
        /**
         * The underscore in the field name is carried into its accessors, getMore_params and
         * setMore_params.
         */
        private MoreParamsBean more_params;
        /**
         * Stored and returned by reference, and null until set.
         */
        private List<ContentBean> content;

        public boolean isMore() {
            return more;
        }

        public MoreParamsBean getMore_params() {
            return more_params;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public void setMore_params(MoreParamsBean more_params) {
            this.more_params = more_params;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class MoreParamsBean {

            private String flag;

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }

        public static class ContentBean {

            private String rxId;
            private String rxName;
            private String suitCrowds;

            public String getRxId() {
                return rxId;
            }

            public String getRxName() {
                return rxName;
            }

            public String getSuitCrowds() {
                return suitCrowds;
            }

            public void setRxId(String rxId) {
                this.rxId = rxId;
            }

            public void setRxName(String rxName) {
                this.rxName = rxName;
            }

            public void setSuitCrowds(String suitCrowds) {
                this.suitCrowds = suitCrowds;
            }
        }
    }
}
