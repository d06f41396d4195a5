package kotlin.jvm.internal

import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

class TypeParameterReference : KTypeParameter {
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
