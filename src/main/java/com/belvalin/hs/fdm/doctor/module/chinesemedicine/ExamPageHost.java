package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

/**
 * Empty marker interface: it declares no methods, so implementing it adds no obligations.
 */
public interface ExamPageHost {
}
