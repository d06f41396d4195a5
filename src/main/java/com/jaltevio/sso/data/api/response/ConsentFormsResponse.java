package com.jaltevio.sso.data.api.response;

import com.squareup.moshi.Json;

import java.util.List;

/** One consent set of the sign-in service's consent configuration: its forms and the events it applies to. */
public class ConsentFormsResponse {
    @Json(name = "ConsentForms")
    public List<RemoteConsentForm> remoteConsentForms;

    @Json(name = "Events")
    public List<RemoteEvents> events;

    public static class RemoteConsentForm {
        @Json(name = "Consents")
        public List<RemoteConsent> contents;
    }

    public static class RemoteConsent {
        @Json(name = "Id")
        public String consentId;
    }

    public static class RemoteEvents {
        @Json(name = "Event")
        public String name;

        @Json(name = "IsCustom")
        public boolean isCustom;
    }
}
