package com.belvalin.hs.g.fdm.doctor.request;

/**
 * The request builder of the rehabilitation, health-school, home and dictionary calls: the same
 * headers, signature and encryption as ApiRequest, whose twin it is (new RequestParams(false) ==
 * new ApiRequest(false), both for uploads).
 */
public class RequestParams extends ApiRequest {

    public RequestParams() {
        super();
    }

    public RequestParams(boolean usePrefix) {
        super(usePrefix);
    }
}
