/*
 * Converts the TreatRecordItem entries of this list response into ContinuePreDetailInfo objects,
 * copying patient and treatment fields and fixing the status.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 自开处方列表接口
 */
public class ContinuePreRecordListResponse extends BaseListResponse<TreatRecordItem> {

    /**
     * Builds a new list on each call; a null or empty source gives an empty list.
     */
    public List<ContinuePreDetailInfo> getCpDetailList() {
        List<ContinuePreDetailInfo> list = new ArrayList<>();
        List<TreatRecordItem> dataList = getList();
        if (dataList != null && !dataList.isEmpty()) {
            for (TreatRecordItem item : dataList) {
                ContinuePreDetailInfo info = new ContinuePreDetailInfo();
                // item.id fills both oldTreatmentId and treatmentId.
                info.oldTreatmentId = info.treatmentId = item.id;
                info.patientName = item.name;
                info.patientPhone = item.mobile;
                info.patientAge = item.age;
                info.patientGender = item.gender;
                info.patientPhoto = item.headPhoto;
                info.applyDateTime = item.treatmentTime;
                info.address = item.receiveAddress;
                // Every converted record gets status "10" and its matching name, whatever the item
                // holds.
                info.repeatPrescriptionStatus = "10";
                info.repeatPrescriptionStatusName = "审核通过";
                list.add(info);
                // Setting this after add still works, because the list holds the same object
                // reference.
                info.patientIdentityNo = item.patientCardNo;
            }
        }
        return list;
    }
}
