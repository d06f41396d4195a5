/*
 * A declaration that also carries a string label.
 */
package app.descriptors.impl

import descriptors.Declaration

interface NamedElement : Declaration {
    val label: String
}
