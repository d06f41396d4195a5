package com.jaltevio.sso.data.api.response;

import com.squareup.moshi.Json;

/** The sign-in service's answer to a secure one-time token request. */
public class SottResponse {
    @Json(name = "Sott")
    public String sott;
}
