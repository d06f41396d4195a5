package app.descriptors.impl

import annotations.AnnotationDescriptor
import annotations.Annotations
import names.FqName
import storage.StorageManager
import storage.getValue

/**
 * [Annotations] implementation
 * with [storageManager] behind lazy annotations.
 */
open class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<AnnotationDescriptor>
) : Annotations {
    /**
     * compute is not run at construction. The list is obtained through storageManager when first
     * read.
     */
    private val annotations by storageManager.createLazyValue(compute)

    /**
     * Defers to the Annotations default implementation.
     */
    override fun findAnnotation(fqName: FqName) =
        super.findAnnotation(fqName)

    /**
     * Checks to see if we have any annotations.
     *
     * @return `true` when we have no annotations, `false` otherwise
     */
    override fun isEmpty(): Boolean = annotations.isEmpty()

    /**
     * Reading annotations here triggers compute if it has not run yet.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    /**
     * Checks to see if we have a specific annotation.
     *
     * @param fqName fully qualified name of the annotation
     * @return `true` only when we have the specified annotation
     */
    override fun hasAnnotation(fqName: FqName) =
        super.hasAnnotation(fqName)
}
