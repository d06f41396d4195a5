/*
 * Pairs an enabled flag with a provider of a string value.
 */
package bundle

interface ValueSource {
    val isEnabled: Boolean
    val value: suppliers.ValueProvider<String>
}
