/*
 * Matches an exception or any superclass by name, and rethrows any throwable without checking.
 */
package app.util

fun Throwable.isProcessCanceledException(): Boolean =
    generateSequence<Class<*>>(this::class.java) { it.superclass }.any {
        it.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException"
    }

fun throwUnchecked(e: Throwable): RuntimeException = throw e
