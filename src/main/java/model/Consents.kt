package model

/** The consent options a new account accepts, and the consent events they belong to. */
data class Consents(val consentIds: List<String>, val events: List<ConsentEvent>) {
    data class ConsentEvent(val isCustom: Boolean, val name: String)
}
