package annotations

import names.FqName

/** An annotation on a declaration, known by its class's name. */
data class AnnotationDescriptor(val fqName: FqName)
