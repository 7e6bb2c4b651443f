/*
 * Serializable data holder grouping five string fields with four lists of report and drug entries;
 * it has no logic of its own, and the lists stay null unless they are filled.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;
import java.util.List;

public class VisitRecordsList implements Serializable {

    public String jzlsh;
    public String jzksrq;
    public String hzxm;
    public String zzysxm;
    public String zzysgh;
    public List<RadioReportInfoList> radioReportInfoList;
    public List<NonRadioReportInfoList> nonRadioReportInfoList;
    public List<ReportInfoList> reportInfoList;
    public List<DrugList> drugList;

}
