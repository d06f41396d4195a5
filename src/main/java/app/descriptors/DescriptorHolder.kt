package app.descriptors

import containers.DescriptorContainer
import descriptors.Declaration

/**
 * A [Declaration] that exposes its [DescriptorContainer].
 */
interface DescriptorHolder : Declaration {
    /**
     * Implementations must supply the container. There is no default.
     */
    val container: DescriptorContainer
}
