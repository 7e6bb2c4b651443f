package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

/**
 * Declares no methods; ReferralFragment implements it.
 */
public interface ReferralView {
}
