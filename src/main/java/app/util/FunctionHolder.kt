/*
 * Holds shared lambda instances, so callers reuse one object rather than allocating a no-op each
 * time.
 */
package app.util

private val identity: (Any?) -> Any? = { it }

private val alwaysTrue: (Any?) -> Boolean = { true }

/**
 * The cast succeeds because the lambda never reads its argument.
 */
@Suppress("UNCHECKED_CAST")
fun <T> alwaysTrue(): (T) -> Boolean = alwaysTrue as (T) -> Boolean

private val alwaysNull: (Any?) -> Any? = { null }

private val noOpSingle: (Any?) -> Unit = { }

private val noOpDouble: (Any?, Any?) -> Unit = { _, _ -> }

val noOpTriple: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }
