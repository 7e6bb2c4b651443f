/*
 * Maps care application status codes to display labels, with one constant per code and each
 * constant overriding statusText. Codes 97, 98 and 99 share one label, and the codes are not
 * declared in ascending order. fromCode scans the ten constants for an exact string match and
 * never returns null: an unmatched or null code gets a fresh anonymous listener labelled "未知".
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 护理状态监听
 */
public enum CareStatusTextEnum implements CareApplicationStatusListener {

    /**
     * 待受理
     */
    STATUS_DSL("1") {
        @Override
        public String statusText() {
            return "待受理";
        }
    },
    /**
     * 已评估
     */
    STATUS_YPG("2") {
        @Override
        public String statusText() {
            return "已评估";
        }
    },
    /**
     * 已派单
     */
    STATUS_YPD("3") {
        @Override
        public String statusText() {
            return "已派单";
        }
    },
    /**
     * 已同意
     */
    STATUS_YTY("5") {
        @Override
        public String statusText() {
            return "已同意";
        }
    },
    /**
     * 已签到
     */
    STATUS_YQD("4") {
        @Override
        public String statusText() {
            return "已签到";
        }
    },
    /**
     * 已完成
     */
    STATUS_YWC("6") {
        @Override
        public String statusText() {
            return "已完成";
        }
    },

    /**
     * 已拒绝
     */
    STATUS_YJJ_CS("97") {
        @Override
        public String statusText() {
            return "已拒绝";
        }
    },
    /**
     * 已拒绝
     */
    STATUS_YJJ_WCK("98") {
        @Override
        public String statusText() {
            return "已拒绝";
        }
    },
    /**
     * 已拒绝
     */
    STATUS_YJJ_YCK("99") {
        @Override
        public String statusText() {
            return "已拒绝";
        }
    },
    /**
     * 已取消
     */
    STATUS_YQX("100") {
        @Override
        public String statusText() {
            return "已取消";
        }
    };


    /**
     * Each constant's code is fixed here and is read only by fromCode.
     */
    CareStatusTextEnum(String code) {
        this.code = code;
    }

    private final String code;

    /**
     * For example, "4" returns STATUS_YQD, labelled "已签到", and "7" returns the fallback. The
     * fallback cannot be compared by identity, because a new instance is made on each miss.
     */
    public static CareApplicationStatusListener fromCode(String code) {
        for (CareStatusTextEnum cste : values()) {
            // The comparison is called on the constant's code, which is never null, so a null
            // argument simply matches nothing.
            if (cste.code.equals(code)) {
                return cste;
            }
        }
        return new CareApplicationStatusListener() {
            @Override
            public String statusText() {
                return "未知";
            }
        };
    }

}
