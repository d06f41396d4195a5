package metadata

/** The version requirements ("1.4" and so on) a class's members refer to by id. */
class VersionRequirementTable(private val requirements: List<String>) {
    /** An unknown id is no requirement: null. */
    operator fun get(id: Int): String? = requirements.getOrNull(id)
}
