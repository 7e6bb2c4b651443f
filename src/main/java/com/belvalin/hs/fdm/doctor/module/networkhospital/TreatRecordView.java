/*
 * Empty interface with no methods, implemented by TreatRecordFragment.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

public interface TreatRecordView {
}
