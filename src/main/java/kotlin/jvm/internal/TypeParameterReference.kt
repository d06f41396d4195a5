package kotlin.jvm.internal

import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance
import kotlin.reflect.typeOf

/**
 * A type parameter [name] of the declaration [container]. Its bounds default to `Any?` until set;
 * two references are equal when they name the same parameter of the same container.
 */
class TypeParameterReference(
    private val container: Any?,
    override val name: String,
    override val variance: KVariance,
    override val isReified: Boolean
) : KTypeParameter {
    override var upperBounds: List<KType> = listOf(typeOf<Any?>())

    override fun equals(other: Any?): Boolean =
        other is TypeParameterReference && container == other.container && name == other.name

    override fun hashCode(): Int = container.hashCode() * 31 + name.hashCode()

    override fun toString(): String = toString(this)

    companion object {
        /**
         * Writes the variance prefix, then the name: an OUT parameter T gives "out T", and an
         * invariant one gives just "T".
         */
        fun toString(typeParameter: KTypeParameter): String {
            val builder = StringBuilder()
            when (typeParameter.variance) {
                KVariance.IN -> builder.append("in ")
                KVariance.OUT -> builder.append("out ")
                KVariance.INVARIANT -> {}
            }
            return builder.append(typeParameter.name).toString()
        }
    }
}
