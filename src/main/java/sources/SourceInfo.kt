package sources

/**
 * Where a class's declarations come from: its metadata record, one entry per member, each naming
 * the member by an index into the string table and, optionally, a version requirement by id.
 */
class SourceInfo(val members: List<MemberRecord>) {
    class MemberRecord(val nameId: Int, val versionRequirementId: Int? = null)
}
