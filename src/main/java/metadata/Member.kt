package metadata

import sources.SourceInfo

/** A member of a class as its metadata describes it: its name and the version it requires, if any. */
data class Member(val name: String, val versionRequirement: String?) {
    companion object {
        /** One member per record of [source], in order, its ids resolved through the two tables. */
        fun createMembers(
            source: SourceInfo,
            names: NameResolver,
            requirements: VersionRequirementTable
        ): List<Member> = source.members.map { record ->
            Member(names.getString(record.nameId), record.versionRequirementId?.let { requirements[it] })
        }
    }
}
