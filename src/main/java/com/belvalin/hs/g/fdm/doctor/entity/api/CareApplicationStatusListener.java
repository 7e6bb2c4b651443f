/*
 * Single-method contract for a status display label; the CareStatusTextEnum constants and its
 * unknown-code fallback implement it.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 护理申请状态监听
 */
public interface CareApplicationStatusListener {
    String statusText();
}
