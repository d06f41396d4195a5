package common

/** The id this installation was given on first start. */
data class InstallationIdentifier(val value: String)
