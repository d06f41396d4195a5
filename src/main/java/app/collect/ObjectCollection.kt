/*
 * Declares an abstract internal base for mutable collections of non-null objects.
 */
package app.collect

internal abstract class ObjectCollection : MutableCollection<Any> {
}
