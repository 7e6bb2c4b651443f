package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * The token's status object as the login reply carries it. No screen reads anything from it, so
 * it holds no fields; it only keeps the type of AccessToken.status.
 */
public class AccessTokenStatus {
}
