package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

/**
 * The hooks each step of ChronicFollowUpActivity runs on its next button: saveFormData copies the
 * form into followUpItem, validateForm checks it, and isAllValuesNormal decides whether the user
 * is asked before moving on.
 */
public interface ReferralView {

    void saveFormData();

    boolean validateForm();

    boolean isAllValuesNormal();
}
