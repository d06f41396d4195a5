package annotations

import names.FqName

/** The annotations on one declaration. */
interface Annotations : Iterable<AnnotationDescriptor> {
    fun isEmpty(): Boolean

    /** The first annotation of that class, or null. */
    fun findAnnotation(fqName: FqName): AnnotationDescriptor? = firstOrNull { it.fqName == fqName }

    fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null
}
