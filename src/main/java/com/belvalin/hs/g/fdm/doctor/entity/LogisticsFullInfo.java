/*
 * Wraps a single public list of LogisticsInfo entries, named logistic.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.util.List;

public class LogisticsFullInfo {
    public List<LogisticsInfo> logistic;
}
