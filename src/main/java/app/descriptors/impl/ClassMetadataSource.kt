/*
 * Declares the metadata a class descriptor exposes: name resolver, type and version-requirement
 * tables, a named element and source info. The default members getter has no backing field, so it
 * rebuilds the list on every access.
 */
package app.descriptors.impl

import descriptors.ClassDescriptorLike
import descriptors.Versioned
import metadata.Member
import metadata.NameResolver
import metadata.TypeTable
import metadata.VersionRequirementTable
import sources.SourceInfo

interface ClassMetadataSource : ClassDescriptorLike, Versioned {
    /**
     * One of three inputs to the default members getter.
     */
    val nameResolver: NameResolver

    /**
     * The members, built from [sourceInfo], [nameResolver] and [versionRequirementTable].
     */
    val members: List<Member>
        get() = Member.createMembers(sourceInfo, nameResolver, versionRequirementTable)

    val typeTable: TypeTable

    val versionRequirementTable: VersionRequirementTable

    val namedElement: NamedElement

    /**
     * Source information about this descriptor.
     */
    val sourceInfo: SourceInfo

    enum class Compatibility {
        COMPATIBLE,
        NEEDS_WRAPPER,
        INCOMPATIBLE
    }
}
