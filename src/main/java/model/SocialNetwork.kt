package model

/** A social sign-in provider offered by the sign-in service, e.g. "google". */
data class SocialNetwork(val provider: String)
