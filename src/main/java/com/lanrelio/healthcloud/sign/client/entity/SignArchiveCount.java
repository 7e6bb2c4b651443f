/*
 * Serializable pair of counts, a total and a monthly figure.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.io.Serializable;

//统计建档数量实体类
public class SignArchiveCount implements Serializable {
    /**
     * These Integer wrappers may be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer totalCount;
    private Integer monthCount;

    public Integer getMonthCount() {
        return monthCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setMonthCount(Integer monthCount) {
        this.monthCount = monthCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
