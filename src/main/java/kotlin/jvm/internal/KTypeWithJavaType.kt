/*
 * A Kotlin type that also exposes its matching Java reflection type.
 */
package kotlin.jvm.internal

import java.lang.reflect.Type
import kotlin.reflect.KType

interface KTypeWithJavaType : KType {
    val javaType: Type
}
