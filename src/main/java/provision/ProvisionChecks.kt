package provision

object ProvisionChecks {
    /** A module must not provide null. */
    @JvmStatic
    fun <T> checkProvided(value: T?): T = checkNotNull(value) { "Cannot return null from a provides method" }
}
