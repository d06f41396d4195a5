/*
 * Predicate object for both no-argument and one-argument function types, always returning true.
 */
package app.util2

object AlwaysTrue : () -> Boolean, (Any) -> Boolean {

    override fun invoke(): Boolean {
        return true
    }

    override fun invoke(ignored: Any): Boolean {
        return true
    }
}
